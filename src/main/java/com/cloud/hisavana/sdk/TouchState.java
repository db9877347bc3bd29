package com.cloud.hisavana.sdk;

import android.view.View;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A native loader's shown state: its prepared native infos and the views that carry its click and
 * touch listeners, by info.
 */
public final class TouchState {
    public final NativeAdLoader ad;
    public ArrayList<TaNativeInfo> nativeInfos;
    /**
     * The views for each native info, so that their listeners can be found again by info.
     */
    public final HashMap<TaNativeInfo, List<View>> viewListeners = new HashMap<>();

    public TouchState(NativeAdLoader loader) {
        this.ad = loader;
    }
}
