// Stand-in for the Unity Ads SDK (not served here): takes one placement's signal into the result
// (and its query info into the storage, when there is one) and leaves the group.
package com.unity3d.scar.adapter.common.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class SignalCallbackListener {
    public final DispatchGroup dispatchGroup;
    public final SignalsStorage signalsStorage;
    public final SignalsResult signalsResult;

    public SignalCallbackListener(DispatchGroup dispatchGroup, SignalsStorage signalsStorage, SignalsResult signalsResult) {
        this.dispatchGroup = dispatchGroup;
        this.signalsStorage = signalsStorage;
        this.signalsResult = signalsResult;
    }

    public void onSuccess(String placementId, String signal, QueryInfo queryInfo) {
        signalsResult.getSignals().put(placementId, signal);
        if (signalsStorage != null) {
            signalsStorage.put(placementId, queryInfo);
        }
        dispatchGroup.leave();
    }
}
