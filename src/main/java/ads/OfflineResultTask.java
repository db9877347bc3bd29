/*
 * Sends an "offline_result" event made of the common parameters plus the code seat id, request
 * type and error code. It builds everything inside run(), so the common parameters reflect the
 * moment the task executes.
 */
package ads;

import android.os.Bundle;

import report.ReportEvent;

public final class OfflineResultTask implements Runnable {

    public final String codeSeatId;

    public final int requestType;

    public final int errorCode;

    public OfflineResultTask(String codeSeatId, int requestType, int errorCode) {
        this.codeSeatId = codeSeatId;
        this.requestType = requestType;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        Bundle bundle = AdEventReporter.buildCommonParams(null);
        bundle.putString("code_seat_id", this.codeSeatId);
        bundle.putInt("request_type", this.requestType);
        // The int error code is sent as text; for example, 3007 becomes "3007".
        bundle.putString("error_code", String.valueOf(this.errorCode));
        ReportEvent event = new ReportEvent("offline_result", 8765);
        event.addParams(bundle);
        event.send();
    }
}
