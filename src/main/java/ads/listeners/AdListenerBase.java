package ads.listeners;

/**
 * The base of the Unity Ads AdMob 20+ listener bundles (ads.scar3.InterstitialScarHandler and
 * RewardedScarHandler). ScarAdWrapper keeps either one under this type and casts it by its adType.
 */
public abstract class AdListenerBase {
}
