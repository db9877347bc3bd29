package ads.listeners;

import ads.scar3.RewardedScarHandler;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Load result of a rewarded ad. Kind 1, the only role built: owner is a RewardedScarHandler; the
 * loaded ad goes to its wrapper with the handler's full-screen callback, and both results go on
 * to the Unity handler.
 */
public final class ScarLoadCallback extends RewardedAdLoadCallback {
    public final Object owner;
    /**
     * Both callbacks cast owner to RewardedScarHandler whatever kind holds, so another owner type
     * throws ClassCastException.
     */
    public final int kind;

    public ScarLoadCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        RewardedScarHandler handler = (RewardedScarHandler) owner;
        // The ad is stored and given its full-screen callback before onAdLoaded, so the handler
        // finds it ready.
        handler.wrapper.ad = ad;
        ad.setFullScreenContentCallback(handler.mediationListener);
        handler.adHandler.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ((RewardedScarHandler) owner).adHandler.onAdFailedToLoad(error.getCode(), error.getMessage());
    }
}
