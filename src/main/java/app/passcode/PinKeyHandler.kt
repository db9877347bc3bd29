/*
 * Handles keypad presses for a four-digit PIN; the fourth digit either sets a new PIN, unlocks, or
 * shows an error.
 */
package app.passcode

import androidx.compose.runtime.MutableState
import android.util.Log
import app.navigation.PasswordNavigation
import com.welroto.easy.files.finder.screen.main.MainScreenAction

class PinKeyHandler(
    val onPinSet: PasswordNavigation,
    val onUnlocked: MainScreenAction,
    val pinState: MutableState<String>,
    val errorState: MutableState<String?>,
    val savedPass: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(key: String) {
        if (key == "⌫") {
            if (pinState.value.length > 0) {
                pinState.value = pinState.value.dropLast(1)
                errorState.value = null
            }
        } else if (pinState.value.length < 4) {
            pinState.value += key
            errorState.value = null

            if (pinState.value.length == 4) {
                // An empty saved pass means none is set yet; a null one skips this and fails the
                // comparison below.
                if (savedPass.value?.isEmpty() == true) {
                    Log.d("jordan pass 1", "RootGraph: pin set")
                    onPinSet.invoke(pinState.value)
                } else if (pinState.value == savedPass.value) {
                    onUnlocked.invoke()
                } else {
                    errorState.value = "Wrong password"
                    // Clearing lets the next press start over; after a match the length stays 4,
                    // so later keys are ignored.
                    pinState.value = ""
                }
            }
        }
    }
}
