// Stand-in for play-services-ads (not served here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();
}
