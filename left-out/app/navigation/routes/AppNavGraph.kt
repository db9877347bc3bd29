package app.navigation.routes

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.navigation.NavRouteComposable
import app.navigation.PasswordScreenComposable
import app.navigation.SecurityQuestionComposable
import app.navigation2.MainScreenDestination
import app.navigation2.NavDestinations
import com.welroto.easy.files.finder.fetch.PrivacyFileScanner
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Implements the NavGraphBuilder function type, so an instance can be passed where a
 * graph-building lambda is expected.
 */
class AppNavGraph(
    private val context: Context,
    private val navController: NavHostController,
    private val bannerViewModel: MediaViewModel

) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        // String routes must match the literal passed to navigate exactly, since nothing checks
        // them at compile time.
        builder.composable("splash_screen") {
            NavRouteComposable(navController, 2)
        }

        builder.composable("enter_password") {
            PasswordScreenComposable(
                navController, bannerViewModel, context
            )
        }
        builder.composable<ConfirmPassword> {
            // toRoute rebuilds the typed route from the back stack entry's arguments.
            val param: ConfirmPassword = it.toRoute()
            PasswordScreenComposable(
                context, navController, bannerViewModel).invoke(param)
        }

        builder.composable<SecurityQuestionRoute> {
            SecurityQuestionComposable(context, navController, bannerViewModel)
        }

        builder.composable("reset_enter_password") {
            NavRouteComposable(navController, 0)
        }

        builder.composable<ResetConfirmPassword> {
            val param: ResetConfirmPassword = it.toRoute()
            NavDestinations(context, navController).invoke(param)
        }

        builder.composable("home_screen") {
            MainScreenDestination(
                navController,
                bannerViewModel, bannerViewModel.videoFiles,
                bannerViewModel.imageFiles,
                bannerViewModel.audioFiles,
                bannerViewModel.docFiles,
                bannerViewModel.zipFiles)
        }



        builder.composable<SelectTypeScreenRoutes> {
            val param:SelectTypeScreenRoutes = it.toRoute()
            NavDestinations(navController, bannerViewModel, 0).invoke(param)
        }
        builder.composable<ViewScreen> {
            val param:ViewScreen= it.toRoute()
            NavDestinations(navController, bannerViewModel, 1).invoke(param)
        }

        builder.composable<ImageScreen> {
            val param:ImageScreen= it.toRoute()
            NavRouteComposable(navController, param, 1)
        }

        builder.composable("PrivacyMainScreen"){
            NavDestinations(navController, bannerViewModel, 2).invoke()
        }

        builder.composable<PrivacyViewScreenRoutes>{
            val param:PrivacyViewScreenRoutes= it.toRoute()
            NavDestinations(navController, bannerViewModel, 3).invoke(param)
        }

    }

    /**
     * Stores the value under "em" before leaving for the privacy screen, then starts the file
     * scan.
     */
    fun onSetPasswordNav(it:String){
        context.dataStore.putString("em", it)
        clearAll()
        fetchPrivacyFiles()
    }

    fun fetchPrivacyFiles(){
        PrivacyFileScanner.fetchAllPrivacyFiles(context)
    }

    fun clearAll(){
        navController.navigate("PrivacyMainScreen")
        // popUpTo(0) clears the whole back stack, so Back cannot return to the password screens.
        navController.navigate("PrivacyMainScreen") { popUpTo(0) }
    }
}
