package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of the stored tracking beans that RetryTrackingDbManager.queryTrackingData reads back.
 */
public final class TrackingListType extends TypeToken<List<DiskTrackingBean>> {
}
