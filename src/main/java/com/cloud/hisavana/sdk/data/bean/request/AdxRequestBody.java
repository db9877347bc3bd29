package com.cloud.hisavana.sdk.data.bean.request;

import com.google.gson.Gson;

/**
 * One ad request: request id, app, device, user and the code seat asked for.
 */
public class AdxRequestBody {
    private static final Gson GSON = new Gson();

    public String requestId;
    public boolean testRequest;
    public String applicationId;
    public int apiType;
    public boolean defaultAd;
    public boolean offlineAd;
    public int cachedAdCount;
    public CodeSeatDTO codeSeat = new CodeSeatDTO();
    public DeviceDTO device;
    public UserDTO user = new UserDTO();
    public ApplicationDTO application;

    /** A deep copy, so a request's fields never change the shared body. */
    public static AdxRequestBody copy(AdxRequestBody body) {
        // The Gson round trip builds fresh nested objects, so editing the copy's parts never
        // touches the source.
        AdxRequestBody copy = GSON.fromJson(GSON.toJson(body), AdxRequestBody.class);
        // Null parts stay null through JSON; restore the defaults these fields start with.
        if (copy.codeSeat == null) {
            copy.codeSeat = new CodeSeatDTO();
        }
        if (copy.user == null) {
            copy.user = new UserDTO();
        }
        return copy;
    }
}
