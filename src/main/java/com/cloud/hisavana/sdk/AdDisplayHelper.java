package com.cloud.hisavana.sdk;

import android.util.Log;
import android.text.TextUtils;

import ads.AdEventReporter;

import com.cloud.hisavana.net.CommonOkHttpClient;
import com.cloud.hisavana.net.CommonRequest;
import com.cloud.hisavana.net.RequestParams;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a load's ads into the native infos the app shows (null entries skipped), handles an ad whose
 * materials are downloaded, and posts an ad's lead form to the form server the setting
 * {@link #FORM_URL_PROPERTY} names.
 */
public final class AdDisplayHelper {
    public static final String FORM_URL_PROPERTY = "hisavana.form.url";

    private AdDisplayHelper() {
    }

    /**
     * Never returns null: a null list gives an empty result.
     */
    public static ArrayList<TaNativeInfo> prepareAds(List<AdsDTO> ads) {
        ArrayList<TaNativeInfo> infos = new ArrayList<>();
        if (ads != null) {
            for (AdsDTO ad : ads) {
                if (ad != null) {
                    infos.add(new TaNativeInfo(ad));
                }
            }
        }
        return infos;
    }

    /**
     * An ad whose materials are downloaded: as for a splash ad's image, an interactive ad reports
     * its download (code 0).
     */
    public static void handleDownloaded(AdsDTO ad) {
        // Ads that are not interactive report nothing here.
        if (ad != null && ad.isInteractiveAd()) {
            AdEventReporter.reportAdCode(ad, 0);
        }
    }

    /** Posts the form data; FormSubmitCallback submits it again on failure, 3 attempts in all. */
    public static void submitForm(int retryCount, String formData) {
        // The server is read on every call, so setting it later takes effect on the next submit.
        // With none set, the form is dropped with only a debug log, and no callback runs.
        String url = System.getProperty(FORM_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            LogManager.getLogger().log(Log.DEBUG, "ssp", "no form server set, form not submitted");
            return;
        }
        RequestParams params = new RequestParams();
        params.body = formData;
        // Async, so the post never blocks the caller; the callback gets the outcome on OkHttp's
        // threads.
        params.async = true;
        FormSubmitCallback callback = new FormSubmitCallback(retryCount, formData);
        CommonOkHttpClient.execute(params, callback, CommonRequest.createPostRequest(url, params, callback));
    }
}
