// Stand-in for play-services-ads (not served here): the plain placeholder every stand-in ad shows.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        content.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
