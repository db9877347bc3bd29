package com.welroto.easy.files.finder.screen.other

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.welroto.easy.files.finder.R

/**
 * Kind 0 builds and configures a [PlayerView] from a context;
 * any other kind binds [player] to an existing [PlayerView].
 */
class PlayerViewFactory(
    val player: ExoPlayer,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 needs a Context argument and any other kind needs a PlayerView; a wrong type throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val ctx = arg as android.content.Context
            PlayerView(ctx).apply {
                this.player = this@PlayerViewFactory.player
                useController = false
                keepScreenOn = true
                setBackgroundColor(ctx.getColor(R.color.player_background))
            }
        }
        else -> {
            (arg as PlayerView).apply { this.player = this@PlayerViewFactory.player }
            // Rebinding returns Unit, not the view.
            Unit
        }
    }
}
