/*
 * Serves as the composable body for several routes, picked by routeKind, which is fixed when the
 * object is built. The Context constructor always sets kind 4, which reaches the else branch for
 * the secure-pin screen. The view-model constructor takes the kind from its caller. invoke decodes
 * the typed route from the back stack entry where a screen needs an argument, and casts dependency
 * to the type that branch expects.
 */
package app.navigation2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.navigation.NavigationAction
import app.pin.showSecurePin
import app.navigation.routes.PrivacyViewScreenRoutes
import app.navigation.routes.ResetConfirmPassword
import app.navigation.routes.SelectTypeScreenRoutes
import app.navigation.routes.ViewScreen
import com.welroto.easy.files.finder.screen.main.TypeScreenContent.showContent
import com.welroto.easy.files.finder.screen.main.ViewScreenHost.viewScreen
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import com.welroto.easy.files.finder.screen.privacy.PrivacyCategoryScreen.drawCategories
import com.welroto.easy.files.finder.screen.privacy.PrivacyViewScreen.showPrivacyContent
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

class NavDestinations {

    private val routeKind: Int
    /**
     * This holds a Context or a MediaViewModel depending on the constructor. Each branch casts it,
     * so a kind that does not match its dependency throws ClassCastException.
     */
    val dependency: Any
    val navController: NavHostController

    constructor(context: Context, navController: NavHostController) {
        routeKind = 4
        dependency = context
        this.navController = navController
    }

    constructor(navController: NavHostController, viewModel: MediaViewModel, routeKind: Int) {
        this.routeKind = routeKind
        this.navController = navController
        dependency = viewModel
    }

    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        when (routeKind) {
            0 -> {
                // toRoute rebuilds the typed route from the entry's arguments.
                val viewScreen = navBackStackEntry.toRoute<SelectTypeScreenRoutes>().type

                showContent(navController, dependency as MediaViewModel, viewScreen)
            }
            1 -> {
                val type = navBackStackEntry.toRoute<ViewScreen>().type

                viewScreen(navController, dependency as MediaViewModel, type)
            }
            2 -> {
                // The category screen takes no route argument, so the entry is not decoded here.
                drawCategories(
                    navController,
                    dependency as MediaViewModel,
                )
            }
            3 -> {
                val viewScreen = navBackStackEntry.toRoute<PrivacyViewScreenRoutes>().type

                showPrivacyContent(navController, viewScreen, dependency as MediaViewModel)
            }
            else ->{
                val viewScreen = navBackStackEntry.toRoute<ResetConfirmPassword>()
                // The whole decoded route goes to ScreenCallback, while only its pass field goes
                // to showSecurePin.
                showSecurePin(viewScreen.pass, ScreenCallback(dependency as Context, viewScreen, navController, 3), NavigationAction(navController,3))
            }
        }
    }
}
