/*
 * Merges the code seats from a config response with the seat counters already cached, replaces the
 * cache with the merged list, and writes that list as JSON through the content provider. For each
 * incoming seat whose id matches a cached one, the stored request, show and offline cache fields
 * are copied across, and the daily show count carries over only when the stored date is less than
 * a day from now. When the provider insert reports success, a type 0 TaskRunnable is queued with
 * this object, so the owner's config, versions and switches are applied afterwards. An empty seat
 * list or any failure skips that step.
 */
package com.cloud.hisavana.sdk;

import android.text.format.DateUtils;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.common.util.AdExecutor;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigResponseBody;
import com.cloud.hisavana.sdk.data.bean.response.ConfigTotalDTO;
import core.AdxClient;
import provider.CloudProviderManager;
import app.result.TaskCenter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CodeSeatConfigUpdater implements Runnable {
    /**
     * Gives the type 0 TaskRunnable the config holder it updates and the request source it passes
     * on with the seats.
     */
    public final ConfigResponseHandler owner;
    public final ConfigResponseBody responseBody;
    /**
     * Carries the versions, URL and switches that the type 0 TaskRunnable applies; run here does
     * not read it.
     */
    public final ConfigTotalDTO totalConfig;

    @Override
    public final void run() {
        boolean saved;
        CloudProviderManager manager = CodecConfig.codecConfig;
        List<ConfigCodeSeatDTO> codeSeats = responseBody.getData().getCodeSeats();
        manager.getClass();
        // A null or empty list writes nothing and leaves the cache as it was.
        if (codeSeats == null || codeSeats.isEmpty()) {
            saved = false;
        } else {
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) manager.codeSeatCache;
            // loadFromProvider is tried before matching, so an empty cache does not rule out
            // carrying counters over.
            if (concurrentHashMap.isEmpty()) {
                manager.loadFromProvider();
            }
            try {
                Collection values = concurrentHashMap.values();
                long currentTimeMillis = System.currentTimeMillis();
                if (values != null) {
                    Iterator it = codeSeats.iterator();
                    while (it.hasNext()) {
                        ConfigCodeSeatDTO codeSeat = (ConfigCodeSeatDTO) it.next();
                        if (codeSeat != null) {
                            // The cache is scanned in full for each incoming seat, so the merge
                            // does incoming times cached comparisons, and the first id match wins.
                            Iterator it2 = values.iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    ConfigCodeSeatDTO cached = (ConfigCodeSeatDTO) it2.next();
                                    if (cached != null && TextUtils.equals(codeSeat.getCodeSeatId(), cached.getCodeSeatId())) {
                                        ConfigCodeSeatDTO stored = manager.getLatest(cached);
                                        // A stored date a day or more off in either direction
                                        // resets show times and restarts the date at today's
                                        // start. A non-numeric date throws, and the save counts
                                        // as failed.
                                        if (Math.abs(currentTimeMillis - Long.parseLong(stored.getDate())) >= DateUtils.DAY_IN_MILLIS) {
                                            codeSeat.setCurrentShowTimes(0);
                                            codeSeat.setDate(String.valueOf(AdExecutor.getDayStart(currentTimeMillis)));
                                        } else {
                                            // Example: a stored date 23 hours before now keeps
                                            // this branch, so the stored date and show count carry
                                            // over; once the gap reaches 24 hours the reset branch
                                            // runs instead.
                                            codeSeat.setDate(stored.getDate());
                                            codeSeat.setCurrentShowTimes(stored.getCurrentShowTimes());
                                        }
                                        // These fields are copied whatever the date check decided,
                                        // so request history and offline cache counts survive a
                                        // new config.
                                        codeSeat.setLastRequestAdTime(stored.getLastRequestAdTime());
                                        codeSeat.setAdRequestFail(stored.isAdRequestFail());
                                        codeSeat.setLastShowAdTime(stored.getLastShowAdTime());
                                        codeSeat.setAdRequestVer(stored.getAdRequestVer());
                                        codeSeat.setLocalOfflineAdCacheCount(stored.getLocalOfflineAdCacheCount());
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // The map is cleared only after the merge has read every cached entry, since
                    // values is a live view and would be empty once the map is cleared.
                    concurrentHashMap.clear();
                }
                // The cache then holds the non-null incoming seats keyed by id; cached seats
                // missing from the response are dropped, and a later duplicate id overwrites an
                // earlier one.
                for (ConfigCodeSeatDTO newCodeSeat : codeSeats) {
                    if (!(newCodeSeat == null || concurrentHashMap == null)) {
                        concurrentHashMap.put(newCodeSeat.getCodeSeatId(), newCodeSeat);
                    }
                }
                ContentResolver contentResolver = AdxClient.getContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("CloudConfig", AdxClient.toJson(codeSeats));
                // Success is judged by the returned Uri's text containing true; a null Uri throws
                // here and is caught as a failed save.
                saved = contentResolver.insert((Uri) manager.uri, contentValues).toString().contains("true");
            } catch (Exception e) {
                // Any exception, including a non-numeric stored date, leaves saved false, so the
                // config step is skipped even though the cache may already have been replaced.
                LogManager.getInstance().logError("CloudProviderManager", Log.getStackTraceString(e));
                saved = false;
            }
        }
        if (saved) {
            // The version, URL and seat update runs only after a successful save, through
            // TaskCenter rather than inline.
            TaskRunnable taskRunnable = new TaskRunnable(this, 0);
            TaskCenter.INSTANCE.execute(taskRunnable);
        }
    }

    public CodeSeatConfigUpdater(ConfigResponseHandler owner, ConfigResponseBody configResponseBody, ConfigTotalDTO configTotalDTO) {
        this.owner = owner;
        this.responseBody = configResponseBody;
        this.totalConfig = configTotalDTO;
    }
}
