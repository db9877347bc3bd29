/*
 * Registers the app's navigation destinations on a NavGraphBuilder, mixing plain string routes
 * with type-safe routes keyed by serializable classes. Each destination builds a screen object
 * from the controller, context or view model and calls it with the back stack entry. Several of
 * these classes are reused with different integer arguments. After a password is set,
 * onSetPasswordNav stores its argument, moves to the privacy main screen and then starts a privacy
 * file scan.
 */
package app.navigation.routes

import android.content.Context
import android.preference.PreferenceManager
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.navigation.NavRouteComposable
import app.navigation.PasswordScreenComposable
import app.navigation.ComposableScreen
import app.navigation2.MainScreenDestination
import app.navigation2.NavDestinations
import com.welroto.easy.files.finder.fetch.PrivacyFileScanner
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Because the class is a function of NavGraphBuilder, an instance can be passed directly wherever
 * a graph-building lambda is expected.
 */
class AppNavGraph(
    private val context: Context,
    private val navController: NavHostController,
    private val bannerViewModel: MediaViewModel

) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("splash_screen") {
            NavRouteComposable(navController, 2)(it)
        }

        builder.composable("enter_password") {
            ComposableScreen(
                0, context, navController, bannerViewModel
            )(it)
        }
        // This is a type-safe route, so navigating here needs a ConfirmPassword value, and its
        // pass field travels as a route argument.
        builder.composable<ConfirmPassword> {
            ComposableScreen(
                1, context, navController, bannerViewModel)(it)
        }

        builder.composable<SecurityQuestionRoute> {
            PasswordScreenComposable(context, navController, bannerViewModel)(it)
        }

        builder.composable("reset_enter_password") {
            NavRouteComposable(navController, 0)(it)
        }

        builder.composable<ResetConfirmPassword> {
            NavDestinations(context, navController)(it)
        }

        // Unlike the other destinations, this one ignores the back stack entry and takes the five
        // file lists from the view model when it is built.
        builder.composable("home_screen") {
            MainScreenDestination(
                navController,
                bannerViewModel, bannerViewModel.videoFiles,
                bannerViewModel.imageFiles,
                bannerViewModel.audioFiles,
                bannerViewModel.docFiles,
                bannerViewModel.zipFiles)()
        }



        builder.composable<SelectTypeScreenRoutes> {
            NavDestinations(navController, bannerViewModel, 0)(it)
        }
        builder.composable<ViewScreen> {
            NavDestinations(navController, bannerViewModel, 1)(it)
        }

        builder.composable<ImageScreen> {
            NavRouteComposable(navController, 1)(it)
        }

        builder.composable("PrivacyMainScreen"){
            NavDestinations(navController, bannerViewModel, 2)(it)
        }

        builder.composable<PrivacyViewScreenRoutes>{
            NavDestinations(navController, bannerViewModel, 3)(it)
        }

    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, and
     * only then do the navigation and the scan run.
     */
    fun onSetPasswordNav(it:String){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("em", it).apply()
        clearAll()
        fetchPrivacyFiles()
    }

    fun fetchPrivacyFiles(){
        PrivacyFileScanner.fetchAllPrivacyFiles(context)
    }

    fun clearAll(){
        // Popping back to the home screen leaves the password screens, so Back cannot return to them.
        navController.navigate("PrivacyMainScreen") { popUpTo("home_screen") }
    }
}
