package com.welroto.easy.files.finder

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ssp.SspStandIn

/**
 * The start command: plays the host's part, starting MyApplication and MainActivity as Android
 * would, prints the text on screen and writes target/screen.png. -Dlauncher.files=DIR copies DIR's
 * files into the app's external storage first; -Dlauncher.grant=false starts without storage access;
 * -Dlauncher.ssp=SEAT,SEAT... runs the in-house ad SDK's server stand-in with those code seats.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // Files are copied before the app starts, so its first scan sees them.
        System.getProperty("launcher.files")?.let { File(it).copyRecursively(Environment.getExternalStorageDirectory(), overwrite = true) }
        val grant = System.getProperty("launcher.grant") != "false"
        val ssp = System.getProperty("launcher.ssp")?.let { seats ->
            SspStandIn().also { System.setProperty("hisavana.config.url", it.url("/config?seats=$seats")) }
        }
        installApp(RuntimeEnvironment.getApplication(), grant)
        // setup runs create, start and resume, as a launch from the host would.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without access the app asks for it; the host answers as a user who refuses.
        shadowOf(activity).nextStartedActivityForResult?.let { asked ->
            println("The app asks for: " + asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
            // A refusal arrives as RESULT_OK with PERMISSION_DENIED in the results.
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
            ShadowAlertDialog.getLatestAlertDialog()?.let { println("Dialog: " + shadowOf(it).title + " - " + shadowOf(it).message) }
        }
        val screen = ComposeTree(activity)
        screen.settle(3000)
        println("Screen text: " + screen.texts())
        val view = activity.window.decorView
        // The bitmap takes the decor view's size; NATIVE graphics mode is what lets draw produce
        // real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
        ssp?.let { println("Ad server requests: " + it.hits.map { hit -> hit.path }); it.close() }
    }
}
