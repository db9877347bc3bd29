/*
 * Follows a user who refuses storage access at launch and dismisses the alert, then comes back to
 * the app twice. Each return is a pause, stop, restart and resume cycle, and the Compose dialog
 * asking for storage appears on resume while access is still missing. Cancel closes it with no new
 * permission request. Allow closes it and starts a fresh ACTION_REQUEST_PERMISSIONS for the same
 * permission.
 */
package com.welroto.easy.files.finder

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoragePermissionDialogTest {
    @Test
    fun backWithoutAccessTheAppExplainsAndAllowAsksAgain() {
        installApp(RuntimeEnvironment.getApplication(), grant = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val shadow = shadowOf(activity)
        // Taking the launch request here empties the queue of started activities, so the later
        // null check only sees requests made after Cancel.
        val first = shadow.nextStartedActivityForResult
        // The user refuses and closes the explanation.
        shadow.receiveResult(first.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(activity.storagePermission))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
        // Dismissed so that only the Compose dialog can hold the texts waited for below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        val screen = ComposeTree(activity)

        // Back in the app still without access: the dialog explains; Cancel only closes it.
        controller.pause().stop().restart().resume()
        screen.waitFor("Storage Permission Required")
        assertTrue("This app needs access to your storage to view files. Please grant the permission." in screen.texts())
        screen.click("Cancel")
        assertFalse("Storage Permission Required" in screen.texts())
        // Null means no request was queued after the launch one was taken, so Cancel asked for
        // nothing.
        assertNull(shadow.nextStartedActivityForResult)

        // Next time Allow closes it and asks for storage access again.
        controller.pause().stop().restart().resume()
        screen.waitFor("Storage Permission Required")
        screen.click("Allow")
        assertFalse("Storage Permission Required" in screen.texts())
        val asked = shadow.nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.action)
        assertEquals(listOf(activity.storagePermission), asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        controller.pause().stop().destroy()
    }
}
