package adview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.result.AppInfo
import com.cloud.hisavana.sdk.AdErrorListener
import com.cloud.hisavana.sdk.BannerLoadTask
import listener.AdListener2

/**
 * The ad SDK's banner view: the app adds it to a slot and calls destroy when the slot goes away.
 * It loads the banner of a code seat and shows its image.
 */
class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The banner of the code seat this view loads (set by loadAd). */
    var banner: AdErrorListener? = null
    private var listener: AdListener2? = null

    /** How the banner was closed, for the close report (null until it is closed). */
    var closeTypeUsedForTrack: String? = null

    fun setListener(listener: AdListener2?) {
        this.listener = listener
        // An existing banner gets the new listener at once; a later loadAd passes it again.
        banner?.adListener = listener
    }

    /** Starts loading the code seat's banner; the result reaches the listener. */
    fun loadAd(codeSeatId: String) {
        // One banner is made per view and reused by later loadAd calls, even with a different
        // codeSeatId.
        val core = banner ?: AdErrorListener(codeSeatId, this).also { banner = it }
        core.adListener = listener
        AppInfo.post(BannerLoadTask(core, 0))
    }

    /** Closes the banner: it leaves its slot. */
    fun close() {
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    /** Releases the banner: its views are removed. */
    fun destroy() {
        // Kind 1 runs on the calling thread, while loadAd posts kind 0.
        banner?.let { BannerLoadTask(it, 1).run() }
        // After destroy, the next loadAd builds a new banner.
        banner = null
        removeAllViews()
    }
}
