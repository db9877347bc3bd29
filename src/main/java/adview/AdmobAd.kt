package adview

import com.cloud.hisavana.sdk.RewardedAd

/**
 * The app's holder of its in-house full-screen ad (MediaViewModel's app-open ad): the SDK's
 * rewarded ad, released through DispatchTask type 0.
 */
class AdmobAd {
    /**
     * Null while no ad is held.
     */
    var ad: RewardedAd? = null
}
