// Stand-in for the Unity Ads SDK (not served here): the base of the AdMob adapters' signal
// collectors, which the SDK asks for a placement's signal (or a bidding signal) in a group.
package com.unity3d.scar.adapter.common.signals;

import android.content.Context;
import com.unity3d.scar.adapter.common.DispatchGroup;

public abstract class SignalsCollectorBase {
    /** The bidding signal of a format (interstitial or rewarded), without a placement. */
    public abstract void querySignal(Context context, boolean interstitial, DispatchGroup group, SignalsResult result);

    public abstract void querySignalByName(Context context, String placementId, boolean interstitial, DispatchGroup group, SignalsResult result);

    public static void reportFailure(String message, DispatchGroup group, SignalsResult result) {
        result.message = message;
        group.leave();
    }
}
