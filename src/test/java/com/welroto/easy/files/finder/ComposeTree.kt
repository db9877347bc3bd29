package com.welroto.easy.files.finder

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/** Reads and taps the Compose screen of an activity under Robolectric, as a user would. */
class ComposeTree(private val activity: Activity) {

    /**
     * Runs the main looper for about [millis], in small steps so frames get drawn. Coroutine
     * delays run on real time, so each step also waits that long.
     */
    fun settle(millis: Long = 500) {
        // Runs in 50 ms steps, so a length that is not a multiple of 50 rounds up: settle(120)
        // runs three steps, about 150 ms.
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            left -= 50
        }
    }

    /**
     * Depth-first over the view tree; the search stops at a Compose root and does not look inside
     * it.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The Compose roots of every window: the activity's, then popups such as menus and dialogs. */
    private fun roots(): List<ViewRootForTest> {
        // Popups and dialogs sit in windows of their own that the activity's views cannot reach,
        // so every attached window's view is read from WindowManagerGlobal.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().flatMap { roots(it) }
    }

    /**
     * Each node keeps its root so that tap can send the touch to the view of the window the node
     * is in.
     */
    private fun rootedNodes(): List<Pair<ViewRootForTest, SemanticsNode>> {
        val all = mutableListOf<Pair<ViewRootForTest, SemanticsNode>>()
        fun walk(root: ViewRootForTest, node: SemanticsNode) {
            all += root to node
            node.children.forEach { walk(root, it) }
        }
        // The unmerged tree keeps a child's text on the child, so matching finds the node that
        // holds the text rather than a merged parent.
        roots().forEach { walk(it, it.semanticsOwner.unmergedRootSemanticsNode) }
        return all
    }

    private fun nodes(): List<SemanticsNode> = rootedNodes().map { it.second }

    /** Lets the app run until [text] shows, for at most [millis]. */
    fun waitFor(text: String, millis: Long = 10_000) {
        var left = millis
        // Checks before settling, so a text already shown returns at once. On timeout this returns
        // quietly and the caller's next assertion fails.
        while (text !in texts() && left > 0) {
            settle(100)
            left -= 100
        }
    }

    /**
     * Both checks compare whole strings, so a text that only contains [text] does not match.
     */
    private fun SemanticsNode.matches(text: String) =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    /** Every text on screen, in tree order. */
    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText).let { if (it == null) emptyList() else listOf(it.text) }
    }

    /** Clicks the nearest clickable node holding [text] or that description (itself or an ancestor); popups win. */
    fun click(text: String) {
        // Later windows come later in the list, so the last match picks a popup over the screen
        // beneath it.
        val node = nodes().lastOrNull { it.matches(text) } ?: error("no \"$text\" on screen: ${texts()}")
        var current: SemanticsNode? = node
        while (current != null) {
            // Returns after the first click, so at most one OnClick ever runs.
            current.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); settle(); return }
            current = current.parent
        }
        error("\"$text\" is not clickable")
    }

    /** Touches the node holding [text] at its centre, as a finger would; [long] holds it down. */
    fun tap(text: String, long: Boolean = false) {
        val (root, node) = rootedNodes().lastOrNull { (_, n) -> n.matches(text) }
            ?: error("no \"$text\" on screen: ${texts()}")
        val view = root.view
        // boundsInRoot is in the root view's own pixels, which are the coordinates its
        // dispatchTouchEvent expects.
        val center = node.boundsInRoot.center
        val downTime = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        // Down and up share downTime so they form one gesture; holding for 1000 ms makes it a long
        // press, and 50 ms a plain tap.
        settle(if (long) 1000 else 50)
        val upTime = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, center.x, center.y, 0))
        settle()
    }

    /** Types [value] into the first text field. */
    fun type(value: String) {
        // Takes the first field in tree order and throws NoSuchElementException when no field
        // accepts text.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString(value))
        settle()
    }
}

/** Lets the platform find the app by its uid, as a device does; [grant] says whether it has all-files access. */
fun installApp(context: Context, grant: Boolean) {
    // Compose keeps one main-thread dispatcher for the whole JVM. When an earlier test left it
    // waiting on a message that the looper reset dropped, it would never dispatch again.
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    // Frames at a phone's pace, so that an endless animation costs a few frames per step.
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    // Maps the app's uid to its package name so the platform can look the app up by uid.
    shadowOf(context.packageManager).setPackagesForUid(context.applicationInfo.uid, context.packageName)
    // A 32 GB data partition with 8 GB free, in 4 KB blocks.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 8_388_608, 2_097_152, 2_097_152)
    // Without a grant the app has no all-files access, as on a fresh install.
    shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName,
        if (grant) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED,
    )
}

/** Waits up to 10 s for check to hold, running the main looper's due tasks between tries. */
fun awaitTrue(check: () -> Boolean) {
    // Uses wall time because the checked state changes on another thread. At the deadline this
    // returns without failing.
    val end = System.currentTimeMillis() + 10_000
    while (!check() && System.currentTimeMillis() < end) {
        // Runs only the tasks due now and does not move the looper clock forward.
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
