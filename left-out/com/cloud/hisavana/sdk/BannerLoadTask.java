package com.cloud.hisavana.sdk;

// The lines of BannerLoadTask that are not built (the rest is src/main/java/.../BannerLoadTask.java):
// the teardown of the banner's video renderer, player and tracker, and the release of its bean to
// a pool. Nothing in the tree creates a renderer, player or tracker on an AdViewHolder, and nothing
// takes a bean from a pool.

import bean.AdBeanPool;
import player.AdPlayer;
import render.AdRenderer;

public final class BannerLoadTask implements ActionTask {
    @Override
    public void onRun() {
        // Only a default branch exists, so every action value runs this teardown.
        switch (action) {
            default:
                if (adViewHolder != null) {
                    AdRenderer renderer = adViewHolder.renderer;
                    if (renderer != null) {
                        renderer.destroy();
                        // The field is cleared after destroy so a later run does not destroy the
                        // same renderer twice. The player below follows the same rule.
                        adViewHolder.renderer = null;
                    }
                    AdPlayer player = adViewHolder.player;
                    if (player != null) {
                        player.destroy();
                        adViewHolder.player = null;
                    }
                    AdTracker tracker = adViewHolder.tracker;
                    if (tracker != null) {
                        // The tracker is stopped, but its field is kept, unlike the renderer and
                        // player.
                        tracker.stop();
                    }
                }
                // The bean is released even when adViewHolder is null.
                AdBeanPool.instance.release(this.banner.adBean);
        }
    }

    public void onSuccess(AdsDTO adsDTO) {
        // Release the previous bean only when it is a different object, so the bean being
        // delivered is not returned to the pool.
        if (this.banner.adBean != adsDTO) {
            AdBeanPool.instance.release(this.banner.adBean);
        }
    }
}
