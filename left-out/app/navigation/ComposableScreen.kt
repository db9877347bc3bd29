package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.common.ComposableFunction4
import app.navigation.routes.ConfirmPassword
import com.welroto.easy.files.finder.screen.main.MainScreenAction
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlin.reflect.v_2

/**
 * Content is chosen by arity: 0 shows the password entry screen, and any other value shows the
 * confirmation screen for a ConfirmPassword entry.
 */
class ComposableScreen(
    override val arity: Int,
    val context: Context,
    private val navController: NavHostController,
    val viewModel: MediaViewModel
) : ComposableFunction4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>() {
    override fun invoke(p1: AnimatedContentScope, entry: NavBackStackEntry, p3: Composer, p4: Int) {
        when (arity) {
            0 -> Graph.PasswordScreenUi(
                navController,
                PasswordNavigation(navController, 0),
                MainScreenAction(navController, viewModel, context),
                NavigationAction(navController, 0)
            )

            else -> {
                // toRoute assumes this entry's destination is ConfirmPassword. The stored password
                // becomes the value that the retyped keys must match.
                val route: ConfirmPassword = entry.toRoute()
                v_2.i(
                    route.pass,
                    PasswordKeyHandler(context, route, navController, viewModel),
                    NavigationAction(navController, 1)
                )
            }
        }
    }
}
