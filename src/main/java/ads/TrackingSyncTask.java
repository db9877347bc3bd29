/*
 * Sends one sync summary from the stored attribution data, either as "click_sync" or as
 * "imp_sync". The choice depends on eventType, and both events share the timestamp, error, count,
 * failure, link and creative fields.
 */
package ads;

import android.os.Bundle;

import app.tracking.RawEventBatch;

import com.cloud.hisavana.sdk.ext.attr.AttrData;

public final class TrackingSyncTask implements Runnable {

    public final int eventType; // 0 for click, anything else for impression
    public final AttrData data;

    public TrackingSyncTask(AttrData data, int eventType) {
        this.eventType = eventType;
        this.data = data;
    }

    /**
     * Requires non-null data, which both branches read without a null check.
     */
    @Override
    public void run() {
        Bundle bundle = AdEventReporter.buildCommonParams(null);
        // The only difference between the branches is the event name and the "type" field, which
        // only clicks include.
        switch (eventType) {
            case 0: // click
                bundle.putLong("event_ts", data.getEventTs());
                bundle.putInt("type", data.getType());
                bundle.putInt("error_code", data.getErrorCode());
                bundle.putInt("ct", data.getCount());
                bundle.putInt("fail_c", data.getFailCount());
                bundle.putString("error_list", data.getErrorList());
                bundle.putString("link_id", data.getLinkId());
                bundle.putString("ad_creative_ids", data.getCreatives());
                RawEventBatch batch = new RawEventBatch("click_sync", 8765);
                batch.addParams(bundle);
                batch.flush();
                break;
            default: // impression
                bundle.putLong("event_ts", data.getEventTs());
                bundle.putInt("error_code", data.getErrorCode());
                bundle.putInt("ct", data.getCount());
                bundle.putInt("fail_c", data.getFailCount());
                bundle.putString("error_list", data.getErrorList());
                bundle.putString("link_id", data.getLinkId());
                bundle.putString("ad_creative_ids", data.getCreatives());
                RawEventBatch batch1 = new RawEventBatch("imp_sync", 8765);
                batch1.addParams(bundle);
                batch1.flush();
                break;
        }
    }
}
