// Stand-in for the Unity Ads SDK (not served here): an ad the AdMob adapter loads and shows.
package com.unity3d.scar.adapter.common.scarads;

import android.app.Activity;

public interface IScarAd {
    void load(IScarLoadListener loadListener);

    void show(Activity activity);
}
