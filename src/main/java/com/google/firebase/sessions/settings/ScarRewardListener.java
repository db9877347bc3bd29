package com.google.firebase.sessions.settings;

import ads.scar3.RewardedScarHandler;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Kind 8: the reward listener RewardedScarHandler hands to RewardedAd.show; the reward goes on to
 * the Unity handler.
 */
public final class ScarRewardListener implements OnUserEarnedRewardListener {
    public final Object owner;
    public final int kind;

    public ScarRewardListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * The RewardItem's type and amount are not passed on; the Unity handler only learns that a
     * reward was earned. owner must be a RewardedScarHandler.
     */
    @Override
    public void onUserEarnedReward(RewardItem reward) {
        ((RewardedScarHandler) owner).adHandler.onUserEarnedReward();
    }
}
