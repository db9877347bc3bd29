/*
 * Holds one ad as parsed from the ad server plus values the device fills in later, as private
 * fields mostly behind plain getters and setters. Several fields have a getter and no setter, so
 * their values come from whatever parses the answer by reflection, and no method here changes
 * them. Two methods do more than return a field: getDisplayRule maps the stored int to an enum,
 * and isAdmNormalClick tests adm. The transient fields impBeanRequest and indexLocation are
 * skipped by Gson and Java serialization, so a copy or stored form made that way comes back with
 * them null.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;

import java.util.List;

/**
 * One ad of an ad-server answer: its ids, creative (title, text, images), click and tracking
 * URLs, and what the device adds (source, request, show id).
 */
public class AdsDTO {
    private long adCreativeId;
    private String codeSeatId;
    private String uuid;
    private int source;
    private boolean fromJs;
    private int isEffectiveShow;
    private String title;
    private String description;
    private String adImgUrl;
    private String logoUrl;
    private String clickUrl;
    private String impressionUrl;
    /**
     * The setter stores the caller's list and the getter returns that same list, so a change made
     * on either side shows up in the ad; it is null when the answer has none.
     */
    private List<String> clickTrackingUrls;
    /**
     * Stored as given; isAdmNormalClick reads it, so setting any non-empty string, even a single
     * space, turns a plain-click ad into a non-plain one.
     */
    private String adm;
    private String packageName;
    /**
     * firstPrice is a double while auctionSecondPrice is a long, so the two prices do not share a
     * type; no rounding happens here.
     */
    private double firstPrice;
    private int dspType;
    /**
     * Null when the answer carries no ext object, so callers of getExt must check it before
     * reading the store flag or log switches.
     */
    private AdxExt ext;
    /**
     * Set through setImpBeanRequest to tie the ad to an AdxImpBean; being transient, Gson skips
     * it, so it is null on a freshly parsed or Gson-copied ad.
     */
    private transient AdxImpBean impBeanRequest;
    private String triggerId;
    private boolean offlineAd;
    private boolean vastTypeAd;
    private boolean interactiveAd;
    private int displayRule;

    public long getAdCreativeId() {
        return adCreativeId;
    }

    public void setAdCreativeId(long adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isFromJs() {
        return fromJs;
    }

    public void setFromJs(boolean fromJs) {
        this.fromJs = fromJs;
    }

    public int getIsEffectiveShow() {
        return isEffectiveShow;
    }

    public void setIsEffectiveShow(int isEffectiveShow) {
        this.isEffectiveShow = isEffectiveShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public List<String> getClickTrackingUrls() {
        return clickTrackingUrls;
    }

    public void setClickTrackingUrls(List<String> clickTrackingUrls) {
        this.clickTrackingUrls = clickTrackingUrls;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public int getDspType() {
        return dspType;
    }

    public void setDspType(int dspType) {
        this.dspType = dspType;
    }

    public AdxExt getExt() {
        return ext;
    }

    public void setExt(AdxExt ext) {
        this.ext = ext;
    }

    public AdxImpBean getImpBeanRequest() {
        return impBeanRequest;
    }

    public void setImpBeanRequest(AdxImpBean impBeanRequest) {
        this.impBeanRequest = impBeanRequest;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public void setOfflineAd(boolean offlineAd) {
        this.offlineAd = offlineAd;
    }

    /** A VAST (video) ad, as the ad server marks it. */
    public boolean isVastTypeAd() {
        return vastTypeAd;
    }

    /** An interactive (zipped HTML) ad, as the ad server marks it. */
    public boolean isInteractiveAd() {
        return interactiveAd;
    }

    /** The creative's display rule (0 universal, 1 RU), as the ad server gives it. */
    public com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule getDisplayRule() {
        // Any value but 1 maps to UNIVERSAL: 1 gives RU, while 0, 2 or -1 all give UNIVERSAL, so
        // an unknown rule from the server falls back to the universal one rather than failing.
        return displayRule == 1 ? com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule.RU
                : com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule.UNIVERSAL;
    }

    /** An ad whose click is a plain click: any ad but an HTML (adm) one. */
    public boolean isAdmNormalClick() {
        // The emptiness check keeps an adm of "" from counting as HTML: null or "" gives true,
        // "<div>" gives false, and so does " " since only length zero counts as empty.
        return adm == null || adm.isEmpty();
    }

    // What the tracking and report code reads: the click id sent in tracking macros, the
    // price macros, the download ad's retry switch and the advertiser's ids.
    private String clickid;
    /**
     * auctionSecondPrice and settlementRatio are kept as given, with no parsing or scaling here.
     */
    private long auctionSecondPrice;
    private String settlementRatio;
    private boolean halfScreenAd;
    private boolean downloadAd;
    private boolean adxAscribeRetryEnable;
    private String advertiserId;
    private String psPackageName;
    private String rid;
    /**
     * adRequestVer and tableId are ints that start at 0 and are taken as set, with no range check.
     */
    private int adRequestVer;
    private int tableId;
    /**
     * showNum has a setter and no increment, so counting a show means reading it, adding one and
     * setting it back.
     */
    private int showNum;
    /**
     * Stored and returned as the same list object, like clickTrackingUrls.
     */
    private List<String> showTrackingUrls;
    private int imageWidth;
    private int imageHeight;
    /**
     * An Integer, so it is null when the answer lacks it; unboxing it to int without a null check
     * throws NullPointerException.
     */
    private Integer pullNewestLive;
    /**
     * Typed as ArrayList rather than List, so setStoreDeeplink takes only an ArrayList, and the
     * getter returns the stored list itself.
     */
    private java.util.ArrayList<String> storeDeeplink;

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public long getAuctionSecondPrice() {
        return auctionSecondPrice;
    }

    public void setAuctionSecondPrice(long auctionSecondPrice) {
        this.auctionSecondPrice = auctionSecondPrice;
    }

    public String getSettlementRatio() {
        return settlementRatio;
    }

    public void setSettlementRatio(String settlementRatio) {
        this.settlementRatio = settlementRatio;
    }

    public boolean isHalfScreenAd() {
        return halfScreenAd;
    }

    public void setHalfScreenAd(boolean halfScreenAd) {
        this.halfScreenAd = halfScreenAd;
    }

    public boolean isDownloadAd() {
        return downloadAd;
    }

    public void setDownloadAd(boolean downloadAd) {
        this.downloadAd = downloadAd;
    }

    /**
     * Named with get rather than is though it returns a boolean; Gson goes by the field name, so
     * the JSON key stays adxAscribeRetryEnable.
     */
    public boolean getAdxAscribeRetryEnable() {
        return adxAscribeRetryEnable;
    }

    public void setAdxAscribeRetryEnable(boolean adxAscribeRetryEnable) {
        this.adxAscribeRetryEnable = adxAscribeRetryEnable;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public Integer getPullNewestLive() {
        return pullNewestLive;
    }

    public void setPullNewestLive(Integer pullNewestLive) {
        this.pullNewestLive = pullNewestLive;
    }

    public java.util.ArrayList<String> getStoreDeeplink() {
        return storeDeeplink;
    }

    public void setStoreDeeplink(java.util.ArrayList<String> storeDeeplink) {
        this.storeDeeplink = storeDeeplink;
    }

    public List<String> getShowTrackingUrls() {
        return showTrackingUrls;
    }

    public void setShowTrackingUrls(List<String> showTrackingUrls) {
        this.showTrackingUrls = showTrackingUrls;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getAdRequestVer() {
        return adRequestVer;
    }

    public void setAdRequestVer(int adRequestVer) {
        this.adRequestVer = adRequestVer;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPsPackageName() {
        return psPackageName;
    }

    public void setPsPackageName(String psPackageName) {
        this.psPackageName = psPackageName;
    }

    // The server click report's fields (AttrDataManager.processUrl): whether the server answered in
    // test mode, whether the ad installs an APK, its store type and its click price.
    private boolean testResponse;
    private boolean installApk;
    private int adPsType;
    /**
     * Gson matches JSON keys to field names, so the key in the answer must be newPrice_Click
     * exactly, underscore included, for this to fill.
     */
    private String newPrice_Click;

    /**
     * These four getters have no setters, so they keep what parsing put in; an absent key leaves
     * false, 0 or null.
     */
    public boolean getTestResponse() {
        return testResponse;
    }

    public boolean getInstallApk() {
        return installApk;
    }

    public int getAdPsType() {
        return adPsType;
    }

    public String getNewPrice_Click() {
        return newPrice_Click;
    }

    // The reward event's fields (ads.AdTask type 0): the ad's type, the time from the load's
    // trigger to the show, its tracking type, the reward's duration, its video, plan and ad group.
    private int adType;
    private long triggerShowSpend;
    private int trackType;
    private int rewardDuration;
    /**
     * Null when the answer has no such object.
     */
    private com.cloud.hisavana.sdk.common.bean.VastData videoInfo;
    private String planId;
    private String adGroupId;

    public int getAdType() {
        return adType;
    }

    public long getTriggerShowSpend() {
        return triggerShowSpend;
    }

    public int getTrackType() {
        return trackType;
    }

    public int getRewardDuration() {
        return rewardDuration;
    }

    public com.cloud.hisavana.sdk.common.bean.VastData getVideoInfo() {
        return videoInfo;
    }

    public String getPlanId() {
        return planId;
    }

    public String getAdGroupId() {
        return adGroupId;
    }

    // The offline launch fields (OfflineAdUtil): the launch type, the first launch day
    // (yyyy-MM-dd) and the launch days as bits from it, and what the expiry check works out of them.
    private int adLaunchTypes;
    private String offlineAdStartDate;
    /**
     * A Long, so it is null when missing and unboxing it unchecked throws NullPointerException;
     * offlineAdStartDate stays the raw string, and the long start date below is a separate field
     * with its own setter.
     */
    private Long offlineAdLaunchDate;
    /**
     * These three fields have setters and start at 0 or null, so until the expiry check fills
     * them, offlineAdExpireTime reads 0.
     */
    private long offlineAdStartDateLong;
    private String offlineAdLaunchDateStr;
    private long offlineAdExpireTime;

    public int getAdLaunchTypes() {
        return adLaunchTypes;
    }

    public String getOfflineAdStartDate() {
        return offlineAdStartDate;
    }

    public Long getOfflineAdLaunchDate() {
        return offlineAdLaunchDate;
    }

    public long getOfflineAdStartDateLong() {
        return offlineAdStartDateLong;
    }

    public void setOfflineAdStartDateLong(long offlineAdStartDateLong) {
        this.offlineAdStartDateLong = offlineAdStartDateLong;
    }

    public String getOfflineAdLaunchDateStr() {
        return offlineAdLaunchDateStr;
    }

    public void setOfflineAdLaunchDateStr(String offlineAdLaunchDateStr) {
        this.offlineAdLaunchDateStr = offlineAdLaunchDateStr;
    }

    public long getOfflineAdExpireTime() {
        return offlineAdExpireTime;
    }

    public void setOfflineAdExpireTime(long offlineAdExpireTime) {
        this.offlineAdExpireTime = offlineAdExpireTime;
    }

    // Where an interactive ad's unpacked material starts (task.runner.BackgroundTask kind 2).
    private transient String indexLocation;

    /**
     * Settable only; being transient, Gson skips it, so a parsed or Gson-copied ad has it null.
     */
    public void setIndexLocation(String indexLocation) {
        this.indexLocation = indexLocation;
    }
}
