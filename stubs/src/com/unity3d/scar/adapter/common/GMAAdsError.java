// Stand-in for the Unity Ads SDK (not served here): an AdMob adapter error for a placement.
package com.unity3d.scar.adapter.common;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public class GMAAdsError {
    private final String description;

    private GMAAdsError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** show before the ad has loaded. */
    public static GMAAdsError AdNotLoadedError(ScarAdMetadata metadata) {
        return new GMAAdsError("Cannot show ad that is not loaded for placement " + metadata.getPlacementId());
    }

    /** load without the query info of the placement's signals. */
    public static GMAAdsError QueryNotFoundError(ScarAdMetadata metadata) {
        return new GMAAdsError("Missing queryInfoMetadata for ad " + metadata.getPlacementId());
    }
}
