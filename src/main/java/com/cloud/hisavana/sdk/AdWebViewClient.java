/*
 * Reports WebView load outcomes for one ad through AdEventReporter: code 4 when a resource fails
 * and code 5 when a page finishes, each after the default WebViewClient handling.
 */
package com.cloud.hisavana.sdk;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import ads.AdEventReporter;

public final class AdWebViewClient extends WebViewClient  {
    public final AdsDTO ad;

    public AdWebViewClient(AdsDTO reference) {
        super();
        this.ad = reference;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // This overload is called for subresource failures as well as for the main page, so a
        // single page can report code 4 several times.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        AdEventReporter.reportAdCode(ad, 4);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        AdEventReporter.reportAdCode(ad, 5);
    }
}
