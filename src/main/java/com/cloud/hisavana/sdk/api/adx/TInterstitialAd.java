/*
 * Wraps an InterstitialAdLoader for one code seat, and the app's listener and load calls go
 * straight to it. isReady checks the loader's latest ad, its load status and that no dialog has
 * been built yet. show builds a Screen, shows it and tells the loader's listener of the show. The
 * Screen is a CloseableAd: a full-screen dialog whose close button goes through CloseClickListener
 * and whose closeListener passes the close on to the loader's listener. destroy dismisses any
 * dialog and posts an InterDestroyTask for the loader.
 */
package com.cloud.hisavana.sdk.api.adx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.hisavana.sdk.AdWebViewClient;
import com.cloud.hisavana.sdk.ClickGuardHolder;
import com.cloud.hisavana.sdk.CloseClickListener;
import com.cloud.hisavana.sdk.CloseableAd;
import com.cloud.hisavana.sdk.InterDestroyTask;
import com.cloud.hisavana.sdk.InterstitialAdLoader;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.api.view.AdBadgeView;
import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import app.result.AppInfo;
import listener.AdListener2;

/**
 * The SDK's public interstitial for one code seat: loaded like the other ads, shown full screen
 * over an activity with the ad badge and a close button (throttled by CloseClickListener). An ad
 * with adm (HTML) is shown in a WebView whose AdWebViewClient reports the page load.
 */
public final class TInterstitialAd {
    public final InterstitialAdLoader loader;
    /**
     * Set by show; a non-null value makes isReady false.
     */
    private Screen screen;

    public TInterstitialAd(Context context, String codeSeatId) {
        this.loader = new InterstitialAdLoader(codeSeatId);
    }

    public void setListener(AdListener2 listener) {
        loader.adListener = listener;
    }

    public void loadAd() {
        loader.load();
    }

    /** Loaded, its image downloaded, and not shown yet. */
    public boolean isReady() {
        // Only load status 4 or 2 counts as ready, and only while this object has not built a
        // Screen.
        return loader.latestAd != null && (loader.loadStatus == 4 || loader.loadStatus == 2) && screen == null;
    }

    public boolean isShowing() {
        return screen != null && screen.isShowing();
    }

    /** Shows the ad over the activity; the listener hears of the show and, later, the close. */
    public void show(Activity activity) {
        AdsDTO ad = loader.latestAd;
        // With no loaded ad there is no dialog and the listener hears nothing.
        if (ad == null) {
            return;
        }
        Screen mScreen = new Screen(activity, ad);
        screen = mScreen;
        mScreen.dialog.show();
        // The show is reported as soon as the dialog is shown; it does not wait for a WebView page
        // to finish loading.
        loader.listener.onShown();
    }

    public void destroy() {
        if (screen != null) {
            screen.dialog.dismiss();
        }
        // The loader's teardown is posted through AppInfo rather than run here, so it comes after
        // this call returns.
        AppInfo.post(new InterDestroyTask(loader));
    }

    /** The full-screen dialog the ad is shown in. */
    private final class Screen extends CloseableAd {
        final Dialog dialog;
        private WebView webView;

        Screen(Activity activity, AdsDTO ad) {
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            View creative;
            // A null or empty adm means an image ad; if the material file is not on disk,
            // decodeMaterial returns null and the ImageView stays blank.
            if (TextUtils.isEmpty(ad.getAdm())) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(TaNativeInfo.decodeMaterial(TaNativeInfo.materialFile(ad.getAdImgUrl())));
                creative = image;
            } else {
                webView = new WebView(activity);
                webView.setWebViewClient(new AdWebViewClient(ad));
                // The HTML goes in as text with no base URL, so the page's relative links have
                // nothing to resolve against.
                webView.loadDataWithBaseURL(null, ad.getAdm(), "text/html", "utf-8", null);
                creative = webView;
            }
            // Taps on either kind of creative reach the loader's listener as clicks.
            creative.setOnClickListener(v -> loader.listener.onClicked());
            root.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(new AdBadgeView(activity, null), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            AdCloseView closeView = new AdCloseView(activity, null);
            // The close button shares the ClickGuardHolder instance and is given this Screen as
            // the ad it closes.
            closeView.setOnClickListener(new CloseClickListener(ClickGuardHolder.instance, this, ad, false, activity, closeView));
            root.addView(closeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(root);
            // The back key cannot dismiss the dialog, so the close button is the only way out.
            dialog.setCancelable(false);
            // The CloseableAd's closeListener; a close reaches the app as onClosed.
            closeListener = new AdListener2() {
                @Override
                public void onAdClosed() {
                    loader.listener.onClosed();
                }
            };
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void close() {
            // The dialog is dismissed first, then the WebView, if the ad had one, is destroyed and
            // must not be used again.
            dialog.dismiss();
            if (webView != null) {
                webView.destroy();
            }
        }
    }
}
