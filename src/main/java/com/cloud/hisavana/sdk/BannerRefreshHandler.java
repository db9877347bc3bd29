/*
 * Reloads a banner each time a message arrives, until attempts reaches maxAttempts. attempts
 * starts at 1, so at most maxAttempts - 1 reloads happen. The banner is held through a
 * WeakReference, so a pending message does not keep it alive.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;


public final class BannerRefreshHandler extends Handler {
    public final WeakReference bannerRef;

    public int attempts;

    public final int maxAttempts;

    public BannerRefreshHandler(AdErrorListener banner, Looper looper, int maxAttempts) {
        super(looper);
        this.attempts = 1;
        this.bannerRef = new WeakReference(banner);
        this.maxAttempts = maxAttempts;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Once the limit is reached, further messages are ignored. A message whose banner has been
        // collected still uses up an attempt.
        if (this.attempts < this.maxAttempts) {
            this.attempts++;
            WeakReference weakReference = this.bannerRef;
            if (weakReference != null && weakReference.get() != null) {
                BaseAdLoader banner = (AdErrorListener) this.bannerRef.get();
                if (banner != null) {
                    LogManager.getLogger().log(Log.DEBUG, "TranBanner", "loadNextAD");
                    // Each reload gets the current time, a random UUID request id and request type
                    // 1 before loadAd is called.
                    banner.requestTime = System.currentTimeMillis();
                    banner.requestId = java.util.UUID.randomUUID().toString();
                    banner.requestType = 1;
                    banner.loadAd();
                    return;
                }
                return;
            }
            return;
        }
    }
}
