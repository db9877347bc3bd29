/*
 * Handles a storage-permission result for MainActivity or PlayActivity and a loaded native ad. In
 * the permission callback, kind 18 selects MainActivity and any other kind selects PlayActivity.
 * That path ignores the Boolean result and checks access again. It then opens a settings dialog,
 * shows a toast, or, for PlayActivity with access, publishes the file to its view model.
 */
package com.google.android.exoplayer2

import advertising.AdvertisingIdProvider
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import app.navigation.routes.ImageScreen
import com.google.android.gms.ads.nativead.NativeAd
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.activity.PlayActivity

/**
 * The app's roles of the merged callback class; kind a selects the behaviour, and b is cast to
 * whatever that kind expects.
 */
class t_2(
    target: Any?,
    kind: Int,
) : ActivityResultCallback<Boolean>, NativeAd.OnNativeAdLoadedListener {

    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = target

    // --------------------------------------------------------------------------------------------
    // Permission request result
    // --------------------------------------------------------------------------------------------
    override fun onActivityResult(result: Boolean) {
        when (a) {
            18 -> { // MainActivity
                val activity = b as MainActivity
                // Nothing happens for MainActivity once access is present; only a missing grant
                // leads to the dialog or toast.
                if (!AdvertisingIdProvider.hasStorageAccess(activity)) {
                    // When the system would not show a rationale, the dialog sends the user to
                    // settings; otherwise a toast alone reports the denial.
                    if (!activity.shouldShowRequestPermissionRationale(activity.storagePermission)) {
                        AlertDialog.Builder(activity)
                            .setTitle("Permissions Required")
                            .setMessage(activity.storagePermissionRationale)
                            .setPositiveButton("Allow") { _, _ -> openStorageSettings(activity) }
                            .setNegativeButton("Cancel", null)
                            .create().show()
                    } else {
                        Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> { // PlayActivity
                val activity = b as PlayActivity
                if (!AdvertisingIdProvider.hasStorageAccess(activity)) {
                    // PlayActivity cannot go on without access, so both denial paths finish it,
                    // either directly or when the dialog is cancelled.
                    if (!activity.shouldShowRequestPermissionRationale(activity.storagePermission)) {
                        AlertDialog.Builder(activity)
                            .setTitle("Permissions Required")
                            .setMessage(activity.storagePermissionRationale)
                            .setPositiveButton("Allow") { _, _ -> openStorageSettings(activity) }
                            .setNegativeButton("Cancel") { _, _ -> activity.finish() }
                            .create().show()
                    } else {
                        activity.finish()
                        Toast.makeText(activity, "Permission denied", Toast.LENGTH_SHORT).show()
                    }
                    // Returning here keeps a denied activity from publishing an item to its view
                    // model.
                    return
                }
                // The ImageScreen item is set only when both path and file name are non-empty; an
                // empty path, for example, leaves sharedItem unchanged.
                if (activity.path.isNotEmpty() && activity.fileName.isNotEmpty()) {
                    activity.shareViewModel.sharedItem.value = ImageScreen(activity.fileName, activity.path)
                }

            }
        }
    }

    // --------------------------------------------------------------------------------------------
    // Ad load callback
    // --------------------------------------------------------------------------------------------
    override fun onNativeAdLoaded(ad: NativeAd) {
        // The cast happens for every kind, so b must be an Activity whenever this listener is
        // used.
        val activity: Activity = b as Activity

        // A newly loaded ad is kept only while the activity is alive; otherwise it is destroyed at
        // once.
        if (!activity.isDestroyed && !activity.isFinishing && !activity.isChangingConfigurations) {
            val previousAd = NativeAdsUtils.nativeAd
            // At most one ad is held. The one being replaced is destroyed before it is
            // overwritten.
            previousAd?.destroy()
            NativeAdsUtils.nativeAd = ad
        } else {
            ad.destroy()
        }
    }

    /** The system screen where the user grants all-files access (app details before Android 11). */
    private fun openStorageSettings(activity: Activity) {
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
        } else {
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        }
        // The package URI points the settings screen at this app.
        activity.startActivity(Intent(action, Uri.parse("package:" + activity.packageName)))
    }
}
