/*
 * Handles the ad server's answer for one tagged request: it takes the request out of
 * AdxRequest.pending, reads content as JSON and gives the request either its parsed ads or a
 * failure code.
 */
package com.cloud.hisavana.sdk;

import com.cloud.hisavana.net.RequestParams;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import core.AdxClient;

/**
 * The ad server's answer to one request (AdRequestCallback.onSuccess): code 0 with data.ads is
 * parsed into AdsDTO and handed to the request sent under the tag; any other answer is its failure.
 */
public final class AdResponseTask implements Runnable {
    public final String fullUrl;
    public final RequestParams requestParams;
    public final int code;
    /**
     * HTTP status of the answer; it is used as the failure code only when the body cannot be read.
     */
    public final String content;
    public final String tag;

    public AdResponseTask(String fullUrl, RequestParams requestParams, int code, String content, String tag) {
        this.fullUrl = fullUrl;
        this.requestParams = requestParams;
        this.code = code;
        this.content = content;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Removing the tag means an answer is handled at most once; an unknown or already taken
        // tag is ignored.
        AdxRequest request = AdxRequest.pending.remove(tag);
        if (request == null) {
            return;
        }
        try {
            JsonObject answer = JsonParser.parseString(content).getAsJsonObject();
            // A nonzero code or a missing data member fails the request with the server's code;
            // for example, {"code":3} fails it with 3.
            if (answer.get("code").getAsInt() != 0 || !answer.has("data")) {
                request.onFailure(answer.get("code").getAsInt());
                return;
            }
            List<AdsDTO> ads = AdxClient.fromJson(answer.getAsJsonObject("data").get("ads").toString(),
                    new AdListType().getType());
            request.onAdsReceived(ads);
        } catch (RuntimeException e) {
            LogManager.getInstance().logError("AdxRequest", "ad answer unreadable: " + e);
            request.onFailure(code);
        }
    }
}
