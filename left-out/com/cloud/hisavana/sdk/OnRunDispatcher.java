/*
 * Forwards one ad lifecycle event to an AdEventCallback when run, chosen by the action code fixed
 * at construction: 0 loaded, 1 shown, 2 clicked, 3 closed, and any other value completed.
 */
package com.cloud.hisavana.sdk;

import callback.AdEventCallback;
import app.result.ActionTask;

public final class OnRunDispatcher implements ActionTask {
    public final int action;
    public final AdEventCallback target;
    public OnRunDispatcher(AdEventCallback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onRun() {
        // A null target is not caught at construction, so it throws NullPointerException here, on
        // whichever branch is picked.
        switch (this.action) {
            case 0:
                target.onAdLoaded();
                break;
            case 1:
                target.onAdShow();
                break;
            case 2:
                target.onAdClicked();
                break;
            case 3:
                target.onAdClosed();
                break;
            default:
                target.onAdCompleted();
                break;
        }
    }
}
