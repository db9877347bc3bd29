// Stand-in for the Unity Ads SDK (not served here): the query info of each placement's signal, kept
// for the ad load that answers it.
package com.unity3d.scar.adapter.common.signals;

import com.google.android.gms.ads.query.QueryInfo;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalsStorage {
    private final Map<String, QueryInfo> queryInfos = new ConcurrentHashMap<>();

    public void put(String placementId, QueryInfo queryInfo) {
        queryInfos.put(placementId, queryInfo);
    }

    public QueryInfo get(String placementId) {
        return queryInfos.get(placementId);
    }
}
