/*
 * A single keypad callback type whose constructor sets arity and fills four untyped slots, which
 * invoke later casts back. With arity 0, it saves the route's pass to preferences, moves to the
 * security question and starts a privacy file scan. Arities 1 and 2 feed each key to
 * handleKeyPress. Once four digits match the confirm string, they pass the password on: arity 1
 * hands it to another PasswordKeyHandler, and arity 2 to a ScreenCallback. Each cast in invoke
 * relies on the slot types that the matching constructor stored.
 */
package app.navigation

import android.preference.PreferenceManager
import androidx.navigation.NavOptionsBuilder
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.navigation.routes.ConfirmPassword
import app.navigation.routes.SecurityQuestionRoute
import app.privacy.ActionConfigurer
import com.welroto.easy.files.finder.fetch.PrivacyFileScanner
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

class PasswordKeyHandler : (String) -> Unit {
    constructor(
        context: Context,
        route: ConfirmPassword,
        navController: NavHostController,
        viewModel: MediaViewModel
    ) {
        arit1 = context
        arit2 = route
        arit3 = navController
        arit4 = viewModel
        // Here the key argument of invoke is ignored; the password saved comes from the route, not
        // from the keypad.
        arity = 0
    }

    /**
     * This constructor and the next differ only in the type of the last parameter, and that type
     * alone decides whether arity becomes 1 or 2.
     */
    constructor(
        password: MutableState<String>,
        error: MutableState<String?>,
        confirmPassword: String,
        nextHandler: PasswordKeyHandler
    ) {
        arit1 = password
        arit2 = error
        arit3 = confirmPassword
        arit4 = nextHandler
        arity = 1
    }

    constructor(
        password: MutableState<String>,
        error: MutableState<String?>,
        confirmPassword: String,
        onPasswordSet: ScreenCallback
    ) {
        arit1 = password
        arit2 = error
        arit3 = confirmPassword
        arit4 = onPasswordSet
        arity = 2
    }

    /**
     * What each slot holds depends on arity, as set by the constructors, so any new arity must
     * store types that match the casts in invoke.
     */
    private val arit1: Any
    private val arit2: Any
    private val arit3: Any
    private val arit4: Any

    val arity: Int

    override fun invoke(arg: String) {
        when (arity) {
            0 -> {
                val context = arit1 as Context
                val route = arit2 as ConfirmPassword
                val navController = arit3 as NavHostController

                // The pass is stored under the key "pass" in the default shared preferences, and
                // apply() writes it without blocking.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pass", route.pass).apply()
                navController.navigate(
                    route = SecurityQuestionRoute(false),
                    builder = ActionConfigurer(13) as NavOptionsBuilder.() -> Unit)
                // The scan starts after the navigation request, so it runs with the new
                // destination already queued.
                PrivacyFileScanner.fetchAllPrivacyFiles(
                    context = context
                )
            }

            // With arity 1, a matched password goes on to the wrapped handler; in the usual chain
            // that is an arity-0 handler, which saves and navigates.
            1 -> handleKeyPress(
                key = arg,
                password = arit1 as MutableState<String>,
                error = arit2 as MutableState<String?>,
                confirmPassword = arit3 as String,
                onPasswordSet = { (arit4 as PasswordKeyHandler).invoke(it) })

            else -> handleKeyPress(
                key = arg,
                password = arit1 as MutableState<String>,
                error = arit2 as MutableState<String?>,
                confirmPassword = arit3 as String,
                onPasswordSet = { (arit4 as ScreenCallback).invoke(it) }
            )
        }
    }

    /** Applies a keypad key (backspace deletes) and, once 4 digits are entered, compares them with [confirmPassword]. */
    private fun handleKeyPress(
        key: String,
        password: MutableState<String>,
        error: MutableState<String?>,
        confirmPassword: String,
        onPasswordSet: (String) -> Unit
    ) {
        // A key equal to this symbol removes one character, and on an empty password it does
        // nothing. Only a real deletion clears the error.
        if (key == "\u232b") {
            if (password.value.length > 0) {
                password.value = password.value.dropLast(1)
                error.value = null
            }
        } else if (password.value.length < 4) {
            password.value = password.value + key
            error.value = null
            // For example, with confirmPassword "1234", pressing 1, 2, 3 and 4 calls
            // onPasswordSet("1234"). Pressing 1, 2, 3 and 5 instead sets the mismatch error and
            // empties the field for a fresh try.
            if (password.value.length == 4) {
                if (password.value.length == 4) {
                    if (confirmPassword == password.value) {
                        onPasswordSet(password.value)
                    } else {
                        error.value = "Passwords do not match"
                        password.value = ""
                    }
                } else {
                    error.value = "Please enter a 4-digit password"
                }
            }
        }
    }
}
