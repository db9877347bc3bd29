// Stand-in for play-services-ads (not served here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {
    private final AdInfo adInfo;

    private AdRequest(Builder builder) {
        adInfo = builder.adInfo;
    }

    /** The bid (query info and ad string) this request loads, or null for a plain request. */
    AdInfo getAdInfo() {
        return adInfo;
    }

    public static final class Builder {
        private AdInfo adInfo;

        /** Loads the ad a bidder returned for a query info instead of asking the ad server. */
        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
