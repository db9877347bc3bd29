/*
 * Three PIN screens share one private layout, PinScreen, which shows a title row with a back
 * action, a prompt, an error message and a keypad. Each screen passes a factory that receives the
 * screen's password and error states and returns the handler for key presses. The two
 * showSecurePin overloads differ only in the type of their success callback.
 */
package app.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.navigation.NavigationAction
import app.navigation.PasswordKeyHandler
import app.navigation.PasswordNavigation
import app.support.SupportUtils
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import pin.PinKeypad
import util.AppGlobals

/** Confirms a new PIN while resetting it; a match goes to [onPasswordSet]. */
@Composable
fun showSecurePin(pass: String, onPasswordSet: ScreenCallback, onBack: NavigationAction) {
    // The handler is built with the first-entered pass so it can compare the re-entered digits
    // against it.
    PinScreen("Confirm Password", "Re-enter 4-Digit Password", onBack) { password, error ->
        PasswordKeyHandler(password, error, pass, onPasswordSet)
    }
}

/** Confirms the first PIN; a match goes to the outer [onPasswordSet], which saves it. */
@Composable
fun showSecurePin(pass: String, onPasswordSet: PasswordKeyHandler, onBack: NavigationAction) {
    // Same body as the overload above; only the callback type picks which overload a caller gets.
    PinScreen("Confirm Password", "Re-enter 4-Digit Password", onBack) { password, error ->
        PasswordKeyHandler(password, error, pass, onPasswordSet)
    }
}

/** Takes the new PIN after the email was checked; four digits go on to its confirmation. */
@Composable
fun ResetPasswordScreenUi(navController: NavHostController, passwordNavigation: PasswordNavigation) {
    // A bound ::invoke reference turns the ScreenCallback into the (String) -> Unit handler that
    // PinScreen expects.
    PinScreen("Reset Password", "Enter New 4-Digit Password", { navController.navigateUp() }) { password, error ->
        ScreenCallback(passwordNavigation, password, error, 4)::invoke
    }
}

@Composable
private fun PinScreen(
    title: String,
    prompt: String,
    onBack: () -> Unit,
    keyHandler: (MutableState<String>, MutableState<String?>) -> (String) -> Unit,
) {
    // The remembered states survive recomposition, so typed digits and errors are kept while the
    // screen redraws.
    val password = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // The factory runs once, on first composition. A different keyHandler passed on a later
    // recomposition is ignored, and the handler keeps the same state objects.
    val onKey = remember { keyHandler(password, error) }
    Column(Modifier.fillMaxSize()) {
        SupportUtils.titleActionRow(title = title, onHomeClick = onBack)
        Column(
            Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(prompt, Modifier.padding(bottom = 16.dp), fontSize = 24.sp)
            // Reading error.value here redraws the message whenever the key handler sets or clears
            // the error.
            AppGlobals.PasswordMessage(error.value)
            Spacer(Modifier.height(32.dp))
            // Each keypad press is passed to the single remembered handler.
            PinKeypad(onKey)
        }
    }
}
