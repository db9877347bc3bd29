/*
 * Maps a numeric kind to one navigation action on the given controller, so screens can pass a
 * ready click handler instead of a lambda.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.navigation.NavController
import app.navigation.routes.PrivacyViewScreenRoutes
import app.navigation.routes.SecurityQuestionRoute

class NavigateCallback(val navController: NavController, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Kinds 0, 1, 2, 5, 11, 12 and any unlisted value pop back one screen.
        when (kind) {
            0 -> navController.navigateUp()
            1 -> navController.navigateUp()
            2 -> navController.navigateUp()
            3 -> navController.navigate("reset_enter_password")
            4 -> navController.navigate(SecurityQuestionRoute(true))
            5 -> navController.navigateUp()
            // Kinds 6 to 10 open the privacy view for one media type word each, video through zip.
            6 -> navController.navigate(PrivacyViewScreenRoutes(type = "video"))
            7 -> navController.navigate(PrivacyViewScreenRoutes(type = "image"))
            8 -> navController.navigate(PrivacyViewScreenRoutes(type = "audio"))
            9 -> navController.navigate(PrivacyViewScreenRoutes(type = "doc"))
            10 -> navController.navigate(PrivacyViewScreenRoutes(type = "zip"))
            11 -> navController.navigateUp()
            12 -> navController.navigateUp()
            else -> navController.navigateUp()
        }
    }
}
