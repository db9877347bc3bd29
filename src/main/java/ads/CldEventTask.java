/*
 * Sends one of four event kinds, chosen by eventType in run. Each kind reads payload and
 * triggerType in its own way, as a request id, code seat id, download URL, trigger type, request
 * type, error code or download status.
 */
package ads;

import android.os.Bundle;

import app.tracking.RawEventBatch;
import config.AppConfig;

public final class CldEventTask implements Runnable {

    public final int eventType; // 0 for CLD request, 1 for offline judge, 2 for default return, else material slice download
    public final int triggerType;
    public final String payload;

    /**
     * This constructor always creates the request event (kind 0). Note that its argument order
     * (int, String) differs from the three-argument constructor.
     */
    public CldEventTask(int triggerType, String payload) {
        this.eventType = 0;
        this.triggerType = triggerType;
        this.payload = payload;
    }

    /**
     * The arguments are payload first, then triggerType, then eventType, so swapping the two ints
     * selects a different event kind.
     */
    public CldEventTask(String payload, int triggerType, int eventType) {
        this.eventType = eventType;
        this.payload = payload;
        this.triggerType = triggerType;
    }

    @Override
    public void run() {
        Bundle bundle;
        switch (eventType) {
            // Here payload is the config request id, and triggerType is sent as trigger_type.
            case 0: // ad_cld_request
                bundle = AdEventReporter.buildCommonParams(null);
                bundle.putString("app_id", AppConfig.getApplicationId());
                bundle.putLong("event_ts", System.currentTimeMillis());
                bundle.putInt("trigger_type", triggerType);
                bundle.putString("cld_request_id", payload);
                RawEventBatch batch = new RawEventBatch("ad_cld_request", 8765);
                batch.addParams(bundle);
                batch.flush();
                break;
            // payload is the code seat id, and triggerType is sent as request_type.
            case 1: // offline_start_judge
                bundle = AdEventReporter.buildCommonParams(null);
                bundle.putString("code_seat_id", payload);
                bundle.putInt("request_type", triggerType);
                RawEventBatch batch1 = new RawEventBatch("offline_start_judge", 8765);
                batch1.addParams(bundle);
                batch1.flush();
                break;
            // triggerType is sent as a string error code, so 5 becomes "5".
            case 2: // ssp_ad_return_default
                bundle = AdEventReporter.buildCommonParams(null);
                bundle.putString("request_id", payload);
                bundle.putString("app_id", AppConfig.getApplicationId());
                bundle.putString("error_code", String.valueOf(triggerType));
                RawEventBatch batch2 = new RawEventBatch("ssp_ad_return_default", 8765);
                batch2.addParams(bundle);
                batch2.flush();
                break;
            // Any other eventType, such as 3 or -1, ends up here. payload is the download URL,
            // triggerType is sent as m_status, and download_way and file_size are fixed at 2 and
            // 0.
            default: // material_slice_download
                bundle = AdEventReporter.buildCommonParams(null);
                bundle.putString("download_url", payload);
                bundle.putLong("event_ts", System.currentTimeMillis());
                bundle.putInt("download_way", 2);
                bundle.putInt("m_status", triggerType);
                bundle.putLong("file_size", 0L);
                RawEventBatch batch3 = new RawEventBatch("material_slice_download", 8765);
                batch3.addParams(bundle);
                batch3.flush();
                break;
        }
    }
}
