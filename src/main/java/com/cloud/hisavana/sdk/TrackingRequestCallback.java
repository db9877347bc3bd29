/*
 * Adapts a string HTTP callback for one tracking url to an AppHelper listener. Success calls
 * release, and failure calls logMessage with the status code and url unless that status is 200.
 * Both paths then report the outcome through AdEventReporter.reportShowTracking and write a debug
 * log under "ssp_track".
 */
package com.cloud.hisavana.sdk;

import java.net.HttpURLConnection;
import android.util.Log;

import com.cloud.hisavana.net.impl.StringCallback;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import ads.AdEventReporter;
import app.common.AppHelper;

public final class TrackingRequestCallback extends StringCallback {
    public final AppHelper listener;
    public final String url;
    public final AdsDTO ad;
    public final DiskTrackingBean trackingBean;

    public TrackingRequestCallback(DiskTrackingBean trackingBean, AdsDTO ad, String str,
        AppHelper listener) {
        super(0);
        this.listener = listener;
        this.url = str;
        this.ad = ad;
        this.trackingBean = trackingBean;
    }

    @Override
    public void onFailure(int statusCode, String response, Throwable throwable) {
        AppHelper listener = this.listener;
        String url = this.url;
        // A failure callback that still carries 200 is handled like success, so the listener's
        // release runs instead of logMessage.
        boolean success = statusCode == HttpURLConnection.HTTP_OK;
        if (!success) {
            listener.logMessage(statusCode, url);
        } else {
            listener.release();
        }
        String url2 = this.url;
        // Reporting runs after the listener call on either branch and passes on the original
        // status, body and throwable.
        AdEventReporter.reportShowTracking(ad, trackingBean, url2, statusCode, response, throwable);
        LogManager instance = LogManager.getInstance();
        instance.log(Log.DEBUG, "ssp_track", "sendRequestToServer --> onFailure --> statusCode = " + statusCode + ",url " + url + ",throwable " + throwable);
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        this.listener.release();
        AdEventReporter.reportShowTracking(this.ad, trackingBean, this.url, statusCode, response, null);
        LogManager instance = LogManager.getInstance();
        instance.log(Log.DEBUG, "ssp_track", "sendRequestToServer - onSuccess - statusCode = " + statusCode + " url " + this.url);
    }
}
