package vast;

import com.cloud.hisavana.sdk.SplashLoadWrapper;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * A VAST (video) ad's material load for a loader's material wrapper.
 */
public final class VastLoadTask {
    public final SplashLoadWrapper wrapper;
    public final int kind;
    public final AdsDTO ad;
    public final boolean preload;

    /**
     * Holds the load's inputs only; nothing here starts the load.
     */
    public VastLoadTask(SplashLoadWrapper wrapper, int kind, AdsDTO ad, boolean preload) {
        this.wrapper = wrapper;
        this.kind = kind;
        this.ad = ad;
        this.preload = preload;
    }
}
