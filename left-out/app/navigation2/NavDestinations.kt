package app.navigation2

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.serialization.decodeArguments
import app.navigation.NavigationAction
import app.pin.showSecurePin
import app.navigation.routes.PrivacyViewScreenRoutes
import app.navigation.routes.ResetConfirmPassword
import app.navigation.routes.SelectTypeScreenRoutes
import app.navigation.routes.ViewScreen
import com.welroto.easy.files.finder.screen.main.showContent
import com.welroto.easy.files.finder.screen.main.viewScreen
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import com.welroto.easy.files.finder.screen.privacy.drawCategories
import com.welroto.easy.files.finder.screen.privacy.showPrivacyContent
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * One content lambda serves several routes. routeKind picks the screen, and dependency must be a
 * MediaViewModel for kinds 0 to 3 and a Context for any other kind.
 */
class NavDestinations : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    private val routeKind: Int
    val dependency: Any
    val navController: NavHostController

    /**
     * Kind 4 falls to the else branch, which casts dependency to Context.
     */
    constructor(context: Context, navController: NavHostController) {
        routeKind = 4
        dependency = context
        this.navController = navController
    }

    /**
     * Meant for kinds 0 to 3; any other kind reaches the else branch, where dependency must be a
     * Context.
     */
    constructor(navController: NavHostController, viewModel: MediaViewModel, routeKind: Int) {
        this.routeKind = routeKind
        this.navController = navController
        dependency = viewModel
    }

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        when (routeKind) {
            0 -> {
                // An entry with no arguments decodes from an empty Bundle instead of null.
                val args = navBackStackEntry.arguments ?: Bundle()
                // Maps each argument name to its NavType, so decodeArguments can read typed values
                // from the Bundle.
                val typeNavMap = navBackStackEntry.destination.arguments.mapValues { it.value.type }
                val viewScreen = SelectTypeScreenRoutes.serializer().decodeArguments(args, typeNavMap).type

                showContent(72, composer, navController, dependency as MediaViewModel, viewScreen)
            }
            1 -> {
                val args = navBackStackEntry.arguments ?: Bundle()
                val typeNavMap = navBackStackEntry.destination.arguments.mapValues { it.value.type }
                val type = ViewScreen.serializer().decodeArguments(args, typeNavMap).type

                viewScreen(72, composer, navController, dependency as MediaViewModel, type)
            }
            // This screen reads no route arguments.
            2 -> {
                drawCategories(
                    navController,
                    dependency as MediaViewModel,
                    composer,
                    72,
                )
            }
            3 -> {
                val args = navBackStackEntry.arguments ?: Bundle()
                val typeNavMap = navBackStackEntry.destination.arguments.mapValues { it.value.type }
                val viewScreen = PrivacyViewScreenRoutes.serializer().decodeArguments(args, typeNavMap).type

                showPrivacyContent(520,composer,navController, dependency as MediaViewModel,viewScreen)
            }
            else ->{
                val args = navBackStackEntry.arguments ?: Bundle()
                val typeNavMap = navBackStackEntry.destination.arguments.mapValues { it.value.type }
                // The whole route object is kept, because the callback needs it as well as its
                // pass field.
                val viewScreen = ResetConfirmPassword.serializer().decodeArguments(args, typeNavMap)
                showSecurePin(viewScreen.pass, ScreenCallback(dependency as Context,3,viewScreen,navController), NavigationAction(navController,3), composer, 0)
            }
        }
    }
}
