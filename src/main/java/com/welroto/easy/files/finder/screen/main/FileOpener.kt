package com.welroto.easy.files.finder.screen.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import app.navigation.routes.ImageScreen
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.activity.PrivacyPlayActivity
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import java.io.File

/**
 * Opens a tapped file by its type: kind 0 takes a FileModel from a file list, any other kind a
 * PrivacyModel from the private folder. Images open in the image screen, videos in a player, other
 * files in an app that views them; [message] gets the text to show when none can.
 */
class FileOpener(
    val type: String,
    val context: Context,
    val activity: Activity,
    val viewModel: MediaViewModel,
    val navController: NavController,
    val message: MutableState<String?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // Any item that is neither a FileModel nor a PrivacyModel is ignored without a message.
        val (name, path) = when (item) {
            is FileModel -> item.name to item.path
            is PrivacyModel -> item.name to item.path
            else -> return
        }
        // Dropping "H" lets a hidden list such as "imageH" open its items like the visible list
        // does.
        when (type.removeSuffix("H")) {
            "image" -> navController.navigate(ImageScreen(name, path))
            // Private files carry no extension, so they play in the private player.
            "video" -> activity.startActivity(
                Intent(activity, if (kind == 0) PlayActivity::class.java else PrivacyPlayActivity::class.java)
                    .putExtra("title", name)
                    .putExtra("path", path)
            )
            else -> {
                // getUriForFile throws IllegalArgumentException for a path outside the roots
                // configured for this provider authority.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase()) ?: "*/*"
                // The read grant lets the receiving app open the content URI without its own
                // storage permission.
                val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    activity.startActivity(view)
                } catch (e: ActivityNotFoundException) {
                    message.value = "No app found to open $name"
                }
            }
        }
    }
}
