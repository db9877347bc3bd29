/*
 * An ImageView close button whose icon depends on the display rule and on the requested icon type.
 * init sets the padding and a translucent background, then shows the CLOSE icon under the
 * UNIVERSAL rule. getIconForType maps each type to its drawable resource, and updateImage applies
 * it.
 */
package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;


import com.welroto.easy.files.finder.R;
import com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule;

public class AdCloseView extends ImageView {
    public enum CloseImageType {
        CLOSE, EXPAND
    }

    public AdCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_INSIDE);
        // Uses 2.5dp of padding on every side. For example, at density 2.0 this is 5 px.
        int padding = Math.round(2.5f * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getContext().getColor(R.color.black40));
        updateImage(Constants$AdDisplayRule.UNIVERSAL, CloseImageType.CLOSE);
    }

    public final Drawable getIconForType(CloseImageType type) {
        switch (type) {
            case CLOSE:
                return getContext().getDrawable(R.drawable.instl_close);
            case EXPAND:
                return getContext().getDrawable(R.drawable.instl_expand);
            default:
                return null;
        }
    }

    public final void updateImage(Constants$AdDisplayRule rule, CloseImageType type) {
        Drawable drawable;
        switch (rule) {
            case UNIVERSAL:
                drawable = getIconForType(type);
                break;
            case RU:
                // Under RU, the EXPAND icon is shown whatever type the caller passed.
                drawable = getIconForType(CloseImageType.EXPAND);
                break;
            default:
                // Other rules return before setImageDrawable, so the current image stays in place.
                return;
        }

        setImageDrawable(drawable);
    }
}
