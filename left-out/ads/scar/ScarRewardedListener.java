/*
 * An empty final subclass of the rewarded-ad callback that overrides no callbacks.
 */
package ads.scar;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public final class ScarRewardedListener extends RewardedAdCallback {
}
