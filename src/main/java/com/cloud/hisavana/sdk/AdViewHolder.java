package com.cloud.hisavana.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views a banner shows its ad in: the content (the ad's image), its icon and close button.
 */
public final class AdViewHolder {
    public View contentView;
    public View iconView;
    public View closeView;
    /** The banner whose ad these views show (ImpressionTracker's type 1). */
    public BaseAd ad;

    /** Takes the view out of its parent, if it has one. */
    public static void clear(View view) {
        // A view without a ViewGroup parent is left alone. Taking it out lets it join another
        // container, since a view can have only one parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
