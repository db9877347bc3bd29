package com.cloud.hisavana.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The base of the SDK's ad views: where a touch went down and up (AdTouchListener), whether it was
 * a single tap, and the click tracker's result for HTML ads.
 */
public abstract class NativeBaseView extends FrameLayout {
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public float clickResult;
    public ClickTracker clickTracker;
    /**
     * Built on first use, when getContext is available.
     */
    public final Lazy<TapDetector> gestureDetector = LazyKt.lazy(() -> new TapDetector(getContext()));

    public NativeBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scores a click of an HTML ad from where it went down and up. */
    public interface ClickTracker {
        float trackClick(float downX, float downY, float upX, float upY);
    }

    /** A gesture detector that remembers whether the last gesture was a single tap. */
    public static final class TapDetector {
        public final TapListener listener = new TapListener();
        private final GestureDetector detector;

        TapDetector(Context context) {
            detector = new GestureDetector(context, listener);
        }

        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Reset on each down, so isSingleTap speaks only of the current gesture.
                listener.isSingleTap = false;
            }
            return detector.onTouchEvent(event);
        }
    }

    public static final class TapListener extends GestureDetector.SimpleOnGestureListener {
        public boolean isSingleTap;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSingleTap = true;
            // Returns false: the tap is only recorded, and the detector reports the event as not
            // handled.
            return false;
        }
    }
}
