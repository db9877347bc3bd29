package com.welroto.easy.files.finder

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.NavHostController
import advertising.AdvertisingIdProvider
import com.google.android.exoplayer2.t_2
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import ui.nav.NavHostLambda

/** The launcher activity: hosts the navigation graph and asks for storage access. */
class MainActivity : ComponentActivity() {
    val mediaViewModel: MediaViewModel by viewModels()

    /** Set by the graph's host when it composes. */
    lateinit var navController: NavHostController

    val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    val storagePermissionRationale = "The app needs access to your storage to find and list your files."

    // The result goes to the permission callback, which explains the need when access is still missing.
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), t_2(this, 18))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NavHostLambda(this, 1)() }
        if (!AdvertisingIdProvider.hasStorageAccess(this)) requestStoragePermission()
    }

    override fun onStart() {
        super.onStart()
        // Scans when access is there, else publishes empty lists; runs again after access is granted.
        mediaViewModel.getMediaFiles(this)
    }

    fun requestStoragePermission() {
        storagePermissionLauncher.launch(storagePermission)
    }
}
