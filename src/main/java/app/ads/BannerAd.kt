package app.ads

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import com.welroto.easy.files.finder.component.dialog.movingContent

/**
 * Prefix of the preferences files the SDKs keep: the app's package name.
 */
fun getPrefsPrefix(context: Context): String = context.packageName

/** The "Moving..." dialog shown while files move in or out of the private folder. */
@Composable
fun LoadingDialog(visible: Boolean, onDismiss: () -> Unit) {
    // The dialog exists only while visible is true; turning it false removes it from the
    // composition.
    if (visible) {
        Dialog(onDismissRequest = onDismiss) { movingContent() }
    }
}
