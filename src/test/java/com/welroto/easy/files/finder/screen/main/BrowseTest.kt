/*
 * Drives MainActivity through the ComposeTree helper over four 100-byte files made in
 * Robolectric's external storage, one of them under a dot-named folder. Each test starts after the
 * app is installed with permissions granted and the "Images" label has appeared. One test checks
 * that a type's screen splits visible from hidden files and that taps toggle rows while a
 * selection exists. The other checks that tapping a video starts PlayActivity with the file's path
 * and a non-empty title. After each test the activity is paused, stopped and destroyed, and the
 * tree is settled.
 */
package com.welroto.easy.files.finder.screen.main

import android.os.Environment
import androidx.navigation.NavDestination.Companion.hasRoute
import app.navigation.routes.ImageScreen
import app.navigation.routes.ViewScreen
import com.welroto.easy.files.finder.ComposeTree
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.installApp
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowseTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeTree

    /**
     * Missing parent folders are created first, and every path given has a folder, so parentFile
     * is never null here.
     */
    private fun file(path: String) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(100)) }

    @Before
    fun start() {
        installApp(RuntimeEnvironment.getApplication(), grant = true)
        file("Pictures/one.jpg")
        file("Pictures/two.png")
        file("Movies/clip.mp4")
        // hidden.jpg lies under ".thumbs". Below, the hidden list shows only this file and the
        // visible list shows the other two images.
        file("Pictures/.thumbs/hidden.jpg")
        // The files are written before setup, so they already exist when the activity first loads.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen = ComposeTree(controller.get())
        screen.waitFor("Images")
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        screen.settle()
    }

    @Test
    fun aTypeShowsItsVisibleAndHiddenListsAndTapsSelectOrOpen() {
        screen.click("Images")
        assertTrue(screen.texts().containsAll(listOf("All Visible Image", "All Hidden Image")))
        screen.click("All Hidden Image")
        // Filtering to image names drops the screen's labels, so the exact list ["hidden.jpg"]
        // proves one.jpg and two.png are left out.
        assertEquals(listOf("hidden.jpg"), screen.texts().filter { it.endsWith(".jpg") || it.endsWith(".png") })
        // Going back up returns to the type screen, where "All Visible Image" can be opened;
        // settle lets the tree catch up before the next click.
        controller.get().navController.navigateUp()
        screen.settle()
        screen.click("All Visible Image")
        assertTrue(screen.texts().containsAll(listOf("one.jpg", "two.png")))

        val nav = controller.get().navController
        // While a selection exists a tap toggles a row instead of opening it.
        screen.tap("one.jpg", long = true)
        screen.tap("two.png")
        // After the long press on one.jpg, tapping two.png adds it to the selection, and the route
        // is still ViewScreen, so no image was opened.
        assertTrue(nav.currentDestination!!.hasRoute(ViewScreen::class))
        // Tapping both rows again clears the selection, which makes the next tap open the image.
        screen.tap("one.jpg")
        screen.tap("two.png")
        // With nothing selected, a tap opens the image in the image screen.
        screen.tap("two.png")
        assertTrue(nav.currentDestination!!.hasRoute(ImageScreen::class))
        assertTrue(screen.texts().contains("two.png"))
    }

    @Test
    fun aVideoOpensInThePlayer() {
        screen.click("Videos")
        screen.click("All Visible Video")
        screen.tap("clip.mp4")
        // The shadow records the intent the activity started, so its component and extras can be
        // read without launching it.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, started.component?.className)
        assertEquals(File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").absolutePath, started.getStringExtra("path"))
        assertFalse(started.getStringExtra("title").isNullOrEmpty())
    }
}
