/*
 * Logs the result of a form submission. On failure it resubmits the same form data through
 * AdDisplayHelper.submitForm with the retry count raised by one.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.net.impl.StringCallback;

public final class FormSubmitCallback extends StringCallback {
    public final int retryCount;
    public final String formData;

    public FormSubmitCallback(int retryCount, String formData) {
        super(0);
        this.retryCount = retryCount;
        this.formData = formData;
    }

    @Override
    public final void onFailure(int code, String message, Throwable throwable) {
        LogManager.getLogger().log(Log.DEBUG, "ssp", "sumbit form failure----->code: " + code + "  message: " + message);
        int nextRetry = retryCount + 1;
        // Starting from 0, at most three attempts are made: a failure at retry 2 gives 3 and stops
        // the resubmission.
        if (nextRetry < 3) {
            AdDisplayHelper.submitForm(nextRetry, formData);
        }
    }

    @Override
    public final void onSuccess(int code, String message) {
        LogManager.getLogger().log(Log.DEBUG, "ssp", "sumbit form success----->" + code);
    }
}
