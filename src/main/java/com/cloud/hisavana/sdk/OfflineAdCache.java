package com.cloud.hisavana.sdk;

import android.net.Uri;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.database.HisavanaContentProvider;

import app.result.TaskCenter;

/**
 * The offline ads kept in this app's HisavanaContentProvider (ad_data): update stores an offline
 * ad's show count (OfflineAdTask type 2).
 */
public final class OfflineAdCache {
    public static final OfflineAdCache INSTANCE = new OfflineAdCache();

    private OfflineAdCache() {
    }

    public void update(AdsDTO ad) {
        // The provider's ad_data table under this app's authority. The write is handed to
        // TaskCenter rather than done in the caller.
        Uri adData = Uri.parse("content://" + HisavanaContentProvider.authority + "/ad_data");
        TaskCenter.instance.execute(new OfflineAdTask(new AdWorker(adData, 1), ad, 2));
    }
}
