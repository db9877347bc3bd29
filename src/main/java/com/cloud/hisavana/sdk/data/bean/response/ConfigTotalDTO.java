/*
 * Carries the payload of a cloud-config reply as plain mutable fields that callers fill through
 * setters and read through getters. Nothing is validated or defaulted beyond Java's field
 * defaults, so an absent entry reads as null, or as false for the one primitive switch.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import java.util.List;

/**
 * The data of a cloud-config answer: versions, the ad server, switches and code seats.
 */
public class ConfigTotalDTO {
    private String cloudControlVersion;
    private String sspUrl;
    /**
     * As a primitive, this reads false when the reply never set it, so "off" and "not sent" look
     * the same.
     */
    private boolean abTestEnable;
    /**
     * Boxed Booleans, unlike abTestEnable, can stay null when unset, so callers must check for
     * null before unboxing or a NullPointerException follows.
     */
    private Boolean preConnectEnable;
    private Boolean antifraudPowerEnable;
    private String antifraudSubfunctionControl;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * changes made through either side show in both; null is kept as given.
     */
    private List<ConfigCodeSeatDTO> codeSeats;

    public String getCloudControlVersion() {
        return cloudControlVersion;
    }

    public void setCloudControlVersion(String cloudControlVersion) {
        this.cloudControlVersion = cloudControlVersion;
    }

    public String getSspUrl() {
        return sspUrl;
    }

    public void setSspUrl(String sspUrl) {
        this.sspUrl = sspUrl;
    }

    public boolean getAbTestEnable() {
        return abTestEnable;
    }

    public void setAbTestEnable(boolean abTestEnable) {
        this.abTestEnable = abTestEnable;
    }

    public Boolean getPreConnectEnable() {
        return preConnectEnable;
    }

    public void setPreConnectEnable(Boolean preConnectEnable) {
        this.preConnectEnable = preConnectEnable;
    }

    public Boolean getAntifraudPowerEnable() {
        return antifraudPowerEnable;
    }

    public void setAntifraudPowerEnable(Boolean antifraudPowerEnable) {
        this.antifraudPowerEnable = antifraudPowerEnable;
    }

    public String getAntifraudSubfunctionControl() {
        return antifraudSubfunctionControl;
    }

    public void setAntifraudSubfunctionControl(String antifraudSubfunctionControl) {
        this.antifraudSubfunctionControl = antifraudSubfunctionControl;
    }

    public List<ConfigCodeSeatDTO> getCodeSeats() {
        return codeSeats;
    }

    public void setCodeSeats(List<ConfigCodeSeatDTO> codeSeats) {
        this.codeSeats = codeSeats;
    }

}
