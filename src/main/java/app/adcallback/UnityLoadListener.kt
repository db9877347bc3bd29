package app.adcallback

import android.util.Log
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * The result of the Unity Ads load that follows an app-open close: written to the log.
 */
class UnityLoadListener(val viewModel: MediaViewModel) : IUnityAdsLoadListener {
    /**
     * Only logs.
     */
    override fun onUnityAdsAdLoaded(placementId: String?) {
        Log.d("UnityLoadListener", "Unity ad loaded: $placementId")
    }

    /**
     * Any of the three may be null; string templates then print "null".
     */
    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        Log.d("UnityLoadListener", "Unity ad failed to load: $placementId $error $message")
    }
}
