/*
 * Holds one code seat's settings from the cloud config together with counters and times the device
 * tracks for it, all as private fields behind plain getters and setters. No method here checks,
 * resets or derives a value, so any rule about when counters roll over or limits apply must be
 * applied by the caller. Fields absent from parsed JSON keep their Java defaults (false, 0, null,
 * or "0" for date), because Gson builds the object through its no-arg constructor, which runs the
 * field initializers.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * One code seat of the cloud config, with the counters the device keeps for it.
 */
public class ConfigCodeSeatDTO {
    private String codeSeatId;
    private int codeSeatType;
    private boolean offlineAdEnable;
    private boolean defaultConfig;
    /**
     * No unit or range check here; an unset value reads 0.
     */
    private int fillTimeoutDuration;
    private String applicationId;
    private String adSeatType;
    /**
     * Comes with the config, while localOfflineAdCacheCount is a separate field with its own
     * setter, so updating one never changes the other.
     */
    private int offlineAdCacheCount;
    private int offlineAdRequestCount;
    private int offlineAdRequestTimeInterval;
    private int offlineAdRequestTimeIntervalNoAd;
    /**
     * An Integer, so null means no value was given and differs from a limit of 0; callers must
     * check for null before unboxing or comparing it with an int, or a NullPointerException
     * follows.
     */
    private Integer adShowCountLimit;
    private int carouselTime;
    private int carouselCount;
    private int showInterval;
    /**
     * A separate flag from offlineAdEnable; setOfflineAdEnable does not copy the old value into
     * it, so any before-and-after comparison needs the caller to set it.
     */
    private boolean lastOfflineAdEnable;
    private boolean crosslevelComparison;
    private int localOfflineAdCacheCount;
    /**
     * Changes only through its setter, so counting a show means reading it, adding one and setting
     * it back, e.g. 2 becomes 3; nothing here caps it at adShowCountLimit.
     */
    private int currentShowTimes;
    /**
     * lastShowAdTime and lastRequestAdTime are longs that start at 0, so a 0 means never recorded;
     * their unit is whatever the caller stores.
     */
    private long lastShowAdTime;
    /** Start of the day the show counter counts; "0" until the first merge sets it. */
    private String date = "0";
    private long lastRequestAdTime;
    /**
     * Starts false and stays as last set; nothing here clears it.
     */
    private boolean adRequestFail;
    /**
     * Starts at 0 and is stored as given, with no check that a new value is higher than the old
     * one.
     */
    private int adRequestVer;

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public int getCodeSeatType() {
        return codeSeatType;
    }

    public void setCodeSeatType(int codeSeatType) {
        this.codeSeatType = codeSeatType;
    }

    public boolean isOfflineAdEnable() {
        return offlineAdEnable;
    }

    public void setOfflineAdEnable(boolean offlineAdEnable) {
        this.offlineAdEnable = offlineAdEnable;
    }

    public boolean isDefaultConfig() {
        return defaultConfig;
    }

    public void setDefaultConfig(boolean defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public int getFillTimeoutDuration() {
        return fillTimeoutDuration;
    }

    public void setFillTimeoutDuration(int fillTimeoutDuration) {
        this.fillTimeoutDuration = fillTimeoutDuration;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getAdSeatType() {
        return adSeatType;
    }

    public void setAdSeatType(String adSeatType) {
        this.adSeatType = adSeatType;
    }

    public int getOfflineAdCacheCount() {
        return offlineAdCacheCount;
    }

    public void setOfflineAdCacheCount(int offlineAdCacheCount) {
        this.offlineAdCacheCount = offlineAdCacheCount;
    }

    public int getOfflineAdRequestCount() {
        return offlineAdRequestCount;
    }

    public void setOfflineAdRequestCount(int offlineAdRequestCount) {
        this.offlineAdRequestCount = offlineAdRequestCount;
    }

    public int getOfflineAdRequestTimeInterval() {
        return offlineAdRequestTimeInterval;
    }

    public void setOfflineAdRequestTimeInterval(int offlineAdRequestTimeInterval) {
        this.offlineAdRequestTimeInterval = offlineAdRequestTimeInterval;
    }

    public int getOfflineAdRequestTimeIntervalNoAd() {
        return offlineAdRequestTimeIntervalNoAd;
    }

    public void setOfflineAdRequestTimeIntervalNoAd(int offlineAdRequestTimeIntervalNoAd) {
        this.offlineAdRequestTimeIntervalNoAd = offlineAdRequestTimeIntervalNoAd;
    }

    public Integer getAdShowCountLimit() {
        return adShowCountLimit;
    }

    public void setAdShowCountLimit(Integer adShowCountLimit) {
        this.adShowCountLimit = adShowCountLimit;
    }

    public int getCarouselTime() {
        return carouselTime;
    }

    public void setCarouselTime(int carouselTime) {
        this.carouselTime = carouselTime;
    }

    public int getCarouselCount() {
        return carouselCount;
    }

    public void setCarouselCount(int carouselCount) {
        this.carouselCount = carouselCount;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public boolean isLastOfflineAdEnable() {
        return lastOfflineAdEnable;
    }

    public void setLastOfflineAdEnable(boolean lastOfflineAdEnable) {
        this.lastOfflineAdEnable = lastOfflineAdEnable;
    }

    public boolean isCrosslevelComparison() {
        return crosslevelComparison;
    }

    public void setCrosslevelComparison(boolean crosslevelComparison) {
        this.crosslevelComparison = crosslevelComparison;
    }

    public int getLocalOfflineAdCacheCount() {
        return localOfflineAdCacheCount;
    }

    public void setLocalOfflineAdCacheCount(int localOfflineAdCacheCount) {
        this.localOfflineAdCacheCount = localOfflineAdCacheCount;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }

    public void setCurrentShowTimes(int currentShowTimes) {
        this.currentShowTimes = currentShowTimes;
    }

    public long getLastShowAdTime() {
        return lastShowAdTime;
    }

    public void setLastShowAdTime(long lastShowAdTime) {
        this.lastShowAdTime = lastShowAdTime;
    }

    public String getDate() {
        return date;
    }

    /**
     * Accepts any string, null included, with no format check, so a caller comparing it with a day
     * start must store it in the same form it later reads back.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public long getLastRequestAdTime() {
        return lastRequestAdTime;
    }

    public void setLastRequestAdTime(long lastRequestAdTime) {
        this.lastRequestAdTime = lastRequestAdTime;
    }

    public boolean isAdRequestFail() {
        return adRequestFail;
    }

    public void setAdRequestFail(boolean adRequestFail) {
        this.adRequestFail = adRequestFail;
    }

    public int getAdRequestVer() {
        return adRequestVer;
    }

    public void setAdRequestVer(int adRequestVer) {
        this.adRequestVer = adRequestVer;
    }

}
