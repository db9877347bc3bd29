/*
 * Bundles the load, reward and full-screen callback objects plus the rewarded ad handler that
 * ScarAdWrapper uses for any adType other than 0. Every callback is created in the constructor
 * with this object as its owner.
 */
package ads.scar3;

import com.google.ads.mediation.ScarFullScreenCallback;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import ads.listeners.AdListenerBase;
import ads.listeners.ScarLoadCallback;

/**
 * Handler for non-zero adType. The wrapper passes adListener to RewardedAd.load and
 * settingsListener to RewardedAd.show.
 */
public final class RewardedScarHandler extends AdListenerBase {
    public final ScarLoadCallback adListener;
    public final com.google.firebase.sessions.settings.ScarRewardListener settingsListener;
    public final ScarFullScreenCallback mediationListener;
    public final ScarRewardedAdHandler adHandler;
    public final ScarAdWrapper wrapper;

    /**
     * Must be assigned to the wrapper's adHandler before load or show run for a non-zero adType.
     * Both methods cast adHandler to this type, and any other handler type throws
     * ClassCastException.
     */
    public RewardedScarHandler(ScarRewardedAdHandler scarRewardedAdHandler, ScarAdWrapper wrapper) {
        this.adListener = new ScarLoadCallback(this, 1);
        this.settingsListener = new com.google.firebase.sessions.settings.ScarRewardListener(this, 8);
        this.mediationListener = new ScarFullScreenCallback(this, 5);
        this.adHandler = scarRewardedAdHandler;
        this.wrapper = wrapper;
    }
}
