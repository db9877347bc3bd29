/*
 * Works as a composable function that draws one of three pieces of UI, chosen by caseIndex. The
 * first case caches a click action in the composer's remembered slot and hands it to a text
 * button. The second case chooses the player icon from a boolean state. The last case follows the
 * activity's shared item while it is in composition and shows the video screen once an item
 * arrives.
 */
package com.welroto.easy.files.finder.component.dialog

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Observer
import app.navigation.routes.ImageScreen
import app.serialization.DeferredAction
import app.support.SupportUtils
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.screen.other.VideoPlayScreen

/**
 * Kind 0 is the Cancel button of the storage-permission dialog, kind 1 draws the play/pause icon of
 * the player; any other kind is the content of [PlayActivity].
 */
class PlaybackScreenLambda(val payload: Any?, val caseIndex: Int) {

    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 ->  {
                val composer = currentComposer
                // The group brackets the remembered slot, so the cached action is read back from
                // the same position on each recomposition.
                composer.startReplaceGroup(223539893)
                @Suppress("UNCHECKED_CAST")
                val state = payload as MutableState<Boolean>
                // The action is rebuilt only when the state changed or the slot holds
                // Composer.Empty, so one instance is reused otherwise.
                val changed = composer.changed(state)
                var action = composer.rememberedValue()
                if (changed || action === Composer.Empty) {
                    // The action is built from the payload state and stored so that later
                    // recompositions can reuse it.
                    action = hideDialogSetter(state)
                    composer.updateRememberedValue(action)
                }
                // Every startReplaceGroup here is matched by an endReplaceGroup in the same branch.
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                TextButton(action as () -> Unit) { DialogComposables.cancelButtonLabel.invoke(this, currentComposer, 0) }
            }
            1 -> {
                val playing = payload as State<*>
                // Both the icon and its description read the same value; true shows the pause
                // icon.
                val painterResource = painterResource(if (playing.value as Boolean) R.drawable.ic_pause_icon else R.drawable.ic_play_icon)
                val contentDescription = if (playing.value as Boolean) "Pause" else "Play"
                // The icon size comes from a dimension resource converted to dp, and the icon is
                // always tinted white.
                Icon(painterResource, contentDescription, Modifier.size(SupportUtils.dimenResToDp(R.dimen.small_spacing)), tint = Color.White)
            }
            else -> {
                // The state is remembered so the received item survives recomposition, and it
                // starts as null so nothing is drawn until data arrives.
                val sharedScreen = remember { mutableStateOf<ImageScreen?>(null) }
                val activity = payload as PlayActivity
                // Keyed on the activity, the observer is added when this enters composition and
                // removed on dispose or when the activity changes.
                DisposableEffect(activity) {
                    val observer = Observer<ImageScreen> { sharedScreen.value = it }
                    // Because the activity is the lifecycle owner, updates are delivered only
                    // while it is active.
                    activity.shareViewModel.sharedItem.observe(activity, observer)
                    onDispose { activity.shareViewModel.sharedItem.removeObserver(observer) }
                }
                // The player receives the item's title and path, plus a DeferredAction built on
                // the activity as its callback.
                sharedScreen.value?.let { VideoPlayScreen(it.title, it.path, DeferredAction(activity, 7) as () -> Unit) }
            }
        }
    }
}
