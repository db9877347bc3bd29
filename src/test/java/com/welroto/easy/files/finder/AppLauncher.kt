package com.welroto.easy.files.finder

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

/**
 * The start command: plays the host's part, starting MyApplication and MainActivity as Android
 * would, prints the text on screen and writes target/screen.png. -Dlauncher.files=DIR copies DIR's
 * files into the app's external storage first; -Dlauncher.grant=false starts without storage access.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        System.getProperty("launcher.files")?.let { File(it).copyRecursively(Environment.getExternalStorageDirectory(), overwrite = true) }
        installApp(RuntimeEnvironment.getApplication(), grant = System.getProperty("launcher.grant") != "false")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = ComposeTree(activity)
        screen.settle(3000)
        println("Screen text: " + screen.texts())
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
    }
}
