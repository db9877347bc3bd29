/*
 * A no-argument navigation callback chosen by arity. Arity 0 opens SecurityQuestionRoute(false)
 * with options from ActionConfigurer(10). Arity 2 pops the back stack. Arity 1, and any value not
 * listed, navigates up.
 */
package app.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.navigation.routes.SecurityQuestionRoute
import app.privacy.ActionConfigurer

class NavigationAction(
    val navController: NavHostController,
    val arity: Int
) : () -> Unit {
    override fun invoke() {
        when (arity) {
            0 -> navController.navigate(SecurityQuestionRoute(false), ActionConfigurer(10) as NavOptionsBuilder.() -> Unit)
            1 -> navController.navigateUp()
            2 -> navController.popBackStack()
            else -> navController.navigateUp()
        }
    }
}
