/*
 * Carries the device's network, identity, locale, hardware, screen and OS values for an ad or
 * config request as private fields behind plain getters and setters. Nothing here fills, checks or
 * derives a value: whoever builds the request sets each field, and the getter hands back that same
 * value. AdxRequestBody.copy passes an instance through Gson, which reads and writes the fields by
 * name, so the field names are the JSON keys and renaming one changes what is sent.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * The device part of an ad or config request.
 */
public class DeviceDTO {
    /**
     * Strings left unset stay null, and the default Gson in AdxRequestBody.copy leaves them out of
     * the JSON, so the copy also holds null for them.
     */
    private String ipAddress;
    private String oneid;
    private String imsi;
    private String language;
    private String operatorType;
    private String gaid;
    private String networkConnectionType;
    private String psCountryCode;
    /**
     * The ints type and osType, like the screen values, start at 0 and are always written, so a 0
     * in the JSON cannot tell an unset value from a real zero.
     */
    private int type;
    private String brand;
    private String model;
    private String maker;
    private int osType;
    private String osVersion;
    /**
     * Width, height and density are stored as given, with no check that they are positive or in
     * any given unit.
     */
    private int screenWidth;
    private int screenHeight;
    private int screenDensity;
    private String turnOffPerAds;
    private String cpu;
    /**
     * A String, unlike osType and the screen values, so it goes into the JSON as a string.
     */
    private String osApiLevel;
    private String antifraud;
    /**
     * A long, so a value too big for an int still fits; it reads 0 until set.
     */
    private long totalRam;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getOneid() {
        return oneid;
    }

    public void setOneid(String oneid) {
        this.oneid = oneid;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getNetworkConnectionType() {
        return networkConnectionType;
    }

    public void setNetworkConnectionType(String networkConnectionType) {
        this.networkConnectionType = networkConnectionType;
    }

    public String getPsCountryCode() {
        return psCountryCode;
    }

    public void setPsCountryCode(String psCountryCode) {
        this.psCountryCode = psCountryCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(int screenDensity) {
        this.screenDensity = screenDensity;
    }

    public String getTurnOffPerAds() {
        return turnOffPerAds;
    }

    public void setTurnOffPerAds(String turnOffPerAds) {
        this.turnOffPerAds = turnOffPerAds;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getOsApiLevel() {
        return osApiLevel;
    }

    public void setOsApiLevel(String osApiLevel) {
        this.osApiLevel = osApiLevel;
    }

    public String getAntifraud() {
        return antifraud;
    }

    public void setAntifraud(String antifraud) {
        this.antifraud = antifraud;
    }

    public long getTotalRam() {
        return totalRam;
    }

    public void setTotalRam(long totalRam) {
        this.totalRam = totalRam;
    }

}
