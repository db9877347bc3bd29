/*
 * Compares a typed email with the one stored under "em" in default shared preferences and calls
 * the callback for the outcome.
 */
package app.passcode

import android.preference.PreferenceManager
import androidx.compose.runtime.MutableState
import android.content.Context
import android.content.SharedPreferences
import app.navigation.routes.AppNavGraph
import com.welroto.easy.files.finder.screen.other.ScreenCallback

class EmailCheck(
    val context: Context,
    val skipEmailCheck: Boolean,
    val onSaveEmail: AppNavGraph,
    val onEmailMatched: ScreenCallback,
    val emailState: MutableState<String>,
    val errorState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key yields "", which the branch below treats as no email saved yet.
        val savedEmail = sharedPref.getString("em", "")

        if (!skipEmailCheck) {
            if (savedEmail == "") {
                // With nothing stored, the typed email goes on to be saved instead of compared.
                onSaveEmail.onSetPasswordNav(emailState.value)
            } else {
                if (savedEmail == emailState.value) {
                    onEmailMatched.invoke(emailState.value)
                } else {
                    errorState.value = "Wrong email"
                }
            }
        } else {
            // With skipEmailCheck set, any typed email is accepted.
            onEmailMatched.invoke(emailState.value)
        }
    }
}
