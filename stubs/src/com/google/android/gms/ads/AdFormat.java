// Stand-in for play-services-ads (not served here): the ad formats a query info is generated for.
package com.google.android.gms.ads;

/**
 * Only two formats, unlike play-services-ads, which has more, such as BANNER and NATIVE.
 */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
