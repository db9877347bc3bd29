package cache;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

/**
 * Releases native infos a loader no longer shows: they are cut from their loader.
 */
public final class NativeInfoRecycler {
    public static final NativeInfoRecycler INSTANCE = new NativeInfoRecycler();
    public static final NativeInfoRecycler instance = INSTANCE;

    private NativeInfoRecycler() {
    }

    public void recycle(TaNativeInfo info) {
        info.setNativeBridge(null);
    }

    /**
     * Destroying does no more than recycling: both only cut the info's native bridge.
     */
    public void destroy(TaNativeInfo info) {
        recycle(info);
    }
}
