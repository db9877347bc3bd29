package com.welroto.easy.files.finder.screen.main

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.privacy.ActionConfigurer
import com.welroto.easy.files.finder.fetch.PrivacyFileScanner
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/** The right PIN: opens the private folder in place of the PIN screen and loads its files. */
class MainScreenAction(
    val navController: NavHostController,
    val viewModel: MediaViewModel,
    val context: Context,
) : () -> Unit {
    /**
     * The scan runs in the background after navigation, so the private screen opens before its
     * list is loaded.
     */
    override fun invoke() {
        navController.navigate("PrivacyMainScreen", ActionConfigurer(19) as NavOptionsBuilder.() -> Unit)
        PrivacyFileScanner.fetchAllPrivacyFiles(context)
    }
}
