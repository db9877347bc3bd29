package com.welroto.easy.files.finder.activity

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.exoplayer2.t_2
import com.welroto.easy.files.finder.component.dialog.PlaybackScreenLambda
import com.welroto.easy.files.finder.viewmodel.ShareViewModel

/** Plays the video named by the extras "title" and "path" once storage access is there. */
class PlayActivity : ComponentActivity() {
    val shareViewModel: ShareViewModel by viewModels()
    val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    val storagePermissionRationale = "The app needs access to your storage to play this video."
    var fileName = ""
    var path = ""

    // The permission callback shares the file with the player, or explains the need and closes.
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), t_2(this, 19))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so fileName and path are never null.
        fileName = intent.getStringExtra("title") ?: ""
        path = intent.getStringExtra("path") ?: ""
        setContent { PlaybackScreenLambda(this, 2)() }
        // Asks every time the activity is created. When access is already granted, the system
        // answers granted without showing a dialog.
        storagePermissionLauncher.launch(storagePermission)
    }
}
