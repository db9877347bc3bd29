// Stand-in for play-services-ads (not served here): the plain placeholder every stand-in ad shows.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdPlaceholder {
    private AdPlaceholder() {}

    /** A solid box with a readable label. */
    public static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Covers the activity with a full-screen ad; a tap closes it and calls the callback. */
    public static void showFullScreen(Activity activity, String kind, FullScreenContentCallback callback) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "no window"));
            return;
        }
        TextView ad = label(activity, kind + " ad - tap to close");
        ad.setOnClickListener(v -> {
            content.removeView(ad);
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        // The ad is a view laid over the activity's content, not the separate full-screen activity
        // the SDK opens; only a tap closes it.
        content.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    /** The native ad every stand-in AdLoader delivers: text assets only, no video. */
    public static NativeAd nativeAd(String adUnitId) {
        VideoController videoController = new VideoController();
        MediaContent media = new MediaContent() {
            @Override
            public VideoController getVideoController() {
                return videoController;
            }

            @Override
            public boolean hasVideoContent() {
                return false;
            }
        };
        return new NativeAd() {
            @Override
            public String getHeadline() {
                return "Native ad";
            }

            @Override
            public String getAdvertiser() {
                return adUnitId;
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public Image getIcon() {
                return null;
            }

            @Override
            public MediaContent getMediaContent() {
                return media;
            }

            @Override
            public void destroy() {}
        };
    }
}
