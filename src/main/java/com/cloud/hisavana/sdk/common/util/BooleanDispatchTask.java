/*
 * An action that turns an integer state into a boolean result for an AdWorker. Both fields are
 * fixed at construction, so each task delivers one outcome.
 */
package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.AdWorker;

import app.result.ActionTask;

/**
 * <p><strong> dispatch Boolean status</strong> </p>
 */
public final class BooleanDispatchTask implements ActionTask {

    public final AdWorker target;
    public final int state;

    /**
     * constructor
     *
     * @param target {@link AdWorker}
     * @param state  status
     */
    public BooleanDispatchTask(final AdWorker target, final int state) {
        this.state = state;
        this.target = target;
    }

    @Override
    public final void onRun() {
        // Only state 0 reports true. Any other value, for example 1 or -1, reports false.
        switch (state) {
            case 0:
                target.onResult(true);
                break;
            default:
                target.onResult(false);
                break;
        }
    }
}
