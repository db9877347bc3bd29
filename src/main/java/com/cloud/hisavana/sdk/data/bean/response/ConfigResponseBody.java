/*
 * Holds one cloud-config reply as plain fields behind getters and setters, with its payload in a
 * ConfigTotalDTO. Nothing is checked or derived here, so any code value or a null data passes
 * through unchanged.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * A cloud-config answer: code (0 is success), message and data.
 */
public class ConfigResponseBody {
    private int code;
    private String message;
    private ConfigTotalDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConfigTotalDTO getData() {
        return data;
    }

    public void setData(ConfigTotalDTO data) {
        this.data = data;
    }

}
