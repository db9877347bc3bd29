/*
 * The composable for the security-question destination. It decodes SecurityQuestionRoute from the
 * back stack entry and uses its change flag as skipEmailCheck. It then wires three outgoing
 * actions: an AppNavGraph for going on to the passcode list, a ScreenCallback built from this
 * route with 2 as its last argument for going back, and a NavigationAction that pops the back
 * stack.
 */
package app.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.navigation.routes.AppNavGraph
import app.util2.AppUtils
import app.navigation.routes.SecurityQuestionRoute
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

class PasswordScreenComposable(
    val context: Context,
    private val navController: NavHostController,
    val viewModel: MediaViewModel
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // The route's change defaults to false when it is absent, so a plain entry shows the flow
        // with skipEmailCheck off.
        val route: SecurityQuestionRoute = entry.toRoute()

        AppUtils.securityQuestionContent(
            skipEmailCheck = route.change,
            navigateToPasscodeList = AppNavGraph(context, navController, viewModel),
            navigateBack = ScreenCallback(context, route, navController, 2),
            navigationAction = NavigationAction(navController, arity = 2)
        )
    }
}
