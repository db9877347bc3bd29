package ui.nav

import androidx.compose.runtime.internal.b_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.o_2
import androidx.navigation.Navigator
import androidx.navigation.compose.NavHostControllerKt
import app.common.AppHelper
import com.welroto.easy.files.finder.MainActivity
import theme.ThemeKt

/**
 * Composable content of [MainActivity]: [variant] 0 hosts the navigation graph,
 * any other value wraps variant 0 in the app theme.
 */
class NavHostLambda(val activity: MainActivity, val variant: Int) : (Any?, Any?) -> Any? {

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = composerArg as k_2
                // Masking the changed flags with 0xb and comparing with 2 tests that no argument
                // is marked changed; only then is x() asked whether to take the L() branch.
                if (((changed as Number).toInt() and 0xb) == 2 && (composer as o_2).x()) {
                    composer.L()
                } else {
                    val navController = NavHostControllerKt.rememberNavController(arrayOf<Navigator<*>>(), composer, 8)
                    AppHelper.SplashNavHost(navController, activity.mediaViewModel, composer, 72)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as k_2
                if (((changed as Number).toInt() and 0xb) == 2 && (composer as o_2).x()) {
                    composer.L()
                } else {
                    // The constant key must stay the same across recompositions so the wrapped
                    // variant 0 content keeps its identity.
                    ThemeKt.AppTheme(false, false, b_2.b(1842232141, NavHostLambda(activity, 0), composer), composer, 390)
                }
                return Unit
            }
        }
    }
}
