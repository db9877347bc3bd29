/*
 * Routes the result of one download back to the object that started it. The int type chosen at
 * construction decides how target is cast and what gets updated. Type 0 is a material key string,
 * 1 a SplashLoadWrapper, 2 a SplashLoadState, 3 an AdsDTO, 4 a BannerDownloadTracker, 5 a
 * StoreMarkView, and any other value an AdVideoView. onRequestError and onRequestSuccess use the
 * same mapping, so a caller must pair each type with a target of the matching class, or the cast
 * throws ClassCastException.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.view.View;

import com.cloud.hisavana.sdk.api.view.StoreMarkView;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.widget.video.AdVideoView;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import download.BaseCallback;
import ads.CldEventTask;
import app.result.TaskCenter;

public final class MultiTypeCallback extends BaseCallback {
    public final Object target;
    public final int type;

    public MultiTypeCallback(Object targetObj, int typeId) {
        super(9);
        this.type = typeId;
        this.target = targetObj;
    }

    @Override
    public final void onRequestError(TaErrorCode code) {
        // Types 1, 2 and 4 forward the failure to their owner. Type 0 only logs, 3 clears the ad's
        // ready flag, 5 hides the icon, and the default turns off the video's loading indicator.
        switch (type) {
            case 0:
                LogManager.getLogger()
                        .log(Log.DEBUG, "DefaultMaterialManager", "request error，URL---》" + (String) target);
                return;

            case 1:
                LogManager.getLogger().error("SplashLoadManager", "load store url error," + code);
                ((SplashLoadWrapper) target).onError(code);
                return;

            case 2:
                SplashLoadState splashState = (SplashLoadState) target;
                // Reports a fixed store-material error code instead of the code that was received.
                splashState.onError(TaErrorCode.ERROR_STORE_MATERIAL_TAKE_FAILED);
                return;

            case 3:
                AdsDTO adsDTO = (AdsDTO) target;
                adsDTO.setACReady(Boolean.FALSE);
                return;

            case 4:
                LogManager.getLogger().error("BannerDownload", "onRequestError " + code);
                ((BannerDownloadTracker) target).reportError(code);
                return;

            case 5:
                StoreMarkView markView = (StoreMarkView) target;
                // 8 is View.GONE, so the mark view takes no layout space once its icon fails to
                // download.
                markView.setVisibility(8);
                LogManager.getLogger().error("PsMarkView", "attachStoreIcon download store icon error," + code);
                return;

            default:
                AdVideoView videoView = (AdVideoView) target;
                // The video view may have no listener; in that case nothing else is done.
                if (videoView.videoListener == null) return;
                videoView.videoListener.onLoadingChanged(false);
                return;
        }
    }

    @Override
    public final void onRequestSuccess(int retryTime, AdImage img) {
        switch (type) {
            case 0:
                // For type 0 a null image does nothing, so no event is sent.
                if (img != null) {
                    String materialKey = (String) target;
                    try {
                        LogManager.getLogger().log(Log.DEBUG, "DefaultMaterialManager", "request success，filepath ----》" + img.getFilePath());
                        TaskCenter.instance.execute(new CldEventTask(materialKey, 2, 3));
                    } catch (Throwable e) {
                        LogManager.getLogger().log(Log.WARN, "DefaultMaterialManager", Log.getStackTraceString(e));
                    }
                }
                return;

            case 1:
                SplashLoadWrapper task = (SplashLoadWrapper) target;
                SplashLoadWrapper.onImageDownloaded(task, task.ad);
                return;

            case 2:
                SplashLoadState state = (SplashLoadState) target;
                SplashLoadState.onImageDownloaded(state);
                return;

            case 3:
                AdsDTO ad = (AdsDTO) target;
                ad.setACReady(Boolean.TRUE);
                return;

            case 4:
                BannerDownloadTracker tracker = (BannerDownloadTracker) target;
                // Each success counts down the tracker's pending images; completion fires once the
                // count reaches zero.
                BannerDownloadTracker.countDownload(tracker, tracker.ad);
                return;

            case 5:
                LogManager.getLogger().log(Log.DEBUG, "PsMarkView", "attachInfo onRequestSuccess");
                if (img != null) {
                    StoreMarkView psView = (StoreMarkView) target;
                    psView.iconView.setImageDrawable(img.getDrawable());
                }
                return;

            default:
                LogManager.getLogger().log(Log.DEBUG, "AdVideoView", "setCompanionSize ------> onRequestSuccess");
                AdVideoView video = (AdVideoView) target;

                // While the player is missing or not ready, the companion image is shown and the
                // listener gets loading true. If the player is already ready, the view is left as
                // it was.
                if (video.videoPlayer == null || !video.videoPlayer.isReadyToPlay()) {
                    video.companionView.setVisibility(View.VISIBLE);
                    if (video.videoListener == null) return;
                    video.videoListener.onLoadingChanged(true);
                }
        }
    }
}
