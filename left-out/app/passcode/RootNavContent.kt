/*
 * Renders the password screen each time the Compose runtime invokes this callback, forwarding the
 * controller, callbacks and state captured at construction.
 */
package app.passcode

import functions.Callback2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.k_2
import androidx.navigation.NavController
import app.navigation.NavigationAction
import app.navigation.PasswordNavigation
import app.util.AppUtils
import com.welroto.easy.files.finder.screen.main.MainScreenAction

class RootNavContent(
    val navController: NavController,
    val onNavigate: PasswordNavigation,
    val onRequest: MainScreenAction,
    val screenState: NavigationAction,
    flags: Int
) : Callback2 {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The incoming changed argument is not forwarded; c_2.c0(9) goes in its place.
        AppUtils.PasswordScreen(navController, onNavigate, onRequest, screenState, composer as k_2, c_2.c0(9))
        return Unit
    }
}
