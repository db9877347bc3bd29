/*
 * Holds the app's identity and versions for an ad or config request as private fields behind plain
 * getters and setters, with no checks, defaults or derived values, so each getter returns exactly
 * what its setter last stored.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * The app part of an ad or config request.
 */
public class ApplicationDTO {
    /**
     * AdxRequestBody.copy turns these fields into JSON and back through Gson under their own
     * names, so renaming a field changes the request's keys; the default Gson drops a String left
     * null but still writes an unset int or long as 0.
     */
    private String packageName;
    private String installTime;
    private String versionInt;
    private String version;
    private String sdkVersion;
    /**
     * An int kept beside the String sdkVersion, as psVersion below is a long, so each goes into
     * the JSON as a number, not a string.
     */
    private int sdkVersionCode;
    private String userAgent;
    private long psVersion;
    private String psChannel;
    private String psApiVersion;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getVersionInt() {
        return versionInt;
    }

    public void setVersionInt(String versionInt) {
        this.versionInt = versionInt;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public long getPsVersion() {
        return psVersion;
    }

    public void setPsVersion(long psVersion) {
        this.psVersion = psVersion;
    }

    public String getPsChannel() {
        return psChannel;
    }

    public void setPsChannel(String psChannel) {
        this.psChannel = psChannel;
    }

    public String getPsApiVersion() {
        return psApiVersion;
    }

    public void setPsApiVersion(String psApiVersion) {
        this.psApiVersion = psApiVersion;
    }

}
