package com.cloud.hisavana.sdk.common.bean;

/**
 * An ad's video, as the ad server describes it: its duration in seconds; and whether the device
 * has it cached.
 */
public class VastData {
    private Integer duration;
    /**
     * transient, so Gson neither reads nor writes it. It is only set on the device.
     */
    private transient boolean cached;

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public Integer getDuration() {
        return duration;
    }
}
