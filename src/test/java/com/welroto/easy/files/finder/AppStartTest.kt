/*
 * Runs MainActivity from launch, once with storage access and three files in external storage, and
 * once without access. The first test sees only the splash title after 200 ms. It then waits for
 * the home screen and reads each tile's size from the text that follows its label, with the
 * storage ring coming from the data partition that installApp registers. The second test answers
 * the permission request with a refusal and checks the explanation dialog.
 */
package com.welroto.easy.files.finder

import android.os.Environment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import android.content.pm.PackageManager

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    /**
     * Writes [size] zero bytes, making parent folders as needed, so only the length counts toward
     * the sizes.
     */
    private fun file(path: String, size: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Test
    fun startsFromTheSplashToTheHomeScreenWithTheScannedSizes() {
        installApp(RuntimeEnvironment.getApplication(), grant = true)
        file("Movies/a.mp4", 2048)
        file("Movies/b.mkv", 1024)
        file("Music/c.mp3", 512)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = ComposeTree(activity)
        // 200 ms is short enough that only the splash title is on screen.
        screen.settle(200)
        assertEquals(listOf("Easy Files"), screen.texts())

        screen.waitFor("Videos")
        val texts = screen.texts()
        // Each tile sums its type's files; the storage ring shows the data partition's use.
        assertEquals("3.0KB", texts[texts.indexOf("Videos") + 1])
        // The size sits right after its label in tree order; 512 bytes shows as 512.0bytes, while
        // the videos' 2048 + 1024 = 3072 bytes show as 3.0KB.
        assertEquals("512.0bytes", texts[texts.indexOf("Audio") + 1])
        // installApp registers 2,097,152 free of 8,388,608 blocks of 4 KB, which is 8 GB free of
        // 32 GB, so 75% is used.
        assertTrue(texts.containsAll(listOf("75%", "8.0 GB", "Total storage: 32.0 GB", "Privacy")))
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutStorageAccessItAsksAndExplainsWhenRefused() {
        installApp(RuntimeEnvironment.getApplication(), grant = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The app asks for storage access as soon as it starts.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.action)
        // Exactly one permission is asked for, the activity's storagePermission.
        assertEquals(listOf(activity.storagePermission), asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        // The user refuses: the app explains why it needs access and offers the settings.
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, android.content.Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(activity.storagePermission))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Permissions Required", shadowOf(dialog).title)
        // Lets the Compose content run after the refusal before teardown.
        ComposeTree(activity).settle(2000)
        controller.pause().stop().destroy()
    }
}
