package ads.scar;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.n0_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import scar.ScarAdConfig;
import scar.ScarAdListener;

public final class ScarInterstitialAd extends ScarAdLoaderBase {
  public final InterstitialAd interstitialAd;
  public final n0_2 adListener;

  public ScarInterstitialAd(
          Context context,
          QueryInfo queryInfo,
          ScarAdConfig scarAdConfig,
          com.unity3d.scar.adapter.common.b_2 adLoadCallback,
          ScarInterstitialAdHandler scarInterstitialAdHandler) {
    super(scarAdConfig, context, queryInfo, adLoadCallback);

    // The ad unit ID is read from the config once, so each instance serves a single unit.
    this.interstitialAd = new InterstitialAd(context);
    this.interstitialAd.setAdUnitId(this.config.getAdUnitId());

    this.adListener = new n0_2(scarInterstitialAdHandler, 23);
  }

  @Override
  public final void loadAd(ScarAdListener scarAdSignalListener, AdRequest adRequest) {
    // The listener is attached and handed the signal listener before loadAd is called, so
    // callbacks from this load reach it.
    this.interstitialAd.setAdListener(this.adListener.z());
    this.adListener.Z(scarAdSignalListener);
    this.interstitialAd.loadAd(adRequest);
  }

  @Override
  public final void show(Activity activity) {
    // Calling show before the ad has loaded reports an error to the load listener instead of
    // showing anything.
    if (this.interstitialAd.isLoaded()) {
      this.interstitialAd.show();
    } else {
      com.unity3d.scar.adapter.common.a_2 error = com.unity3d.scar.adapter.common.a_2.a(this.config);
      this.listener.handleError(error);
    }
  }
}
