// Stand-in for the Unity Ads SDK (not served here): the AdMob 19 interstitial adapter's listener
// holder: its AdListener (app.ads.listener.AdEventForwarder) reports to the handler and, on load,
// to the load listener set for the current load.
package com.unity3d.scar.adapter.v1920.scarads;

import app.ads.listener.AdEventForwarder;
import com.google.android.gms.ads.AdListener;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public class ScarInterstitialAdListener {
    public final ScarInterstitialAdHandler handler;
    public IScarLoadListener loadListener;
    private final AdListener adListener = new AdEventForwarder(this, 2);

    public ScarInterstitialAdListener(ScarInterstitialAdHandler handler) {
        this.handler = handler;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setLoadListener(IScarLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
