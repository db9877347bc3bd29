package ads.video

import K2.s
import android.view.View
import com.cloud.hisavana.sdk.a0_2
import com.cloud.hisavana.sdk.common.widget.video.AdVideoView
import com.cloud.hisavana.sdk.manager.VideoMeasureManager
import com.cloud.hisavana.sdk.y_2
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.h0_2
import java.lang.ref.WeakReference

class AdVideoPlayerListener(val videoView: AdVideoView) : h0_2 {

    /**
     * Logs at level 5, then hands the error to d; with no d the error is only logged.
     */
    override fun a(error: PlaybackException) {
        y_2.f().d(5, "AdVideoView", "errorCode == " + error.errorCode + ", error message == " + error.message)
        videoView.d?.a(error)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        videoView.apply {
            y_2.f().d(3, "AdVideoView", "onIsPlayingChanged  -----> isPlaying = $isPlaying")
            if (isPlaying) {
                d?.apply {
                    // Setting f_2 here means later resumes skip e() and measurement registration.
                    if (!f_2) {
                        f_2 = true
                        e()
                        if (H) {
                            // register the playing view for video ad measurement
                            val measureItem = a0_2()
                            measureItem.a = p
                            measureItem.b = WeakReference(videoView)
                            measureItem.c = WeakReference(J)
                            y_2.f().d(3, "VideoMeasureManager", "-------------> add video ad measure")
                            VideoMeasureManager.a.post(f4.a_2(measureItem, 18))
                        }
                    }
                }
                b.visibility = View.GONE
                post(I)
            } else {
                removeCallbacks(I)
            }
            // d hears every change, after the view's own handling above.
            d?.onIsPlayingChanged(isPlaying)
        }

    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        videoView.apply {
            // Only states 2, 3 and 4 act; any other value does nothing.
            when (playbackState) {
                // ready
                3 -> {
                    y_2.f().d(3, "AdVideoView", "current status is loading completed")
                    d?.s()
                    AdVideoView.a(this)
                }
                // buffering
                2 -> {
                    y_2.f().d(3, "AdVideoView", "current status is loading.....")
                }
                // ended
                4 -> {
                    y_2.f().d(3, "AdVideoView", "current status is playing finished")
                    removeCallbacks(I)
                    // Skipped unless both d and c exist; k gets player.I() twice with 100, then
                    // c() is called.
                    d?.let { listener ->
                        c?.let { player ->
                            listener.k(player.I(), player.I(), 100)
                            listener.c()
                        }
                    }
                }
            }
        }
    }

    override fun onVolumeChanged(volume: Float) {
        y_2.f().d(3, "AdVideoView", "onVolumeChanged ----> volume = $volume")
        videoView.d?.onVolumeChanged(volume)
    }

    override fun q(videoSize: s) {
        y_2.f().d(3, "AdVideoView", "onVideoSizeChanged ------> ")
        AdVideoView.a(videoView)
    }
}
