package com.cloud.hisavana.sdk.common.util;

import android.util.Log;
import com.cloud.hisavana.sdk.AdWorker;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.content.Context;

import app.result.TaskCenter;
import core.AdxClient;
import task.runner.BackgroundTask;

/**
 * Date helpers of the SDK's counters, and the unpacking of an interactive ad's material.
 */
public final class AdExecutor {
    private AdExecutor() {
    }

    /** The start (00:00 local time) of the day that holds the given time. */
    public static long getDayStart(long time) {
        // Uses the device's default time zone, so a day's start follows it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // HOUR_OF_DAY, not HOUR, so afternoon times also go back to midnight. For example, 15:30
        // gives 00:00 of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** VAST video materials are not loaded by this SDK build: the load fails as a material failure. */
    public static void loadVastAd(vast.VastLoadTask task, com.cloud.hisavana.sdk.data.bean.response.AdsDTO ad) {
        com.cloud.hisavana.sdk.LogManager.getLogger().d(Log.DEBUG, "SplashLoadManager", "VAST ad " + ad.getAdCreativeId() + " has no video loader");
        // Fails through the wrapper, so the loader hears the same error as for a failed download.
        task.wrapper.onError(com.cloud.hisavana.sdk.common.constant.TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
    }

    /** The same for a rewarded ad's material load. */
    public static void loadVastAd(com.cloud.hisavana.sdk.MaterialLoadState state, com.cloud.hisavana.sdk.data.bean.response.AdsDTO ad) {
        com.cloud.hisavana.sdk.LogManager.getLogger().d(Log.DEBUG, "Rewarded", "VAST ad " + ad.getAdCreativeId() + " has no video loader");
        state.onError(com.cloud.hisavana.sdk.common.constant.TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED);
    }

    /**
     * An interactive ad's material, the zip at filePath, is unpacked on the SDK's pool
     * (BackgroundTask kind 2) into the cache's interactive_zip folder, under the zip's name; the
     * worker hears the result on the main thread.
     */
    public static void download(AdsDTO ad, String filePath, AdWorker worker) {
        // Only the last extension is cut, so a.b.zip unpacks into a folder named a.b.
        String name = new File(filePath).getName().replaceFirst("\\.[^.]*$", "");
        String outputPath = getCacheDirPath(AdxClient.getContext()) + File.separator + "interactive_zip" + File.separator + name;
        TaskCenter.instance.execute(new BackgroundTask(filePath, outputPath, ad, worker, 2));
    }

    /** The app's cache folder. */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getPath();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // Children are deleted first, since a folder must be empty before it can be deleted. A
        // plain file lists as null.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result is ignored, so a file that cannot be deleted stays.
        file.delete();
    }

    /** Whether the zip held at least one entry and all of them were written below outputPath. */
    public static boolean unzip(String zipPath, String outputPath) {
        File dir = new File(outputPath);
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling such as out2 from passing the prefix check
            // for out.
            String root = dir.getCanonicalPath() + File.separator;
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(dir, entry.getName());
                // An entry that leads outside outputPath, such as ../x, stops the unzip with
                // false. Entries written before it stay.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream file = new FileOutputStream(out)) {
                        // copy reads only the current entry, because ZipInputStream reports the
                        // end at the entry's end.
                        copy(in, file);
                    }
                }
                count++;
            }
        } catch (IOException e) {
            com.cloud.hisavana.sdk.LogManager.getLogger().d(Log.DEBUG, "SplashLoadManager", "unzip failed: " + e.getMessage());
            return false;
        }
        // A zip with no entries counts as a failure.
        return count > 0;
    }

    /** The unpacked material's index.html (the first found, folders in name order), or null. */
    public static String getIndexLocation(String outputPath) {
        File[] files = new File(outputPath).listFiles();
        if (files == null) {
            return null;
        }
        // Sorted, so the search goes by name rather than by the file system's order.
        java.util.Arrays.sort(files);
        for (File file : files) {
            // Depth first: a folder that sorts before a top-level index.html is searched first.
            // For example, a/index.html wins over index.html.
            String found = file.isDirectory() ? getIndexLocation(file.getPath()) : "index.html".equals(file.getName()) ? file.getPath() : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops when read gives -1 at the end of the entry.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
