/*
 * Handles the result of one image material download for a banner loader. On success, a type-1
 * download with a file path sets the pslink icon URI. Interactive ads then report code 0 and pass
 * the file to an unzip step; other ads count the download toward the loader's completion. On
 * failure, interactive ads report code 1 before the loader reports the error.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.util.AdExecutor;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import download.BaseCallback;
import ads.AdEventReporter;

public final class ImageMaterialCallback extends BaseCallback {
    public final BannerLoader adLoader;
    public final int type;
    public final AdsDTO ad;

    public ImageMaterialCallback(BannerLoader adLoader, int type, AdsDTO adsDTO) {
        super(9);
        this.adLoader = adLoader;
        this.type = type;
        this.ad = adsDTO;
    }

    @Override
    public final void onError(TaErrorCode taErrorCode) {

        // The code is reported against the loader's ad (adLoader.ad), while the interactive check
        // reads the ad held by this callback.
        if (ad.isInteractiveAd()) {

            AdEventReporter.reportAdCode(adLoader.ad, 1);
        }

        adLoader.reportError(taErrorCode);
    }

    @Override
    public final void onImageLoaded(int kind, AdImage img) {
        BannerLoader adLoader = this.adLoader;

        AdsDTO adsDTO = adLoader.ad;

        // All four conditions must hold; a missing pslink, a null image or an empty path leaves
        // the icon URI unchanged.
        if (type == 1 && adsDTO.getPslinkInfo() != null && img != null && !TextUtils.isEmpty(img.getFilePath())) {

            adsDTO.getPslinkInfo().setIconUri(AdExecutor.toUri(img.getFilePath()));
        }

        AdsDTO adsDTO2 = ad;

        if (adsDTO2.isInteractiveAd()) {

            AdEventReporter.reportAdCode(adsDTO, 0);

            // An interactive ad with no image has nothing to unpack, so it is reported as a
            // decompress failure instead.
            if (img != null) {

                String filePath = img.getFilePath();
                IdHolder idHolder = new IdHolder(this, 8);

                AdExecutor.unzipInteractiveMaterial(adsDTO2, filePath, idHolder);
            } else {

                adLoader.reportError(TaErrorCode.ERROR_ZIP_MATERIAL_DECOMPRESS_FAILED);
            }
        } else {

            // Non-interactive ads skip unzipping; the finished download is counted directly on the
            // loader.
            BannerLoader.countDownload(adLoader, adsDTO2);
        }
    }
}
