/*
 * A template for loading SCAR ads. load builds an AdRequest from the stored query info and the
 * metadata's ad string, then passes it to the subclass's loadAd. When there is no query info, it
 * reports a query-not-found error to the stored error handler instead and never calls loadAd.
 */
package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.IScarAd;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public abstract class ScarAdLoaderBase implements IScarAd {
  /**
   * The config, query info and error handler are set once in the constructor and read by
   * subclasses when they load and show.
   */
  public final ScarAdMetadata config;
  public final QueryInfo queryInfo;
  public final IAdsErrorHandler listener;

  public ScarAdLoaderBase(
          ScarAdMetadata scarAdConfig, Context context, QueryInfo queryInfo,
          IAdsErrorHandler adLoadListener) {
    this.config = scarAdConfig;
    this.queryInfo = queryInfo;
    this.listener = adLoadListener;
  }

  /** Load the specific type of ad */
  public abstract void loadAd(
          IScarLoadListener scarAdSignalListener, AdRequest adRequest);

  /** Method to load the ad */
  @Override
  public final void load(IScarLoadListener scarAdSignalListener) {
    if (queryInfo != null) {
      // AdInfo pairs the query info with the ad string from the metadata, and the request is built
      // around it.
      AdInfo adInfo = new AdInfo(queryInfo, config.getAdString());
      AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
      loadAd(scarAdSignalListener, adRequest);
    } else {
      GMAAdsError scarAdMetadata = GMAAdsError.QueryNotFoundError(this.config);
      listener.handleError(scarAdMetadata);
    }
  }

}
