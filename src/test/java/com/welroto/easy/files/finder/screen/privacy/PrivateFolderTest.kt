/*
 * Runs the private folder end to end: a file is locked into "Easy File/.md" with an index line in
 * ".m", found by the scan and restored to its original path. Before each test the app is installed
 * with permissions, and a passcode "1234" and an e-mail are committed to default shared
 * preferences. The first test locks a photo through PrivacyItemHandler, enters the passcode and
 * restores the photo with PrivacyDeleteAction. The second locks two files through
 * AppHelper.saveFileRecord, scans them by type and restores the image with privacyMoveNewList into
 * a folder deleted meanwhile.
 */
package com.welroto.easy.files.finder.screen.privacy

import android.os.Environment
import android.preference.PreferenceManager
import androidx.compose.runtime.mutableStateOf
import app.common.AppHelper
import com.welroto.easy.files.finder.ComposeTree
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.fetch.PrivacyFileScanner
import com.welroto.easy.files.finder.installApp
import com.welroto.easy.files.finder.screen.main.PrivacyItemHandler
import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import java.io.File
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PrivateFolderTest {
    private val root = Environment.getExternalStorageDirectory()
    private val vault = File(root, "Easy File/.md")
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeTree

    /**
     * Files hold text so a restored file's content can be compared with what was written.
     */
    private fun file(path: String, text: String) = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    @Before
    fun start() {
        installApp(RuntimeEnvironment.getApplication(), grant = true)
        // commit writes synchronously, so the passcode is stored before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("pass", "1234").putString("em", "me@example.com").commit()
    }

    @After
    fun stop() {
        // A test that fails before building the activity leaves controller unset; without this
        // check, teardown would throw UninitializedPropertyAccessException and hide the first
        // failure.
        if (::controller.isInitialized) {
            controller.pause().stop().destroy()
            screen.settle()
        }
    }

    private fun waitUntil(done: () -> Boolean) {
        // Gives up after 100 settle rounds without failing, so the assertion after each call is
        // what reports a condition that never held.
        repeat(100) { if (done()) return; screen.settle(100) }
    }

    @Test
    fun aFileLockedFromItsListShowsInThePrivateFolderAndIsRestored() {
        val photo = file("Pictures/a.jpg", "photo")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen = ComposeTree(controller.get())
        screen.waitFor("Images")
        val viewModel = controller.get().mediaViewModel
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
        waitUntil { viewModel.imageFiles.value.isNotEmpty() }
        // A row's "lock in private folder" runs this handler on its file.
        PrivacyItemHandler(scope, mutableStateOf(false), viewModel, "image")(viewModel.imageFiles.value.single())
        // Waits for all three effects of the lock: the photo is gone, the index has one line and
        // the image list is empty.
        waitUntil { !photo.exists() && File(vault, ".m").let { it.exists() && it.readLines().size == 1 } && viewModel.imageFiles.value.isEmpty() }
        assertFalse(photo.exists())
        assertEquals(1, File(vault, ".m").readLines().size)
        assertTrue(viewModel.imageFiles.value.isEmpty())

        // The route is opened by its string name, and the digits typed next are the passcode
        // stored in start().
        controller.get().navController.navigate("enter_password")
        screen.settle()
        "1234".forEach { screen.click(it.toString()) }
        screen.click("Images")
        waitUntil { screen.texts().contains("a.jpg") }
        assertTrue(screen.texts().contains("a.jpg"))

        // The row's "remove privacy" runs this action on that file.
        val model = viewModel.privacyFiles.value.single()
        // The expected effects are that the photo returns with its content, the private list shows
        // "No file found" and the image list holds the photo's path again.
        PrivacyDeleteAction(controller.get(), viewModel, scope, mutableStateOf(false), "image")(model)
        waitUntil { photo.exists() }
        assertEquals("photo", photo.readText())
        screen.waitFor("No file found")
        assertTrue(screen.texts().contains("No file found"))
        assertTrue(viewModel.imageFiles.value.any { it.path == photo.absolutePath })
    }

    @Test
    fun lockingAndRestoringKeepsContentIndexAndTypes() {
        val photo = file("DCIM/b.png", "png data")
        val clip = file("Movies/c.mp4", "video data")
        // The assertions follow at once without waiting, so saveFileRecord is expected to move the
        // file and write its index line before returning. The lines appear in call order.
        AppHelper.saveFileRecord(photo)
        AppHelper.saveFileRecord(clip)
        assertFalse(photo.exists())
        val lines = File(vault, ".m").readLines()
        assertEquals(2, lines.size)
        // The path must appear in the JSON exactly as absolutePath gives it, slashes unescaped.
        assertTrue(lines[0].contains("\"originalPath\":\"${photo.absolutePath}\""))

        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen = ComposeTree(controller.get())
        PrivacyFileScanner.fetchAllPrivacyFiles(controller.get())
        waitUntil { PrivacyFileScanner.privacyFileState.value.size == 2 }
        val byType = PrivacyFileScanner.privacyFileState.value.associateBy { it.typeFile }
        // associateBy keeps one entry per type, so two entries of the same type would give one key
        // and fail this check.
        assertEquals(setOf(PrivacyTypeFile.IMAGE, PrivacyTypeFile.VIDEO), byType.keys)

        // A restore recreates an original folder that no longer exists.
        File(root, "DCIM").deleteRecursively()
        // restoring starts true and the wait below ends only once privacyMoveNewList sets it
        // false.
        val restoring = mutableStateOf(true)
        val restore = listOf(byType.getValue(PrivacyTypeFile.IMAGE))
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            privacyMoveNewList(controller.get().mediaViewModel, restore, "image", restoring)
        }
        waitUntil { !restoring.value }
        // Reading the text also proves that DCIM was recreated for the restore.
        assertEquals("png data", photo.readText())
        assertFalse(restoring.value)
        // Only the video entry is left, so the restore removed the image from the scan state.
        assertEquals(listOf(PrivacyTypeFile.VIDEO), PrivacyFileScanner.privacyFileState.value.map { it.typeFile })
    }
}
