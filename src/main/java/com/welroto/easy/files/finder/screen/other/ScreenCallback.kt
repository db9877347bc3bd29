/*
 * Packs three captured values and an integer kind into one single-argument callback whose invoke
 * switches on kind. Kind 0 builds a lifecycle-effect body for the video player, and kind 1 seeks.
 * Kinds 2 and 3 save a value to default shared preferences and then navigate, and the remaining
 * kind feeds keypad presses into a four-digit PIN. Each secondary constructor fixes the kind and
 * the slot of each value, and invoke casts on that basis. Every kind except 0 returns Unit.
 */
package com.welroto.easy.files.finder.screen.other

import android.preference.PreferenceManager
import androidx.navigation.NavOptionsBuilder
import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController

import kotlin.NoWhenBranchMatchedException
import app.navigation.PasswordNavigation
import app.privacy.ActionConfigurer
import app.navigation.routes.ResetConfirmPassword
import app.navigation.routes.SecurityQuestionRoute

class ScreenCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
): (Any?) -> Any? {

    constructor(exoPlayer : ExoPlayer, lifecycleOwner: LifecycleOwner, isButtonPause: MutableState<Boolean>, i: Int): this(first = lifecycleOwner, second = exoPlayer, third = isButtonPause, kind = 0)
    constructor(totalDuration: MutableFloatState, exoPlayer: ExoPlayer, currentPosition: MutableLongState, i: Int): this(first =  totalDuration, second = exoPlayer, third = currentPosition, kind = 1)
    constructor(context: Context, onSelectEm: SecurityQuestionRoute, navController: NavHostController, i: Int): this(first =  context, second = onSelectEm, third = navController, kind = 2)
    constructor(context: Context, pass: ResetConfirmPassword, navController: NavHostController, i: Int): this(first =  context, second = pass, third = navController, kind = 3)
    /**
     * errorMessage goes into second and confirmPassword into third, which is the reverse of the
     * parameter order.
     */
    constructor(onConfirmPasswordChange: PasswordNavigation, confirmPassword: MutableState<String>, errorMessage: MutableState<String?>, i: Int): this(first =  onConfirmPasswordChange, second = errorMessage, third = confirmPassword, kind = 4)


    override fun invoke(p: Any?): Any? {

        when(kind) {
            0 -> {
                val lifecycleOwner =  first as LifecycleOwner
                val exoPlayer = second as ExoPlayer
                val isButtonPause = third as MutableState<Boolean>
                // The lambda reads isButtonPause.value each time an event arrives, so it sees the
                // current flag and not the one present at registration.
                val observer = LifecycleEventObserver { _, event -> handleLifecycleEvent(event, exoPlayer, isButtonPause.value) }
                lifecycleOwner.lifecycle.addObserver(observer)
                // The returned object is what a DisposableEffect body must yield. Disposing it
                // both detaches the observer and releases the player, so the player cannot be used
                // again afterwards.
                return object : DisposableEffectResult {
                    override fun dispose() {
                        lifecycleOwner.lifecycle.removeObserver(observer)
                        exoPlayer.release()
                    }
                }
            }

            1 -> {
                val progress = p as Float
                val totalDuration = first as MutableFloatState
                val exoPlayer = second as ExoPlayer
                val currentPosition = third as MutableLongState
                // The progress value is clamped to 0..totalDuration, truncated toward zero, and
                // then used as the seek target, which ExoPlayer takes in milliseconds. For
                // example, with totalDuration 12000f, a progress of 15000.7f seeks to 12000 and a
                // progress of -3f seeks to 0.
                val newPosition = progress.coerceIn(0f, totalDuration.floatValue).toLong()
                currentPosition.longValue = newPosition
                exoPlayer.seekTo(newPosition)
            }

            2 -> {
                val em = p as String
                val context = first as Context
                val onSelectEm = second as SecurityQuestionRoute
                val navController = third as NavHostController
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("em", em).apply()
                // When change is false the flow moves on to reset_enter_password. When it is true
                // the user is sent back up the stack instead.
                if (!onSelectEm.change) {
                    navController.navigate(route = "reset_enter_password", builder = ActionConfigurer(20) as NavOptionsBuilder.() -> Unit)
                } else {
                    when (onSelectEm.change) {
                        false -> throw NoWhenBranchMatchedException()
                        true -> navController.navigateUp()
                    }
                }
            }

            3 -> {
                val context = first as Context
                val pass = second as ResetConfirmPassword
                val navController = third as NavHostController
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pass", pass.pass).apply()
                navController.navigate(route = "PrivacyMainScreen", builder = ActionConfigurer(17) as NavOptionsBuilder.() -> Unit)
            }

            else -> {
                val pin = p as String
                val onConfirmPasswordChange = first as PasswordNavigation
                val confirmPassword = third as MutableState<String>
                val errorMessage = second as MutableState<String?>
                when{
                    // Backspace key removes the last entered digit
                    pin == "\u232b"  -> {
                        // Backspace on an empty entry changes nothing and leaves any error message
                        // in place.
                        if (confirmPassword.value.isNotEmpty()) {
                            confirmPassword.value = confirmPassword.value.dropLast(1)
                            errorMessage.value = null
                        }
                    }
                    // Once four characters are stored, further non-backspace keys match neither
                    // branch and are ignored.
                    confirmPassword.value.length < 4 -> {
                        confirmPassword.value += pin
                        errorMessage.value = null
                        // The callback fires only when the length becomes exactly 4. With 123
                        // entered, pressing 4 gives 1234 and calls it once, and later presses do
                        // nothing.
                        if (confirmPassword.value.length == 4) {
                            onConfirmPasswordChange(confirmPassword.value)
                        }
                    }
                }
            }
        }
        return Unit
    }

}
