package com.welroto.easy.files.finder

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** Reads and taps the Compose screen of an activity under Robolectric, as a user would. */
class ComposeTree(private val activity: Activity) {

    /**
     * Runs the main looper for about [millis], in small steps so frames get drawn. Coroutine
     * delays run on real time, so each step also waits that long.
     */
    fun settle(millis: Long = 500) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            left -= 50
        }
    }

    private fun roots(view: View = activity.window.decorView): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach { walk(it) }
        }
        roots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return all
    }

    /** Every text on screen, in tree order. */
    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText).let { if (it == null) emptyList() else listOf(it.text) }
    }

    /** Clicks the nearest clickable node holding [text] (itself or an ancestor). */
    fun click(text: String) {
        val node = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: error("no \"$text\" on screen: ${texts()}")
        var current: SemanticsNode? = node
        while (current != null) {
            current.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); settle(); return }
            current = current.parent
        }
        error("\"$text\" is not clickable")
    }

    /** Types [value] into the first text field. */
    fun type(value: String) {
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString(value))
        settle()
    }
}

/** Lets the platform find the app by its uid, as a device does; [grant] gives it all-files access too. */
fun installApp(context: Context, grant: Boolean) {
    shadowOf(context.packageManager).setPackagesForUid(context.applicationInfo.uid, context.packageName)
    // A 32 GB data partition with 8 GB free, in 4 KB blocks.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 8_388_608, 2_097_152, 2_097_152)
    if (!grant) return
    shadowOf(context.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED)
}
