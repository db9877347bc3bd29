package com.cloud.hisavana.sdk.common.constant;

/**
 * An ad load or show failure of the in-house ad SDK: its code and message. 4011 (no config for the
 * code seat) makes the SDK ask the cloud config again (AdCallbackAdapter kind 2).
 */
public class TaErrorCode {
    public static final TaErrorCode ERROR_NETWORK_NOT_CONNECTED = new TaErrorCode(4000, "network not connected");
    public static final TaErrorCode ERROR_AD_DATA_IS_NULL = new TaErrorCode(4002, "ad data is null");
    public static final TaErrorCode ERROR_AD_MATERIAL_TAKE_FAILED = new TaErrorCode(4003, "ad material download failed");
    public static final TaErrorCode ERROR_STORE_MATERIAL_TAKE_FAILED = new TaErrorCode(4006, "store material download failed");
    /**
     * The codes are not in number order: 4004 comes after 4003 here, and 4006 comes before it.
     */
    public static final TaErrorCode ERROR_TAKE_AD_FAILED = new TaErrorCode(4004, "no ad to fill");
    public static final TaErrorCode ERROR_AD_IMPRESSION_LIMIT = new TaErrorCode(4005, "code seat show limit reached");
    public static final TaErrorCode ERROR_AD_SHOW_NOT_IN_INTERVAL = new TaErrorCode(4007, "ad show not in interval");
    public static final TaErrorCode ERROR_AD_UNIT_CONFIG_IS_EMPTY = new TaErrorCode(4011, "code seat config is empty");

    private final int errorCode;
    private final String errorMessage;

    /**
     * No equals is defined, so compare codes with getErrorCode. Two objects with one code are not
     * the same.
     */
    public TaErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
