package screen

import androidx.compose.runtime.Composable
import app.serialization.DeferredAction
import com.welroto.easy.files.finder.activity.PrivacyPlayActivity
import com.welroto.easy.files.finder.screen.other.VideoPlayScreen

/** The content of [PrivacyPlayActivity]: plays the private file at [path]; back finishes the activity. */
class FileInfoScreen(val title: String, val path: String, val activity: PrivacyPlayActivity) {
    /**
     * The unchecked cast passes DeferredAction(activity, 8) to VideoPlayScreen as its plain
     * callback.
     */
    @Suppress("UNCHECKED_CAST")
    val content: @Composable () -> Unit = {
        VideoPlayScreen(title, path, DeferredAction(activity, 8) as () -> Unit)
    }
}
