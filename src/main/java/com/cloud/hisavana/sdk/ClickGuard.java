package com.cloud.hisavana.sdk;

import android.content.Context;

import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.lang.ref.WeakReference;

/**
 * The close buttons' shared throttle (ClickGuardHolder.instance): the last accepted click and the
 * ad it closed.
 */
public final class ClickGuard {
    public long lastClickTime;
    public WeakReference<Object> lastTarget;

    /** Closes the ad at once. */
    public void closeDirect(Object target) {
        // Unlike tryClose, this does not check isShowing, so close() can run on an ad that is
        // already closed.
        if (target instanceof CloseableAd) {
            ((CloseableAd) target).close();
        }
    }

    /** Closes the ad; true when it was open and is closed now. */
    public boolean tryClose(Context context, Object target, AdsDTO ad, AdCloseView closeView) {
        // A target that is not a CloseableAd, or one already hidden, is left alone and the caller
        // gets false.
        if (!(target instanceof CloseableAd) || !((CloseableAd) target).isShowing()) {
            return false;
        }
        ((CloseableAd) target).close();
        return true;
    }
}
