package com.cloud.hisavana.sdk.common.bean;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.NativeAdLoader;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.io.File;

import core.AdxClient;

/**
 * One native ad as the app sees it: the ad, its downloaded image and the loader that shows it.
 */
public class TaNativeInfo {
    public final AdsDTO adItem;
    private NativeAdLoader nativeBridge;

    public TaNativeInfo(AdsDTO adItem) {
        this.adItem = adItem;
    }

    public void setNativeBridge(NativeAdLoader loader) {
        this.nativeBridge = loader;
    }

    public AdsDTO getAdItem() {
        return adItem;
    }

    public NativeAdLoader getNativeBridge() {
        return nativeBridge;
    }

    public String getTitle() {
        return adItem == null ? null : adItem.getTitle();
    }

    /** The downloaded image's path, or null while it is not on disk. */
    public String getImagePath() {
        // With no ad, or no image URL, there is no path.
        if (adItem == null || TextUtils.isEmpty(adItem.getAdImgUrl())) {
            return null;
        }
        File file = materialFile(adItem.getAdImgUrl());
        // Only a regular file counts. A missing file or a folder gives null.
        return file.isFile() ? file.getPath() : null;
    }

    /** Where the material of a URL is kept once downloaded. */
    public static File materialFile(String url) {
        // Named by the URL's MD5 inside the cache's hisavana_material folder, so each URL maps to
        // one file.
        return new File(new File(AdxClient.getContext().getCacheDir(), "hisavana_material"), AdxClient.digest(url, "MD5"));
    }

    /** The downloaded material as a bitmap, or null when it is not there. */
    public static android.graphics.Bitmap decodeMaterial(File file) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            // A missing or unreadable file gives null, and so do bytes that BitmapFactory cannot
            // decode.
            return null;
        }
    }
}
