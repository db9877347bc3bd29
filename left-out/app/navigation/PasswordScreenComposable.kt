package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.common.ComposableFunction4
import app.navigation.routes.RequestBodyHolder
import app.navigation.routes.SecurityQuestionRoute
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Renders the security question screen. The change flag is read from the entry's
 * SecurityQuestionRoute, so toRoute fails for entries of any other route.
 */
class PasswordScreenComposable(
    val context: Context,
    private val navController: NavHostController,
    val viewModel: MediaViewModel
) : ComposableFunction4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>() {
    override val arity: Int = 0

    override fun invoke(p1: AnimatedContentScope, entry: NavBackStackEntry, p3: Composer, p4: Int) {
        val route: SecurityQuestionRoute = entry.toRoute()

        Graph.securityQuestionUI(
            change = route.change,
            requestBodyHolder = RequestBodyHolder(context, navController, viewModel),
            callback = ScreenCallback(context, 2, route, navController),
            navigationAction = NavigationAction(navController, arity = 2)
        )
    }
}
