package adview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The ad SDK's banner view: the app adds it to a slot and calls destroy when the slot goes away.
 */
class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Releases the banner: its views are removed. */
    fun destroy() {
        removeAllViews()
    }
}
