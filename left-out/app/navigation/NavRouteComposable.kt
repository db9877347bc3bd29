package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.common.ComposableFunction4
import app.navigation.routes.ImageScreen
import com.welroto.easy.files.finder.screen.SplashScreen
import com.welroto.easy.files.finder.screen.other.ImageViewScreen

/**
 * Arity 0 shows the reset-password screen, 1 shows the image viewer, and any other value shows the
 * splash screen.
 */
class NavRouteComposable(val navController: NavHostController, override val arity: Int) :
    ComposableFunction4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>() {
    override fun invoke(p1: AnimatedContentScope, entry: NavBackStackEntry, p3: Composer, p4: Int) {
        when (arity) {
            // PasswordNavigation with arity 1 sends the entered password to ResetConfirmPassword,
            // not ConfirmPassword.
            0 -> Graph.ResetPasswordScreenUi(
                navController = navController,
                passwordNavigation = PasswordNavigation(navController, 1)
            )

            1 -> {
                // The entry must belong to an ImageScreen destination. Its title and path are
                // passed to the viewer unchanged.
                val target: ImageScreen = entry.toRoute()
                ImageViewScreen(
                    navController = navController,
                    title = target.title,
                    imagePath = target.path
                )
            }

            else -> {
                SplashScreen(navController)
            }
        }
    }
}
