package com.cloud.hisavana.sdk.data.bean.response;

/**
 * One default (fallback) ad as DatabaseTask writes it into default_ad: the ad's ids, price, the request
 * version it came with, its dates, daily show limit, downloaded material path, country and brand
 * lists, and the whole ad as JSON.
 */
public class DefaultAdDTO {
    /**
     * Public fields with no checks. The dates are plain strings, so their format is whatever the
     * writer used. firstPrice matches adList's REAL price column.
     */
    public long adCreativeId;
    public String codeSeatId;
    public int adType;
    public double firstPrice;
    public int adRequestVersion;
    public String startDate;
    public String endDate;
    public int showMaxOfDay;
    public String filePath;
    public String countryWhite;
    public String countryBlack;
    public String brandWhite;
    public String brandBlack;
    public String adBeanJson;
}
