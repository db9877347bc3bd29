/*
 * Ignores the end of ad video playback: onVideoEnd overrides the VideoLifecycleCallbacks hook with
 * an empty body.
 */
package com.welroto.easy.files.finder.admob;

import com.google.android.gms.ads.VideoController;

public final class NoOpAdsCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
    }
}
