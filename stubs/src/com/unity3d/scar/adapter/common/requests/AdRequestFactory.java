// Stand-in for the Unity Ads SDK (not served here): gives the AdMob adapters the request builder for
// their signal queries.
package com.unity3d.scar.adapter.common.requests;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest.Builder newAdRequestBuilder() {
        return new AdRequest.Builder();
    }
}
