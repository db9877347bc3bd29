package com.cloud.hisavana.sdk.common.tracking

/**
 * Where a click went down and up on the ad and the ad image's size, as the click URL reports them
 * (xd, yd, xu, yu, iw, ih); an impression has no touch, only the size.
 */
class DownUpPointBean(
    @JvmField var downX: Float,
    @JvmField var downY: Float,
    @JvmField var upX: Float,
    @JvmField var upY: Float,
    @JvmField var imageW: Int,
    @JvmField var imageH: Int,
) {
    /**
     * Names every field, for logging.
     */
    override fun toString() = "DownUpPointBean(downX=$downX, downY=$downY, upX=$upX, upY=$upY, imageW=$imageW, imageH=$imageH)"
}
