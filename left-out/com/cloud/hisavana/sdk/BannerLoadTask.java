package com.cloud.hisavana.sdk;

import android.view.ViewGroup;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;

import bean.AdBeanPool;
import app.result.ActionTask;
import app.result.AppInfo;
import player.AdPlayer;
import render.AdRenderer;

/**
 * Action 0 starts a banner load. Any other action tears the banner down.
 */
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
                this.banner.startLoad();
                return;
            // Teardown order: stop loaders, clear the holder views, destroy the renderer and
            // player, stop tracking, then release the banner, its container views and its pooled
            // bean.
            default:
                this.banner.clearLoaders();
                AdViewHolder adViewHolder = this.banner.viewHolder;
                if (adViewHolder != null) {
                    AppInfo.clear(adViewHolder.contentView);
                    AppInfo.clear(adViewHolder.iconView);
                    AppInfo.clear(adViewHolder.closeView);
                    AdRenderer renderer = adViewHolder.renderer;
                    if (renderer != null) {
                        renderer.destroy();
                        adViewHolder.renderer = null;
                    }
                    AdPlayer player = adViewHolder.player;
                    if (player != null) {
                        player.destroy();
                        adViewHolder.player = null;
                    }
                    AdTracker tracker = adViewHolder.tracker;
                    if (tracker != null) {
                        tracker.stop();
                    }
                }
                AdErrorListener.releaseResources(this.banner);
                ViewGroup viewGroup = this.banner.container;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                AdBeanPool.instance.release(this.banner.adBean);
                if (this.banner.refreshHandler != null) {
                    // Pending refresh messages (what 1) are dropped and the handler is discarded,
                    // so no reload fires after teardown.
                    this.banner.refreshHandler.removeMessages(1);
                    this.banner.refreshHandler = null;
                    return;
                }
                return;
        }
    }

    public void onSuccess(AdsDTO adsDTO) {
        // Results arriving after destroy are ignored.
        if (this.banner.isDestroyed()) {
            return;
        }
        LogManager.getLogger().log(3, "TranBanner", "loadPlatformAd onSuccess");
        // Release the previous bean only when it is a different object, so the bean being
        // delivered is not returned to the pool.
        if (this.banner.adBean != adsDTO) {
            AdBeanPool.instance.release(this.banner.adBean);
        }
        LogManager.getLogger().log(3, "TranBanner", "loadPlatformAd onSuccess mAdBean ");
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(adsDTO);
        this.banner.onAdsLoaded(1, arrayList);
    }
}
