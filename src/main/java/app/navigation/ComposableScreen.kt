/*
 * A composable entry point for a navigation destination, where arity picks which screen to draw.
 * Arity 0 shows the password-entry screen: entered digits go forward to ConfirmPassword, and the
 * back action goes to the security question. Any other arity reads a ConfirmPassword route from
 * the back stack entry. It then shows the PIN pad, whose keys are checked against that route's
 * pass, with back navigating up.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.common.AppHelper
import app.pin.showSecurePin
import app.navigation.routes.ConfirmPassword
import com.welroto.easy.files.finder.screen.main.MainScreenAction
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

class ComposableScreen(
    val arity: Int,
    val context: Context,
    private val navController: NavHostController,
    val viewModel: MediaViewModel
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        when (arity) {
            0 -> AppHelper.EnterPasswordScreen(
                navController,
                PasswordNavigation(navController, 0),
                MainScreenAction(navController, viewModel, context),
                NavigationAction(navController, 0)
            )

            else -> {
                // toRoute decodes the entry's arguments as ConfirmPassword, so this branch is only
                // valid on a destination registered for that route type.
                val route: ConfirmPassword = entry.toRoute()
                showSecurePin(
                    route.pass,
                    PasswordKeyHandler(context, route, navController, viewModel),
                    NavigationAction(navController, 1)
                )
            }
        }
    }
}
