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

    /** How the banner was closed, for the close report (null until it is closed). */
    var closeTypeUsedForTrack: String? = null

    /** Closes the banner: it leaves its slot. */
    fun close() {
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    /** Releases the banner: its views are removed. */
    fun destroy() {
        removeAllViews()
    }
}
