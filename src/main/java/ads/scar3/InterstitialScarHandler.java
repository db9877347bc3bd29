/*
 * Bundles the callback objects and the interstitial ad handler that ScarAdWrapper uses when its
 * adType is 0. Every field is final and set in the constructor, and each callback is given this
 * object as its owner.
 */
package ads.scar3;

import com.google.ads.mediation.ScarFullScreenCallback;
import com.welroto.easy.files.finder.admob.InterstitialAdCallback;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import ads.listeners.AdListenerBase;

/**
 * Handler for adType 0. The wrapper passes adListener to InterstitialAd.load.
 */
public final class InterstitialScarHandler extends AdListenerBase {
    public final InterstitialAdCallback adListener;
    public final ScarFullScreenCallback mediationListener;
    public final ScarInterstitialAdHandler adHandler;
    public final ScarAdWrapper wrapper;

    /**
     * The wrapper is only stored here, not told about this handler. ScarAdWrapper.adHandler must
     * be set to this object separately before load runs.
     */
    public InterstitialScarHandler(ScarInterstitialAdHandler scarInterstitialAdHandler, ScarAdWrapper wrapper) {
        this.adListener = new InterstitialAdCallback(this, 2);
        this.mediationListener = new ScarFullScreenCallback(this, 4);
        this.adHandler = scarInterstitialAdHandler;
        this.wrapper = wrapper;
    }
}
