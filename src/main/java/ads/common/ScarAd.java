package ads.common;

import android.app.Activity;

/** An AdMob 20+ ad of the Unity Ads adapters, shown over an activity. */
public interface ScarAd {
    /**
     * Shows the ad over the activity passed in.
     */
    void show(Activity activity);
}
