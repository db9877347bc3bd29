// Stands in for the phone maker's analytics SDK event that the event SDK records its own failures with
// (report.FailureCounter): a name and either the exception or a bundle of details.
package com.transsion.ga;

import android.os.Bundle;

public class AnalyticsEvent {
    public final String name;
    public final Bundle params;

    public AnalyticsEvent(final String name, final Exception e) {
        this.name = name;
        this.params = new Bundle();
        this.params.putString("e", e.getClass().getSimpleName());
    }

    public AnalyticsEvent(final String name, final Bundle params) {
        this.name = name;
        this.params = params;
    }
}
