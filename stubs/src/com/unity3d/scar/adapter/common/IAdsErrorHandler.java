// Stand-in for the Unity Ads SDK (not served here): where the AdMob adapters report their errors.
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler {
    void handleError(GMAAdsError error);
}
