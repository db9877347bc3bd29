package com.welroto.easy.files.finder.component.dialog

import app.serialization.DeferredAction
import androidx.compose.foundation.layout.w0_2
import androidx.compose.material3.e1_2
import androidx.compose.material3.e_2
import androidx.compose.runtime.U_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.e0_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.o_2
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.screen.other.VideoPlayScreen
import observers.ObserverAdapter
import observers.PlayActivityLambda
import app.navigation.routes.ImageScreen
import app.support.SupportUtils

class PlaybackScreenLambda(val payload: Any?, val caseIndex: Int) : (Any?, Any?) -> Any? {

    override fun invoke(arg1: Any?, arg2: Any?): Any = when(caseIndex) {
        0 ->  {
            val composer = arg1 as o_2
            // Skip when nothing changed and the composer allows skipping.
            if (((arg2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                composer.L()
            } else {
                composer.R(223539893)
                val state = payload as e0_2
                // The action is rebuilt only when the state changed or the slot holds j_2.a, so
                // one instance is reused otherwise.
                val changed = composer.f(state)
                var action = composer.H()
                if (changed || action === j_2.a) {
                    action = DialogStateLambda(state, 1)
                    composer.b0(action)
                }
                // Every R call here is matched by a p(false) in the same branch.
                composer.p(false)
                e_2.l(action as Function0<*>, null, false, null, null, null, null, null, null, DialogComposables.textComposable,
                    composer, 805306368, 510)
            }
            Unit
        }
        1 ->  {
            val composer = arg1 as o_2
            if (((arg2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                composer.L()
            } else {
                val playing = payload as e0_2
                // Each icon branch passes its own key to R, and both share the p(false) below.
                val painterResource = if (playing.value as Boolean) {
                    composer.R(-357516844)
                    S0.f.W(R.drawable.ic_pause_icon, composer, 0)
                } else {
                    composer.R(-357515431)
                    S0.f.W(R.drawable.ic_play_icon, composer, 0)
                }
                composer.p(false)
                // The content description follows the same playing flag as the icon.
                val contentDescription = if (playing.value as Boolean) "Pause" else "Play"
                e1_2.a(painterResource, contentDescription,
                    w0_2.l(androidx.compose.ui.n_2.a, SupportUtils.dimenResToDp(composer, R.dimen.small_spacing)),
                    androidx.compose.ui.graphics.w_2.e, composer, 3080, 0)
            }
            Unit
        }
        else ->  {
            val composer = arg1 as o_2
            if (((arg2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                composer.L()
            } else {
                composer.R(1981999664)
                // The state is created only when the slot holds j_2.a, then stored and reused on
                // later passes.
                var remembered = composer.H()
                if (remembered === j_2.a) {
                    remembered = c_2.P(null, U_2.f)
                    composer.b0(remembered)
                }
                val sharedScreen = remembered as e0_2
                composer.p(false)
                payload as PlayActivity
                // The observer is handed sharedScreen; nothing is drawn while its value is null.
                payload.shareViewModel.sharedItem.observe(payload, ObserverAdapter(PlayActivityLambda(payload, 0, sharedScreen)))
                (sharedScreen.value as ImageScreen?)?.let { VideoPlayScreen(it.title, it.path, DeferredAction(payload, 7), composer, 0) }
            }
            Unit
        }
    }
}
