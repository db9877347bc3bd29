// Stand-in for the Unity Ads SDK (not served here): told when an adapter's ad has loaded.
package com.unity3d.scar.adapter.common.scarads;

public interface IScarLoadListener {
    void onAdLoaded();
}
