package download

import com.cloud.hisavana.sdk.common.bean.AdImage
import com.cloud.hisavana.sdk.common.constant.TaErrorCode

/**
 * The result of one material download: the image that was stored, or the error that stopped it.
 * type names the kind of callback.
 */
abstract class BaseCallback(@JvmField val type: Int) {
    abstract fun onError(error: TaErrorCode?)

    abstract fun onImageDownloaded(loadCount: Int, mediaBean: AdImage?)
}
