/*
 * Drives the Privacy folder's PIN screens in a Compose activity and checks both the shown texts
 * and the default shared preferences. Each test seeds the stored PIN ("pass") and email ("em"),
 * opens Privacy, then types digits and text through ComposeTree. The covered flows are first setup
 * with confirmation and email, a wrong PIN, a reset through the email, and an email change from
 * inside the folder.
 */
package app.navigation

import android.preference.PreferenceManager
import com.welroto.easy.files.finder.ComposeTree
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.installApp
import com.welroto.easy.files.finder.screen.main.NavigateCallback
import org.junit.After
import org.junit.Assert.assertEquals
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
class PinFlowTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeTree
    /**
     * Read anew on each access, so every check sees the latest commit.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun start() {
        installApp(RuntimeEnvironment.getApplication(), grant = true)
    }

    private fun open(pass: String = "", email: String = "") {
        // commit writes both values before the activity is built, so the screen starts from them.
        prefs.edit().putString("pass", pass).putString("em", email).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen = ComposeTree(controller.get())
        // Waits for the main screen before tapping Privacy, so the click cannot miss.
        screen.waitFor("Privacy")
        screen.click("Privacy")
    }

    /**
     * Taps one key per character of the PIN.
     */
    private fun keys(pin: String) = pin.forEach { screen.click(it.toString()) }

    @After
    fun stop() {
        // Takes the activity through its full lifecycle before the Compose work is settled.
        controller.pause().stop().destroy()
        // Lets the Compose dispatcher finish its pending work before the next test resets the looper.
        screen.settle()
    }

    @Test
    fun firstSetUpConfirmsThePinThenSavesTheEmailAndOpensTheFolder() {
        open()
        keys("1234")
        assertTrue(screen.texts().contains("Re-enter 4-Digit Password"))
        keys("1235")
        // A different confirmation is refused and nothing is saved; the next matching entry is
        // accepted.
        assertTrue(screen.texts().contains("Passwords do not match"))
        keys("1234")
        // The PIN is saved as soon as the confirmation matches, before the email step.
        assertEquals("1234", prefs.getString("pass", null))
        assertTrue(screen.texts().contains("Security question"))
        screen.type("me@example.com")
        screen.click("Save")
        assertEquals("me@example.com", prefs.getString("em", null))
        // After the email is saved, the folder's categories are shown.
        assertTrue(screen.texts().containsAll(listOf("Videos", "Images", "Audio", "Documents", "Zips")))
        assertTrue(screen.texts().contains("Privacy"))
    }

    @Test
    fun aWrongPinIsRefusedAndTheRightOneOpensTheFolder() {
        open(pass = "1234", email = "me@example.com")
        keys("1111")
        // A wrong PIN only shows the message; the right one then opens the folder.
        assertTrue(screen.texts().contains("Wrong password"))
        keys("1234")
        assertTrue(screen.texts().contains("Zips"))
    }

    @Test
    fun aForgottenPinIsResetAfterTheEmailMatches() {
        open(pass = "1234", email = "me@example.com")
        screen.click("Forgot password?")
        screen.type("other@example.com")
        screen.click("Save")
        // A non-matching email is refused and the PIN stays unchanged.
        assertTrue(screen.texts().contains("Wrong email"))
        screen.type("me@example.com")
        screen.click("Save")
        assertTrue(screen.texts().contains("Enter New 4-Digit Password"))
        keys("5678")
        keys("5678")
        // The new PIN replaces the old one after it has been entered twice.
        assertEquals("5678", prefs.getString("pass", null))
        assertTrue(screen.texts().contains("Zips"))
    }

    @Test
    fun theEmailIsChangedFromInsideTheFolder() {
        open(pass = "1234", email = "me@example.com")
        keys("1234")
        // The folder's top-bar menu item "Change email" runs this callback.
        NavigateCallback(controller.get().navController, 4)()
        // Lets the navigation to the email screen finish before typing.
        screen.settle()
        screen.type("new@example.com")
        screen.click("Save")
        // The new email replaces the stored one, and the folder is shown again.
        assertEquals("new@example.com", prefs.getString("em", null))
        assertTrue(screen.texts().contains("Zips"))
    }
}
