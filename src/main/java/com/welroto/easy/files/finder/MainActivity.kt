package com.welroto.easy.files.finder

import android.Manifest
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import advertising.AdvertisingIdProvider
import app.serialization.DeferredAction
import app.ads.HiInterstitial
import app.support.initAds
import com.google.android.exoplayer2.t_2
import com.welroto.easy.files.finder.admob.InterstitialAdManager
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.component.dialog.ConfirmDialogContent
import com.welroto.easy.files.finder.component.dialog.DialogComposables
import com.welroto.easy.files.finder.component.dialog.PlaybackScreenLambda
import com.welroto.easy.files.finder.component.dialog.hideDialogSetter
import com.welroto.easy.files.finder.model.AdModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import ui.nav.NavHostLambda

/** The launcher activity: hosts the navigation graph and asks for storage access. */
class MainActivity : ComponentActivity() {
    val mediaViewModel: MediaViewModel by viewModels()

    /** Set by the graph's host when it composes. */
    lateinit var navController: NavHostController

    val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    val storagePermissionRationale = "The app needs access to your storage to find and list your files."

    /** Whether the storage-permission dialog shows; set when the app comes back without access. */
    val storageDialog = mutableStateOf(false)

    // The result goes to the permission callback, which explains the need when access is still missing.
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), t_2(this, 18))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NavHostLambda(this, 1)()
            StoragePermissionDialog()
        }
        // Asks on launch only when access is missing. Coming back without access is handled by
        // onRestart.
        if (!AdvertisingIdProvider.hasStorageAccess(this)) requestStoragePermission()
        startAds()
    }

    /**
     * Reads the remote ad config, stores the ids the ad code reads from the preferences and starts
     * what it turns on. Without a config document the stored prefs stay as they were.
     */
    private fun startAds() {
        // Asynchronous: ads start only after Firestore answers. Only a success listener is set, so
        // a failed read leaves prefs and ads untouched.
        mediaViewModel.firestore.collection("ads").document("config").get().addOnSuccessListener { document ->
            val config = document.toObject(AdModel::class.java) ?: return@addOnSuccessListener
            // apply updates the in-memory prefs at once and writes to disk later, so ad code in
            // this process reading them right after sees the new ids.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("adm_status", config.adm_status)
                .putString("adm_open", config.adm_open)
                .putString("adm_inter", config.adm_inter)
                .putString("adm_banner", config.adm_banner)
                .apply()
            // The AdMob path and the in-house path are checked separately, so both may run
            // together.
            if (config.adm_status) {
                NativeAdsUtils.initializeMobileAdsSdk(this, config.adm_native, mediaViewModel)
                mediaViewModel.loadBannerAd(this, config.adm_banner)
                InterstitialAdManager.loadInterstitial(this)
            }
            // The in-house ad SDK starts when the config turns it on, and loads its banner, native and
            // full-screen ads (the full-screen one shows before a private file is restored).
            if (config.hi_status) {
                // initAds runs first; the banner, native and full-screen loads follow it.
                initAds(config.hi_id)
                mediaViewModel.loadHiBannerAd(this, config.hi_banner)
                mediaViewModel.loadHiNativeAd(this, config.hi_native)
                // The full-screen ad is loaded with the hi_reward id.
                HiInterstitial.load(this, config.hi_reward)
            }
        }
    }

    /** Back in front (from the settings or another app) still without storage access: the app explains and offers to ask. */
    override fun onRestart() {
        super.onRestart()
        // Only shows the dialog. Asking again happens from its Allow button.
        if (!AdvertisingIdProvider.hasStorageAccess(this)) storageDialog.value = true
    }

    /** Allow closes the dialog and asks for access (DeferredAction 4); Cancel only closes it. */
    @Composable
    private fun StoragePermissionDialog() {
        if (storageDialog.value) {
            AlertDialog(
                onDismissRequest = hideDialogSetter(storageDialog),
                confirmButton = { ConfirmDialogContent(DeferredAction(this, 4), storageDialog).invoke(currentComposer, 0) },
                dismissButton = { PlaybackScreenLambda(storageDialog, 0)() },
                title = { DialogComposables.permissionTitle.invoke(currentComposer, 0) },
                text = { DialogComposables.permissionMessage.invoke(currentComposer, 0) },
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Scans when access is there, else publishes empty lists; runs again after access is granted.
        mediaViewModel.getMediaFiles(this)
    }

    /**
     * Starts the system request. The answer arrives in the callback registered with
     * storagePermissionLauncher.
     */
    fun requestStoragePermission() {
        storagePermissionLauncher.launch(storagePermission)
    }
}
