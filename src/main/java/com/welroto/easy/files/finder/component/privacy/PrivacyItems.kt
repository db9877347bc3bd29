/*
 * Draws the private folder's file list, its category tiles and its file rows. PrivacyFileList
 * gives each file one lazy row, keyed by path, whose content comes from ItemsIndexedContentLambda.
 * The audio, document and archive item functions differ only in the icon they pass to the shared
 * PrivacyIconRow. Inside that row, each item keeps its own menu-open state, long press and tap go
 * to separate callbacks, and the remove entry is disabled whenever its flag is false.
 */
package com.welroto.easy.files.finder.component.privacy

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.support.SupportUtils
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.screen.main.FileOpener
import com.welroto.easy.files.finder.screen.privacy.PrivacyDeleteAction
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import layout.HorizontalSpacer
import layout.VerticalSpacer
import theme.TextPrimary
import theme.TextSecondary

/** The private files of one type, each row drawn by [ItemsIndexedContentLambda]. */
@Composable
fun PrivacyFileList(
    activity: Activity,
    type: String,
    items: List<PrivacyModel>,
    selectedItems: SnapshotStateList<PrivacyModel>,
    bannerViewModel: MediaViewModel,
    privacyScreenState: PrivacyDeleteAction,
    onItemSelection: (PrivacyModel) -> Unit,
    mainScreenState: FileOpener,
) {
    // Rows compose lazily, so only the visible files are built.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // Keys come from each file's path, so rows keep their state across reordering; two entries
        // with the same path would break Compose's unique-key rule and throw.
        items(count = items.size, key = { items[it].path }) { index ->
            ItemsIndexedContentLambda(items, selectedItems, items, bannerViewModel, activity, type, activity, privacyScreenState, onItemSelection, mainScreenState)(this, index)
        }
    }
}

/** One category button of the private folder: its icon over its name. */
@Composable
fun PrivacyActionButton(modifier: Modifier, icon: Int, text: String, onClick: () -> Unit) {
    // Tile height, icon size and corner radius come from dimension resources through
    // SupportUtils.dimenResToDp, so they follow the resource values.
    Column(
        modifier = modifier
            .height(SupportUtils.dimenResToDp(R.dimen.tile_height))
            .background(Color.White, RoundedCornerShape(SupportUtils.dimenResToDp(R.dimen.corner_radius)))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(SupportUtils.dimenResToDp(R.dimen.tile_icon_size)))
        // Leaves a 12-unit gap between the icon and the label.
        VerticalSpacer(12)
        Text(text, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The parameter names map onto PrivacyIconRow's: isChecked becomes selected, isSelectionEmpty
 * becomes show, onItemSelection handles long press and playClick handles tap.
 */
@Composable
fun privacyAudioItem(item: PrivacyModel, isChecked: Boolean, isSelectionEmpty: Boolean, onPrivacy: () -> Unit, onItemSelection: (Offset) -> Unit, playClick: (Offset) -> Unit) =
    PrivacyIconRow(R.drawable.ic_audio_file, item, isChecked, isSelectionEmpty, onPrivacy, onItemSelection, playClick)

/**
 * Same mapping as the audio item; only the file icon differs.
 */
@Composable
fun privacyDocFileItem(item: PrivacyModel, isChecked: Boolean, isSelectionEmpty: Boolean, onPrivacy: () -> Unit, onItemSelection: (Offset) -> Unit, playClick: (Offset) -> Unit) =
    PrivacyIconRow(R.drawable.ic_file, item, isChecked, isSelectionEmpty, onPrivacy, onItemSelection, playClick)

/**
 * Same mapping again, with the zip icon.
 */
@Composable
fun PrivacyZipFileItem(item: PrivacyModel, isChecked: Boolean, isSelectionEmpty: Boolean, onPrivacy: () -> Unit, onItemSelection: (Offset) -> Unit, playClick: (Offset) -> Unit) =
    PrivacyIconRow(R.drawable.zip, item, isChecked, isSelectionEmpty, onPrivacy, onItemSelection, playClick)

/**
 * A private file without a thumbnail: its type's icon, name, original size and the remove menu.
 * Long press selects; a tap toggles the selection or opens the file.
 */
@Composable
private fun PrivacyIconRow(icon: Int, item: PrivacyModel, selected: Boolean, show: Boolean, onPrivacyClick: () -> Unit, onSelect: (Offset) -> Unit, onTap: (Offset) -> Unit) {
    // Each row remembers its own menu flag, so opening one row's menu leaves the others closed.
    val showMenu = remember { mutableStateOf(false) }
    // A selected row gets a 20%-alpha gray background; unselected rows stay white.
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (selected) Color.Gray.copy(alpha = 0.2f) else Color.White)
            .pointerInput(onSelect, onTap) { detectTapGestures(onLongPress = onSelect, onTap = onTap) }
            .padding(horizontal = SupportUtils.dimenResToDp(R.dimen._12sdp))
    ) {
        Row(Modifier.fillMaxWidth().padding(vertical = SupportUtils.dimenResToDp(R.dimen._4sdp)), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(SupportUtils.dimenResToDp(R.dimen.row_icon_size)))
            HorizontalSpacer(11)
            Column(Modifier.weight(1f)) {
                // Long names stay on one line and end in an ellipsis, so every row keeps the same
                // height.
                Text(item.name, color = TextPrimary, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(4)
                // The size shown is the stored fileSize, formatted by SupportUtils.
                Text(SupportUtils.formatFileSize(item.fileSize), color = TextSecondary, fontSize = 14.sp, maxLines = 1)
            }
            Box {
                // enabled follows show, which the item functions fill from isSelectionEmpty, so
                // the menu cannot be opened while any file is selected.
                IconButton(onClick = { showMenu.value = true }, enabled = show) {
                    Icon(painterResource(R.drawable.ic_more), contentDescription = null)
                }
                DropdownMenu(showMenu.value, { showMenu.value = false }, modifier = Modifier.background(Color.White)) {
                    // The menu closes first and then onPrivacyClick runs, so it does not stay open
                    // over whatever that callback shows.
                    DropdownMenuItem(text = { Text(stringResource(R.string.remove_privacy)) }, onClick = { showMenu.value = false; onPrivacyClick() })
                }
            }
        }
        // Closes each row with the shared spacer content from SupportUtils.
        SupportUtils.spacerContent()
    }
}
