/*
 * A composable destination body chosen by arity. Arity 0 shows the reset-password screen, and its
 * digits lead on to ResetConfirmPassword. Arity 1 decodes an ImageScreen route and shows that
 * image with its title and path. Every other arity falls through to the splash screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.navigation.routes.ImageScreen
import app.pin.ResetPasswordScreenUi
import com.welroto.easy.files.finder.screen.SplashScreen
import com.welroto.easy.files.finder.screen.other.ImageScreen as ImageViewScreen

class NavRouteComposable(val navController: NavHostController, val arity: Int) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        when (arity) {
            0 -> ResetPasswordScreenUi(
                navController = navController,
                passwordNavigation = PasswordNavigation(navController, 1)
            )

            1 -> {
                // Decoding as ImageScreen works only when this instance is attached to the
                // ImageScreen destination.
                val target: ImageScreen = entry.toRoute()
                ImageViewScreen.showImageScreen(
                    navController = navController,
                    title = target.title,
                    path = target.path
                )
            }

            else -> {
                SplashScreen(navController)
            }
        }
    }
}
