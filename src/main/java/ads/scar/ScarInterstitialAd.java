/*
 * A SCAR interstitial ad. The constructor creates an InterstitialAd for the metadata's ad unit id
 * and wraps the handler in a listener. loadAd attaches that listener, stores the caller's load
 * listener on it, and starts loading. show then displays the ad only if loading has finished.
 */
package ads.scar;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v1920.scarads.ScarInterstitialAdListener;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public final class ScarInterstitialAd extends ScarAdLoaderBase {
  public final InterstitialAd interstitialAd;
  public final ScarInterstitialAdListener adListener;

  public ScarInterstitialAd(
          Context context,
          QueryInfo queryInfo,
          ScarAdMetadata scarAdConfig,
          IAdsErrorHandler adLoadCallback,
          ScarInterstitialAdHandler scarInterstitialAdHandler) {
    super(scarAdConfig, context, queryInfo, adLoadCallback);

    this.interstitialAd = new InterstitialAd(context);
    // This reads config, which the base constructor has already set, so the super call must come
    // first.
    this.interstitialAd.setAdUnitId(this.config.getAdUnitId());

    this.adListener = new ScarInterstitialAdListener(scarInterstitialAdHandler);
  }

  @Override
  public final void loadAd(IScarLoadListener scarAdSignalListener, AdRequest adRequest) {
    // The listener and the load listener are attached before loadAd so that callbacks from this
    // load reach them.
    this.interstitialAd.setAdListener(this.adListener.getAdListener());
    this.adListener.setLoadListener(scarAdSignalListener);
    this.interstitialAd.loadAd(adRequest);
  }

  @Override
  public final void show(Activity activity) {
    // Calling show before loading has finished does not display anything. Instead, an
    // ad-not-loaded error goes to the error handler held by the base class.
    if (this.interstitialAd.isLoaded()) {
      this.interstitialAd.show();
    } else {
      GMAAdsError error = GMAAdsError.AdNotLoadedError(this.config);
      this.listener.handleError(error);
    }
  }
}
