/*
 * Runs one of two actions on a banner loader: action 0 starts a load, and any other value tears
 * the banner down. onSuccess receives one loaded ad and passes it to the banner as a one-element
 * list, with 1 as the first argument, unless the banner is already destroyed.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;

import app.result.ActionTask;

public final class BannerLoadTask implements ActionTask {
    public final int action;
    public final AdErrorListener banner;

    public BannerLoadTask(AdErrorListener banner, int action) {
        this.action = action;
        this.banner = banner;
    }

    @Override
    public void onRun() {
        switch (action) {
            case 0:
                // Returning here keeps the teardown below for non-zero actions only.
                this.banner.startLoad();
                return;
            // Teardown order: stop loaders, clear the holder views, then release the banner and its
            // container views (the video and bean-pool teardown is in left-out/.../BannerLoadTask.java).
            default:
                this.banner.clearLoaders();
                AdViewHolder adViewHolder = this.banner.viewHolder;
                if (adViewHolder != null) {
                    AdViewHolder.clear(adViewHolder.contentView);
                    AdViewHolder.clear(adViewHolder.iconView);
                    AdViewHolder.clear(adViewHolder.closeView);
                }
                AdErrorListener.releaseResources(this.banner);
                ViewGroup viewGroup = this.banner.container;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                // Removes queued messages with what 1 so none is delivered after teardown, then
                // drops the handler reference.
                if (this.banner.refreshHandler != null) {
                    this.banner.refreshHandler.removeMessages(1);
                    this.banner.refreshHandler = null;
                    return;
                }
                return;
        }
    }

    public void onSuccess(AdsDTO adsDTO) {
        // A load that completes after the banner was destroyed is ignored.
        if (this.banner.isDestroyed()) {
            return;
        }
        LogManager.getLogger().log(Log.DEBUG, "TranBanner", "loadPlatformAd onSuccess");
        LogManager.getLogger().log(Log.DEBUG, "TranBanner", "loadPlatformAd onSuccess mAdBean ");
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(adsDTO);
        this.banner.onAdsLoaded(1, arrayList);
    }
}
