package ads.scar3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.welroto.easy.files.finder.admob.AdmobLoadCallback;

import ads.callbacks.AdCallback;
import ads.common.AdMetadata;
import ads.common.ScarAd;
import ads.interstitial.InterstitialAdLoader;
import ads.listeners.AdListenerBase;
import ads.listeners.ScarLoadCallback;
import ads.rewarded.RewardedAdLoader;

/**
 * adType 0 is an interstitial ad; every other value is treated as rewarded. adHandler must be the
 * matching handler type before load or show runs, or the casts fail.
 */
public final class ScarAdWrapper implements ScarAd {
    @Override
    public void show(Activity activity) {
        // When ad is null, an error built from config goes to errorHandler instead of showing
        // anything. When ad is set, it must match adType, or the cast throws.
        switch (this.adType) {
            case 0: {
                if (this.ad != null) {
                    var interstitialAd = (InterstitialAdLoader) this.ad;
                    interstitialAd.show(activity);
                } else {
                    var error = com.unity3d.scar.adapter.common.a_2.a(this.config);
                    this.errorHandler.handleError(error);
                }
                break;
            }
            default: {
                if (this.ad != null) {
                    var rewardedAd = (RewardedAdLoader) this.ad;
                    rewardedAd.show(activity, ((RewardedScarHandler) this.adHandler).settingsListener);
                } else {
                    var error = com.unity3d.scar.adapter.common.a_2.a(this.config);
                    this.errorHandler.handleError(error);
                }
                break;
            }
        }
    }

    public final void load(AdRequest adRequest) {
        // The load callback comes from adHandler, so adHandler must be assigned before load. It is
        // not set in the constructor.
        switch (this.adType) {
            case 0: {
                String adUnitId = this.config.adUnitId;
                AdmobLoadCallback loadCallback = ((InterstitialScarHandler) this.adHandler).adListener;
                InterstitialAdLoader.load(this.context, adUnitId, adRequest, loadCallback);
                break;
            }
            default: {
                String adUnitId = this.config.adUnitId;
                ScarLoadCallback loadCallback = ((RewardedScarHandler) this.adHandler).adListener;
                RewardedAdLoader.load(this.context, adUnitId, adRequest, loadCallback);
                break;
            }
        }
    }

    public final int adType;
    public final Context context;
    public final AdMetadata config;
    public final AdCallback adCallback;
    public final com.unity3d.scar.adapter.common.b_2 errorHandler;
    /**
     * Assigned after construction. load and show cast it by adType.
     */
    public AdListenerBase adHandler;
    public Object ad;

    public ScarAdWrapper(Context context, AdMetadata config, AdCallback adCallback,
                         com.unity3d.scar.adapter.common.b_2 errorHandler, int adType) {
        this.adType = adType;
        this.context = context;
        this.config = config;
        this.adCallback = adCallback;
        this.errorHandler = errorHandler;
    }
}
