/*
 * Runs one deferred action chosen by type. Type 0 releases a RewardedAd target; any other value
 * calls onPaidEvent on an AdListener2 target.
 */
package com.cloud.hisavana.sdk;

import listener.AdListener2;
import app.result.ActionTask;

public final class DispatchTask implements ActionTask, SdkMarker {
    public DispatchTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final int type;
    public final Object target;

    @Override
    public void onRun() {
        // The target must be of the class that matches the type, or the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                ((RewardedAd) target).release();
                break;
            default:
                ((AdListener2) target).onPaidEvent();
                break;
        }
    }
}
