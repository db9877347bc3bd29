/*
 * Holds one tracking URL that is kept for a retry. The constructor fixes its identity: a random
 * uuid, the creation time and an MD5 of the URL. setData then copies in the ids of the ad the URL
 * belongs to, so a later retry can report them without the ad. retryTimes is a counter that
 * callers change in place. next is not stored, so a read-back bean starts unlinked.
 */
package com.cloud.hisavana.sdk.common.bean;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import core.AdxClient;

/**
 * A tracking URL kept for a retry: stored as JSON in retry_tracking_table (RetryTrackingDbManager),
 * with the ad's ids copied in for the retry's report. A retry run links the stored beans through next.
 */
public class DiskTrackingBean {
    private final String url;
    private final String uuid;
    private final long createTime;
    private final String md5;
    /**
     * The getter returns this object itself, so the count goes up in place, not on a copy.
     */
    private final AtomicInteger retryTimes = new AtomicInteger(0);
    private String triggerId;
    private String requestId;
    private String codeSeatId;
    private String adCreativeId;
    private String showId;
    private String advertiserId;
    private String packageName;
    private boolean showTrackingUrlsLogEnable;
    /**
     * transient keeps Gson from writing the link into the stored JSON.
     */
    private transient DiskTrackingBean next;

    public DiskTrackingBean(String url) {
        this.url = url;
        this.uuid = UUID.randomUUID().toString();
        this.createTime = System.currentTimeMillis();
        // A null URL is digested as an empty string, so the digest call never receives null.
        this.md5 = AdxClient.digest(url == null ? "" : url, "MD5");
    }

    /** Copies the ids of the ad the URL belongs to. */
    public void setData(AdsDTO ad) {
        // With a null ad, every id stays null and the log flag stays false.
        if (ad == null) {
            return;
        }
        AdxImpBean bean = ad.getImpBeanRequest();
        if (bean != null) {
            requestId = bean.requestId;
            codeSeatId = bean.pmid;
        }
        // The ad's own code seat is used only when there is no imp bean or its pmid is null.
        if (codeSeatId == null) {
            codeSeatId = ad.getCodeSeatId();
        }
        triggerId = ad.getTriggerId();
        // String.valueOf always gives a string, even when the creative id is 0.
        adCreativeId = String.valueOf(ad.getAdCreativeId());
        showId = ad.getUuid();
        advertiserId = ad.getAdvertiserId();
        // When the ad's package name is null or empty, the ps package name is used in its place.
        packageName = TextUtils.isEmpty(ad.getPackageName()) ? ad.getPsPackageName() : ad.getPackageName();
        List<String> logEnable = ad.getExt() == null ? null : ad.getExt().getLogEnable();
        // True only when the ad's ext holds a logEnable list that names this flag.
        showTrackingUrlsLogEnable = logEnable != null && logEnable.contains("showTrackingUrlsLogEnable");
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMd5() {
        return md5;
    }

    public AtomicInteger getRetryTimes() {
        return retryTimes;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public String getShowId() {
        return showId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getShowTrackingUrlsLogEnable() {
        return showTrackingUrlsLogEnable;
    }

    public DiskTrackingBean getNext() {
        return next;
    }

    public void setNext(DiskTrackingBean next) {
        this.next = next;
    }
}
