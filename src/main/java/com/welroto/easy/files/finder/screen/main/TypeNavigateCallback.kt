/*
 * Opens the view screen for a type: kind 0 passes the word unchanged, other kinds append "H", e.g.
 * "video" to "videoH".
 */
package com.welroto.easy.files.finder.screen.main

import androidx.navigation.NavController
import app.navigation.routes.ViewScreen

class TypeNavigateCallback(val navController: NavController, val type: String, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> navController.navigate(ViewScreen(type = type))
            else -> navController.navigate(ViewScreen(type = "${type}H"))
        }
    }
}
