/*
 * Runnable that changes the ad table behind a content provider for one ad, with taskType choosing
 * the action. 0 deletes that ad's row by code seat and creative id. 1 deletes older offline ads of
 * the same code seat. Any other value writes the ad back as JSON through an update. The target Uri
 * comes from providerUri.getTarget(), and the context and JSON conversion come from AdxClient.
 * Each provider call sits in a try/catch, so its failure is logged or dropped rather than thrown
 * to the dispatching thread.
 */
package com.cloud.hisavana.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import core.AdxClient;

import java.util.ArrayList;

public final class OfflineAdTask implements Runnable {
    public final int taskType;
    public final AdWorker providerUri;
    public final AdsDTO ad;

    public OfflineAdTask(AdWorker providerUri, AdsDTO ad, int taskType) {
        this.taskType = taskType;
        this.providerUri = providerUri;
        this.ad = ad;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                try {
                    StringBuilder sb = new StringBuilder();
                    // Both ids pass through sqlEscapeString, which wraps them as quoted SQL
                    // literals; for example, seat 12 and creative 7 give codeSeatId = '12' AND
                    // ad_creative_id = '7'.
                    sb.append("delete from adList where codeSeatId = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(ad.getCodeSeatId()))).append(" AND ad_creative_id = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(ad.getAdCreativeId()))).append(";");
                    String sql = sb.toString();
                    // The whole statement is passed as the selection argument, with no selection
                    // args.
                    AdxClient.getContext().getContentResolver().delete((Uri) providerUri.getTarget(), sql, null);
                } catch (Exception e) {
                    LogManager.getInstance().warn("OfflineProviderManager", "deleteOnlineShowAd error: " + Log.getStackTraceString(e));
                }
                break;
            case 1:
                if (ad != null) {
                    try {
                        int adRequestVer = ad.getAdRequestVer();
                        String codeSeatId = ad.getCodeSeatId();
                        // A version of 0 or less skips the delete; for example, version 3 removes
                        // this seat's offline rows stored with any version below 3 and keeps rows
                        // of version 3.
                        if (adRequestVer > 0) {
                            String sql2 = "delete from adList where codeSeatId = " + DatabaseUtils.sqlEscapeString(String.valueOf(codeSeatId)) + " and ad_request_ver < " + adRequestVer + " and is_offline_ad =1";
                            AdxClient.getContext().getContentResolver().delete((Uri) providerUri.getTarget(), sql2, null);
                        }
                    } catch (Exception e2) {
                    }
                    break;
                } else {
                    return;
                }
            default:
                // Null ads and ads with source 1 are not written back.
                if (ad != null && ad.getSource() != 1) {
                    LogManager.getInstance().log(Log.DEBUG, "OfflineProviderManager", "updateShowTimes getTableId " + ad.getTableId() + " showNum " + ad.getShowNum());
                    ArrayList<AdsDTO> list = new ArrayList<>();
                    list.add(ad);
                    ContentValues values = new ContentValues();
                    // The provider receives a one-element list serialized to JSON under the
                    // AdsData key, with a null selection, so which rows change is decided by the
                    // provider.
                    values.put("AdsData", AdxClient.toJson(list));
                    ContentResolver cr = AdxClient.getContext().getContentResolver();
                    try {
                        cr.update((Uri) providerUri.getTarget(), values, null, null);
                    } catch (Exception e3) {
                        LogManager.getInstance().warn("OfflineProviderManager", "updateShowTimes " + Log.getStackTraceString(e3));
                    }
                    break;
                } else {
                    return;
                }
        }
    }
}
