package com.cloud.hisavana.sdk;

import android.text.TextUtils;

import com.cloud.hisavana.net.CommonOkHttpClient;
import com.cloud.hisavana.net.CommonRequest;
import com.cloud.hisavana.net.RequestParams;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import config.RemoteConfig;

/**
 * One code seat's ad request (BaseAd.adxRequest): the body AdRequestHelper builds, signed by
 * AdWorker.buildSignature, posted to the ad server the cloud config names ("hisavanaRequestUrl").
 * AdRequestCallback's tasks hand the answer back through {@link #pending} by the request id.
 */
public final class AdxRequest {
    public static final ConcurrentHashMap<String, AdxRequest> pending = new ConcurrentHashMap<>();

    public String codeSeatId;
    public volatile List<AdsDTO> ads;
    public volatile int errorCode;
    /** The request's imp bean, which each ad of its answer carries. */
    public volatile AdxImpBean impBean;
    /** The ad the answer goes to (BaseAd sets an AdWorker of type 11). */
    public volatile AdWorker listener;

    public void loadAd(AdxImpBean impBean, ConfigCodeSeatDTO codeSeatConfig) {
        this.impBean = impBean;
        String url = RemoteConfig.instance.getString("hisavanaRequestUrl", null);
        // An id is made only when the bean has none, so an id the caller set is kept, and the
        // answer is matched by it.
        if (TextUtils.isEmpty(impBean.requestId)) {
            impBean.requestId = UUID.randomUUID().toString();
        }
        String body = AdRequestHelper.buildImpressionRequest(impBean);
        RequestParams params = new RequestParams();
        params.body = body;
        params.async = true;
        // The signature covers the url and the body as sent, so the body must not change after
        // this line.
        params.addHeader("x-tr-signature", AdWorker.buildSignature(url == null ? "" : url, body));
        AdRequestCallback callback = new AdRequestCallback(url, params, impBean.requestId);
        // Registered before sending, so an answer arriving on another thread finds the request in
        // pending.
        pending.put(impBean.requestId, this);
        // Without a server URL nothing is sent, and the failure runs at once on the caller's
        // thread.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(490, null, null);
            return;
        }
        CommonOkHttpClient.execute(params, callback, CommonRequest.createPostRequest(url, params, callback));
    }

    public void onAdsReceived(List<AdsDTO> ads) {
        this.ads = ads;
        // Each non-null ad carries this request's imp bean before the listener sees it; a null
        // list throws NullPointerException.
        for (AdsDTO ad : ads) {
            if (ad != null) {
                ad.setImpBeanRequest(impBean);
            }
        }
        // A local copy, as listener may change on another thread.
        AdWorker mListener = listener;
        if (mListener != null) {
            mListener.onRequestResult(ads, 0);
        }
    }

    public void onFailure(int code) {
        this.errorCode = code;
        AdWorker mListener = listener;
        if (mListener != null) {
            mListener.onRequestResult(null, code);
        }
    }

    public void destroy() {
        // Removes every pending entry that maps to this request, whatever its id. An answer
        // arriving later finds nothing and is dropped.
        pending.values().remove(this);
    }
}
