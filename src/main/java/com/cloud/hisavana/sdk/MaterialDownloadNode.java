/*
 * Downloads native ad images one after another. Each node fetches its image on TaskCenter, then
 * starts next, and the node without a next completes the shared listener. The first failure
 * reports ERROR_AD_MATERIAL_TAKE_FAILED, and the nodes after it are never started.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.result.TaskCenter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one native info's image to the material cache, then starts the next node; the last
 * node completes the shared listener.
 */
public final class MaterialDownloadNode {
    /**
     * One client is shared by every node and every fetch call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final TaNativeInfo info;
    public final MaterialDownloadListener listener;
    /**
     * Must be set before this node's download ends; null marks the last node.
     */
    public MaterialDownloadNode next;

    public MaterialDownloadNode(TaNativeInfo info, MaterialDownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public void start() {
        TaskCenter.INSTANCE.execute(this::download);
    }

    private void download() {
        String url = info.adItem == null ? null : info.adItem.getAdImgUrl();
        // A missing adItem or an empty image URL counts as a failed download.
        if (!fetch(url)) {
            listener.onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
            return;
        }
        if (next != null) {
            next.start();
        } else {
            listener.onComplete();
        }
    }

    /** Downloads the URL into the material cache (TaNativeInfo.materialFile) unless it is there. */
    public static boolean fetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = TaNativeInfo.materialFile(url);
        // An image already in the cache is not fetched again.
        if (file.isFile()) {
            return true;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogManager.getLogger().d(Log.DEBUG, "NativeLoadManager", "downloadMaterial failed " + response.code());
                return false;
            }
            file.getParentFile().mkdirs();
            // Copying to a .part file and then renaming it means the cached file appears only when
            // complete; REPLACE_EXISTING overwrites a .part file left by an earlier failed copy.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return part.renameTo(file);
        } catch (IOException | RuntimeException e) {
            LogManager.getLogger().d(Log.DEBUG, "NativeLoadManager", "downloadMaterial failed " + e);
            return false;
        }
    }
}
