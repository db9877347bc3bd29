package ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.common.AppHelper
import com.welroto.easy.files.finder.MainActivity
import theme.AppTheme

/**
 * Composable content of [MainActivity]: [variant] 0 hosts the navigation graph,
 * any other value wraps variant 0 in the app theme.
 */
class NavHostLambda(val activity: MainActivity, val variant: Int) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                val navController = rememberNavController()
                activity.navController = navController
                AppHelper.AppNavHost(navController, activity.mediaViewModel)
            }
            else -> {
                AppTheme(false, false) { NavHostLambda(activity, 0)() }
            }
        }
    }
}
