/*
 * Debounces clicks on an ad's close view through the shared ClickGuard timestamp, then closes the
 * target. Ads with source 4, or a forced close, are closed directly. Otherwise ClickGuard.tryClose
 * decides. When it succeeds, the target is remembered weakly and, unless the display rule is RU, a
 * CloseableAd target's close listener is told.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.content.Context;
import android.view.View;

import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.lang.ref.WeakReference;

public final class CloseClickListener implements View.OnClickListener {
    public final boolean forceClose;
    public final ClickGuard manager;
    public final AdsDTO ad;
    public final Context context;
    public final AdCloseView closeView;
    public final Object target;

    @Override
    public final void onClick(View view) {
        LogManager.getLogger().d(Log.DEBUG, "ssp", "registerCloseAd ---- >  " + this.target);
        long currentTimeMillis = System.currentTimeMillis();
        long lastClickTime = this.manager.lastClickTime;
        // Ignore clicks that come within two seconds of the last one.
        if (currentTimeMillis - lastClickTime >= 2000) {
            this.manager.lastClickTime = currentTimeMillis;
            Object obj = this.target;
            if (obj == null) {
                return;
            }
            if (this.ad.getSource() == 4 || this.forceClose) {
                this.manager.closeDirect(obj);
                return;
            } else {
                if (this.manager.tryClose(this.context, obj, this.ad, this.closeView)) {
                    // Kept as a WeakReference so remembering the last closed target does not keep
                    // it from being collected.
                    this.manager.lastTarget = new WeakReference<>(obj);
                    // With the RU display rule, tryClose still succeeds, but onAdClosed is not
                    // called here.
                    if (obj instanceof CloseableAd && this.ad.getDisplayRule() != Constants$AdDisplayRule.RU) {
                        ((CloseableAd) obj).closeListener.onAdClosed();
                    }
                }
                return;
            }
        }
        LogManager.getLogger().d(Log.DEBUG, "ssp", "registerCloseAd ---- > interval time not reached");
    }

    public CloseClickListener(ClickGuard clickGuard, Object target, AdsDTO adsDTO, boolean forceClose, Context context, AdCloseView adCloseView) {
        this.manager = clickGuard;
        this.target = target;
        this.ad = adsDTO;
        this.forceClose = forceClose;
        this.context = context;
        this.closeView = adCloseView;
    }
}
