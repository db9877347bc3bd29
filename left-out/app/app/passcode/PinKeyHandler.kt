package app.passcode

import functions.ComposableFunction1
import android.util.Log
import androidx.compose.runtime.e0_2
import app.navigation.PasswordNavigation
import com.welroto.easy.files.finder.screen.main.MainScreenAction

class PinKeyHandler(
    val onPinSet: PasswordNavigation,
    val onUnlocked: MainScreenAction,
    val pinState: e0_2<String>,
    val errorState: e0_2<String?>,
    val savedPass: e0_2<String?>
) : ComposableFunction1 {
    override fun invoke(key: Any?): Any? {
        val key = key as String
        if (key == "⌫") {
            if (pinState.value.length > 0) {
                pinState.value = pinState.value.dropLast(1)
                errorState.value = null
            }
        } else if (pinState.value.length < 4) {
            pinState.value += key
            errorState.value = null

            if (pinState.value.length == 4) {
                // An empty saved pass sets the entered PIN on the fourth digit; a null saved pass
                // reaches the comparison and always fails.
                if (savedPass.value?.isEmpty() == true) {
                    Log.d("jordan pass 1", "RootGraph: pin set")
                    onPinSet.invoke(pinState.value)
                } else if (pinState.value == savedPass.value) {
                    onUnlocked.invoke()
                } else {
                    errorState.value = "Wrong password"
                    // Clearing after a mismatch lets the next key start a fresh PIN.
                    pinState.value = ""
                }
            }
        }
        return Unit
    }
}
