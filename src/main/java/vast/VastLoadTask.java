package vast;

import com.cloud.hisavana.sdk.SplashLoadTask2;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * A VAST (video) ad's material load for a loader's material wrapper.
 */
public final class VastLoadTask {
    public final SplashLoadTask2 wrapper;
    public final int kind;
    public final AdsDTO ad;
    public final boolean preload;

    public VastLoadTask(SplashLoadTask2 wrapper, int kind, AdsDTO ad, boolean preload) {
        this.wrapper = wrapper;
        this.kind = kind;
        this.ad = ad;
        this.preload = preload;
    }
}
