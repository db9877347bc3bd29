package com.cloud.hisavana.sdk.data.bean.request;

/**
 * The cloud-config request: the app, device and user parts of the ad request, and whether
 * attribution is on.
 */
public class ConfigRequestBody {
    /**
     * Unlike AdxRequestBody, no part starts non-null, so any of them may be null.
     */
    public ApplicationDTO application;
    public DeviceDTO device;
    public UserDTO user;
    public String applicationId;
    public boolean testRequest;
    public boolean ascribeEnable;
}
