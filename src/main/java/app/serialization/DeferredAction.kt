/*
 * Runs the app-side case of DeferredAction chosen by caseIndex, casting payload to the type that
 * case needs. Case 4 requests storage permission on MainActivity, 7 and 8 finish their activity, 6
 * returns payload unchanged, and 9 invokes a NavigationAction.
 */
package app.serialization

import app.navigation.NavigationAction
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.activity.PrivacyPlayActivity

// Runs the action selected by [caseIndex] on [payload].
class DeferredAction(
    val payload: Any?,
    val caseIndex: Int,
) : () -> Any? {
    override operator fun invoke(): Any? =
        when (caseIndex) {
            4 -> run {
                val activity = payload as MainActivity
                activity.requestStoragePermission()
                Unit
            }
            6 -> run {
                payload
            }
            7 -> run {
                val activity = payload as PlayActivity
                activity.finish()
            }
            8 -> run {
                val activity = payload as PrivacyPlayActivity
                activity.finish()
            }
            9 -> run {
                val action = payload as NavigationAction
                action.invoke()
                Unit
            }
            else -> run {
                val action = payload as NavigationAction
                action.invoke()
                Unit
            }
        }
}
