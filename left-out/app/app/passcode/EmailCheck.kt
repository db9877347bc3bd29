package app.passcode

import functions.Action
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.e0_2
import app.navigation.routes.AppNavGraph
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import kotlin.collections.F_2

class EmailCheck(
    val context: Context,
    val skipEmailCheck: Boolean,
    val onSaveEmail: AppNavGraph,
    val onEmailMatched: ScreenCallback,
    val emailState: e0_2<String>,
    val errorState: e0_2<String?>
) : Action {
    override fun invoke(): Any? {
        val sharedPref = F_2.S(context).a as SharedPreferences
        val savedEmail = sharedPref.getString("em", "")

        // With skipEmailCheck set, the entered email goes straight to onEmailMatched, unsaved and
        // uncompared.
        if (!skipEmailCheck) {
            // A missing "em" key also yields "", so the first entry is saved.
            if (savedEmail == "") {
                onSaveEmail.invoke(emailState.value)
            } else {
                if (savedEmail == emailState.value) {
                    onEmailMatched.invoke(emailState.value)
                } else {
                    // On mismatch neither callback runs.
                    errorState.value = "Wrong email"
                }
            }
        } else {
            onEmailMatched.invoke(emailState.value)
        }
        return Unit
    }
}
