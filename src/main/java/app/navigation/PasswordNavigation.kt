/*
 * A callback that takes an entered passcode and moves to the matching confirmation screen. Arity 0
 * opens ConfirmPassword(pass) with options from ActionConfigurer(9), and every other arity opens
 * ResetConfirmPassword(pass) with ActionConfigurer(15).
 */
package app.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.navigation.routes.ConfirmPassword
import app.navigation.routes.ResetConfirmPassword
import app.privacy.ActionConfigurer

class PasswordNavigation(private val navController: NavHostController, val arity: Int) :
    (String) -> Unit {
    override fun invoke(pass: String) = when (arity) {
        0 -> navController.navigate(
            route = ConfirmPassword(pass),
            builder = ActionConfigurer(9) as NavOptionsBuilder.() -> Unit)

        else -> navController.navigate(
            route = ResetConfirmPassword(pass),
            builder = ActionConfigurer(15) as NavOptionsBuilder.() -> Unit)
    }
}
