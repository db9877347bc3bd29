package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import scar.ScarAdConfig;
import scar.ScarAdListener;
import scar.ScarAdLoader;

/**
 * Shared load path for ad loaders. Subclasses only issue the type-specific load from a ready-built
 * AdRequest.
 */
public abstract class ScarAdLoaderBase implements ScarAdLoader {
  public final ScarAdConfig config;
  public final QueryInfo queryInfo;
  /**
   * Load failures go to this listener, not to the signal listener passed to load.
   */
  public final com.unity3d.scar.adapter.common.b_2 listener;

  public ScarAdLoaderBase(
          ScarAdConfig scarAdConfig, Context context, QueryInfo queryInfo,
          com.unity3d.scar.adapter.common.b_2 adLoadListener) {
    this.config = scarAdConfig;
    this.queryInfo = queryInfo;
    this.listener = adLoadListener;
  }

  /** Load the specific type of ad */
  public abstract void loadAd(
          ScarAdListener scarAdSignalListener, AdRequest adRequest);

  /** Method to load the ad */
  @Override
  public final void load(ScarAdListener scarAdSignalListener) {
    // Without query info no AdRequest can be built, so the error goes to the load listener and
    // loadAd is never called.
    if (queryInfo != null) {
      AdInfo adInfo = new AdInfo(queryInfo, config.getAdString());
      AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
      loadAd(scarAdSignalListener, adRequest);
    } else {
      com.unity3d.scar.adapter.common.a_2 scarAdMetadata = com.unity3d.scar.adapter.common.a_2.b(this.config);
      listener.handleError(scarAdMetadata);
    }
  }

}
