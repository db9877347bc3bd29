/*
 * Works out whether an offline ad can be shown, as a numeric status, and whether the creative
 * files it needs are already cached. getOfflineAdStatus runs its checks in a fixed order (expiry,
 * today's schedule, materials, display cap), and the first one that fails decides the code.
 * isAdMaterialReady chooses the first image from the request's adt and material style and requires
 * it to be cached. It then checks the store image, the pslink assets or the H5 resources, using
 * isOfflineH5Ready for H5. It also writes results back into the ad: the AdChoice ready flag and
 * the cached pslink URIs.
 */
package com.cloud.hisavana.sdk.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.AdClickHandler;
import com.cloud.hisavana.sdk.AdLog;
import com.cloud.hisavana.sdk.common.bean.ImgListDTO;
import com.cloud.hisavana.sdk.common.bean.PslinkInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdsProtocolBean;

import java.io.File;
import java.text.SimpleDateFormat;

import kotlin.reflect.v_2;
import adx.AdxClient;

// The OfflineAdUtil checks that are not built (the rest is
// src/main/java/com/cloud/hisavana/sdk/common/util/OfflineAdUtil.java): the offline status and the
// material checks need about 12 AdsDTO members the ad server's answer here does not carry (H5 zip,
// pslink, AdChoice, store image, material style, display limit), AdClickHandler's resource cache
// and AdExecutor.getCacheDirPath/getFileNameFromUrl, which the tree lacks; nothing built calls them.
public abstract class OfflineAdUtil {

    /**
     * 离线广告状态：0 正常，1 过期，2 当日不可展示，3 已达展示上限，4 素材未准备好
     */
    public static int getOfflineAdStatus(AdsDTO ad, boolean autoLoad) {
        // Expiry is checked first, so an expired ad returns 1 even when its material is also
        // missing. In the date-bitmap path, the expiry check stores the start time and launch
        // string that the next check reads.
        if (isOfflineAdExpired(ad)) {
            return 1; //过期1（优先级最高）
        }
        if (!isOfflineAdShowableToday(ad)) {
            return 2; //当日不可展示2
        }
        if (!isAdMaterialReady(ad, autoLoad)) {
            return 4; //素材未准备或者未下载好4
        }
        // The cap counts only for offline ads, and it is checked after the materials, so a capped
        // ad with missing material returns 4, not 3.
        if (ad.isReachedDisplayTimes() && ad.isOfflineAd()) {
            return 3; //离线已达到最大展示上限3
        }
        return 0; //正常展示0
    }

    public static boolean isOfflineH5Ready(AdsDTO ads) {
        String h5Url = ads.getOfflineH5Url();
        // An ad with no H5 URL has nothing to wait for, so it counts as ready.
        if (TextUtils.isEmpty(h5Url)) {
            return true;
        }
        boolean h5Ready = false;
        if (ads.isH5Zip()) {
            // A zipped H5 counts as ready once a file named after the URL exists under the cache
            // directory's offline_zip folder.
            String h5FilePath = AdExecutor.getCacheDirPath(AdxClient.getContext()) + File.separator + "offline_zip"
                    + File.separator + AdExecutor.getFileNameFromUrl(h5Url);
            File h5File = new File(h5FilePath);
            h5Ready = h5File.exists();
        } else {
            if (!TextUtils.isEmpty(h5Url) && AdClickHandler.isResourceCached(h5Url)) {
                h5Ready = true;
            }
        }
        return h5Ready;
    }

    /**
     * 检查素材是否准备好
     *
     * @return true 素材准备好，false 素材缺失
     */
    public static boolean isAdMaterialReady(AdsDTO ad, boolean autoloadVastVideo) {
        // A null ad is never ready.
        if (ad == null) return false;
        String first = ad.getAdImgUrl();
        // For adt 2 with style B20301, B20302 or B20303, the logo replaces the main image as the
        // first image. For adt 6 the next line always uses the logo.
        if (ad.getImpBeanRequest() != null && ad.getImpBeanRequest().adt == 2
                && (TextUtils.equals(ad.getMaterialStyle(), "B20301") || TextUtils.equals(ad.getMaterialStyle(), "B20302") || TextUtils.equals(ad.getMaterialStyle(), "B20303"))) {
            first = ad.getLogoUrl();
        }
        final String firstImgUrl = ad.getImpBeanRequest() != null && ad.getImpBeanRequest().adt == 6 ? ad.getLogoUrl() : first;
        // AdChoice readiness is recorded on the ad but does not affect the result.
        ad.setACReady(AdClickHandler.isResourceCached(ad.getAdChoiceImageUrl()));
        boolean firstImgReady = AdClickHandler.isResourceCached(firstImgUrl);
        if (!firstImgReady) {
            return false;
        }
        final AdsProtocolBean.Ext ext = ad.getExt();
        // The store image is required only when the store flag is above 0 and a request exists
        // whose adt is not 6. An empty store image URL counts as not ready.
        if (ext != null && ext.getStoreFlag() > 0 && (ad.getImpBeanRequest() != null && ad.getImpBeanRequest().adt != 6)) {
            if (TextUtils.isEmpty(ext.getStoreImageurl())) {
                return false;
            }
            boolean psIconReady = AdClickHandler.isResourceCached(ext.getStoreImageurl());
            if (!psIconReady) {
                return false;
            }
        }
        if (ad.getPslinkInfoStatus()) {
            // Without autoloadVastVideo, a pslink ad is ready once the earlier images pass. With
            // it, the icon and each non-empty image URL must be cached, and their cached URIs are
            // saved on the pslink info.
            if (autoloadVastVideo) {
                PslinkInfo pslinkInfo = ad.getPslinkInfo();

                Uri mIconUri = AdClickHandler.getCachedResourceUri(pslinkInfo.getIconUrl());
                if (mIconUri == null) {
                    return false;
                }
                pslinkInfo.setIconUri(mIconUri);

                for (ImgListDTO item : pslinkInfo.getImgList()) {
                    if (item == null || TextUtils.isEmpty(item.getUrl())) {
                        continue;
                    }
                    Uri cur = AdClickHandler.getCachedResourceUri(item.getUrl());
                    if (cur == null) {
                        return false;
                    }
                    item.setUri(cur);
                }
            }
            return true;
        } else if (ad.isH5Zip()) {
            //离线H5开关，H5资源是否已经下载
            boolean h5Ready = isOfflineH5Ready(ad);
            return h5Ready;
        } else {
            // For other ads, the H5 check runs only when autoloadVastVideo is true.
            if (autoloadVastVideo) {
                boolean h5Ready = isOfflineH5Ready(ad);
                return h5Ready;
            }
            return true;
        }
    }

}
