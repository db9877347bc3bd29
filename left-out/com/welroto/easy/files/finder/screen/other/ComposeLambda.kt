/*
 * Wraps up to three captured values and an integer kind into one composable content function that
 * takes a Composer and a changed-flags Int. invoke switches on kind, casts the three slots back to
 * the types that kind's secondary constructor stored, and calls the matching screen or component
 * with the Composer it was given. The casts depend on slot order, which is not always parameter
 * order: kinds 1, 2 and 4 keep the callback or key handler in first. A value put in the wrong slot
 * fails at invoke with a ClassCastException.
 */
package com.welroto.easy.files.finder.screen.other

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import buttons.ActionButton
import com.welroto.easy.files.finder.screen.main.NavigateCallback
import kotlin.reflect.v_2
import app.navigation.NavigationAction
import app.navigation.PasswordKeyHandler
import setup.passwordSetup
import app.support.SupportUtils

class ComposeLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
): Function2<Composer, Int, Unit> {

    constructor(navController : NavController, title : String, path : String, i: Int): this(first = navController, second = title, third = path, kind = 0)
    constructor(title : String, path : String, onClick: () -> Unit, i: Int): this(first =  onClick, second = title, third = path, kind = 1)
    constructor(text: String, onClick: () -> Unit, modifier: Modifier, i: Int): this(first =  onClick, second = text, third = modifier, kind = 2)
    constructor(onSelectSip: NavigateCallback, onSelectEm: NavigateCallback, onReset: NavigateCallback, i: Int): this(first =  onSelectSip, second = onSelectEm, third = onReset, kind = 3)
    constructor(initialPassword: String, onConfirmPasswordChange: PasswordKeyHandler, onConfirm: NavigationAction, i: Int): this(first =  onConfirmPasswordChange, second = initialPassword, third = onConfirm, kind = 4)


    /**
     * The incoming Int is not forwarded. Each branch instead passes updateChangedFlags of its own
     * constant, so the callee's changed flags come from that constant and not from the caller.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> {
                val navController = first as NavController
                val title = second as String
                val path = third as String
                ImageScreen.showImageScreen(navController, title, path, p1, updateChangedFlags(9))
            }

            1 -> {
                val title = second as String
                val path = third as String
                val onClick = first as () -> Unit
                VideoPlayScreen(title, path, onClick, p1, updateChangedFlags(1))
            }

            2 -> {
                ActionButton.create(
                    second as String,
                    first as () -> Unit,
                    third as Modifier,
                    p1,
                    updateChangedFlags(1)
                )
            }

            3 -> {
                SupportUtils.privacyContent(
                    first as NavigateCallback,
                    second as NavigateCallback,
                    third as NavigateCallback,
                    p1,
                    updateChangedFlags(7)
                )
            }

            4 -> {
                val initialPassword = second as String
                v_2.i(
                    initialPassword,
                    first as PasswordKeyHandler,
                    third as NavigationAction,
                    p1,
                    updateChangedFlags(1)
                )
            }

            else -> {
                // This branch is reached for any kind outside 0 to 4, which only the primary
                // constructor can produce. It expects first to hold a ScreenCallback and second to
                // hold a String.
                val initialPassword = second as String
                passwordSetup(
                    initialPassword,
                    first as ScreenCallback,
                    third as NavigationAction,
                    p1,
                    updateChangedFlags(1)
                )
            }
        }
    }

}
