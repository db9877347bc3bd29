/*
 * Loads and shows one SCAR ad, choosing the API by adType: 0 means interstitial and any other
 * value means rewarded. load hands the ad request to the matching load method, using a callback
 * taken from adHandler, so adHandler must already be the handler type that matches adType. show
 * displays the stored ad, or reports an ad-not-loaded error through errorHandler while ad is still
 * null. Nothing in this class assigns ad or adHandler; both are public and written from outside.
 */
package ads.scar3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.welroto.easy.files.finder.admob.InterstitialAdCallback;

import ads.common.ScarAd;
import ads.listeners.AdListenerBase;
import ads.listeners.ScarLoadCallback;

public final class ScarAdWrapper implements ScarAd {
    @Override
    public void show(Activity activity) {
        switch (this.adType) {
            case 0: {
                if (this.ad != null) {
                    var interstitialAd = (InterstitialAd) this.ad;
                    interstitialAd.show(activity);
                } else {
                    var error = GMAAdsError.AdNotLoadedError(this.config);
                    this.errorHandler.handleError(error);
                }
                break;
            }
            default: {
                if (this.ad != null) {
                    var rewardedAd = (RewardedAd) this.ad;
                    // The rewarded path passes the handler's settingsListener as the reward
                    // callback. An interstitial handler paired with a non-zero adType fails at
                    // this cast only when an ad is present.
                    rewardedAd.show(activity, ((RewardedScarHandler) this.adHandler).settingsListener);
                } else {
                    var error = GMAAdsError.AdNotLoadedError(this.config);
                    this.errorHandler.handleError(error);
                }
                break;
            }
        }
    }

    public final void load(AdRequest adRequest) {
        // Both branches read the ad unit id from config. They differ only in the load API and the
        // callback taken from the handler.
        switch (this.adType) {
            case 0: {
                String adUnitId = this.config.getAdUnitId();
                InterstitialAdCallback loadCallback = ((InterstitialScarHandler) this.adHandler).adListener;
                InterstitialAd.load(this.context, adUnitId, adRequest, loadCallback);
                break;
            }
            default: {
                String adUnitId = this.config.getAdUnitId();
                ScarLoadCallback loadCallback = ((RewardedScarHandler) this.adHandler).adListener;
                RewardedAd.load(this.context, adUnitId, adRequest, loadCallback);
                break;
            }
        }
    }

    public final int adType;
    public final Context context;
    public final ScarAdMetadata config;
    public final QueryInfo adCallback;
    public final IAdsErrorHandler errorHandler;
    /**
     * adHandler and ad are the only mutable fields. ad must hold an InterstitialAd when adType is
     * 0 and a RewardedAd otherwise, matching the casts in show.
     */
    public AdListenerBase adHandler;
    public Object ad;

    public ScarAdWrapper(Context context, ScarAdMetadata config, QueryInfo adCallback,
                         IAdsErrorHandler errorHandler, int adType) {
        this.adType = adType;
        this.context = context;
        this.config = config;
        this.adCallback = adCallback;
        this.errorHandler = errorHandler;
    }
}
