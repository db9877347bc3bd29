package com.welroto.easy.files.finder.component.dialog

// Kind 0 of the merged PlaybackScreenLambda (a dialog whose text is a Java Compose singleton);
// kinds 1 and 2 are built in src/main/java. Nothing built shows this dialog.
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
