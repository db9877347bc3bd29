// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads is not served): initialize and load, no network.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static String gameId;

    private UnityAds() {}

    public static void initialize(Context context, String gameId, boolean testMode) {
        // This counts as initialized at once, while the SDK initializes asynchronously and can
        // fail.
        UnityAds.gameId = gameId;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    /** Loads a placeholder for the ad unit; as the SDK does, a load before initialize fails. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!isInitialized()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placementId is empty");
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED,
        INTERNAL_ERROR,
        INVALID_ARGUMENT,
        NO_FILL,
        TIMEOUT
    }
}
