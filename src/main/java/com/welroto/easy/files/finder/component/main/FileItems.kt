/*
 * Renders the rows and tiles of a file browser in Jetpack Compose. AudioItem, DocFileItem and
 * ZipFileItem share one layout: a tinted row with a type icon, the file name, a formatted size and
 * a more-button that opens a one-entry Privacy menu. They differ only in how the icon is picked.
 * Taps and long presses go back to the caller with their touch offset, and selection is shown only
 * through the selected flag the caller passes in. FileList hosts the rows in a LazyColumn, and
 * InfoRow draws a standalone summary card.
 */
package com.welroto.easy.files.finder.component.main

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.screen.main.FileOpener
import com.welroto.easy.files.finder.screen.main.PrivacyItemHandler
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import theme.ItemBackground
import theme.TextPrimary
import theme.TextSecondary
import layout.HorizontalSpacer as WidthSpacer
import layout.VerticalSpacer as HeightSpacer
import app.support.SupportUtils.dimenResToDp
import app.support.SupportUtils.formatFileSize
import app.support.SupportUtils.spacerContent

/**
 * Audio row that always uses the audio icon. Taps, long presses and the Privacy entry are only
 * reported through the callbacks, so the caller owns selection and what a tap does. The
 * more-button can be pressed only while empty is true.
 */
@Composable
fun AudioItem(
    fileModel: FileModel,
    selected: Boolean,
    empty: Boolean,
    onPrivacyClick: () -> Unit,
    onLongClick: (Offset) -> Unit,
    onAction: (Offset) -> Unit
) {
    // Menu visibility lives in plain remember, so it belongs to this row's composition. If a lazy
    // list disposes the row, it resets to closed.
    var showDialog by remember { mutableStateOf(false) }
    // Order matters here. The background comes before padding, so the selection tint (grey at 20%
    // alpha) fills the full width. pointerInput also comes before padding, so touches in the side
    // padding still count as taps.
    val m = Modifier
        .fillMaxWidth()
        .background(if (selected) Color.Gray.copy(alpha = 0.2f) else ItemBackground)
        .pointerInput(onLongClick, onAction) {
            // pointerInput is keyed on both lambdas, so the detector restarts with the new lambdas
            // when either changes. Without the keys it would keep calling the ones captured first.
            // The Offset passed on is the touch position inside this row.
            detectTapGestures(
                onLongPress = { onLongClick(it) },
                onTap = { onAction(it) }
            )
        }
        .padding(horizontal = dimenResToDp(id = R.dimen._12sdp))
    Column(modifier = m) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimenResToDp(R.dimen._4sdp))
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_audio_file),
                contentDescription = "audio_ic",
                modifier = Modifier.size(dimenResToDp(id = R.dimen.row_icon_size))
            )
            WidthSpacer(11)
            // weight(1f) gives the text column all width left after the icon, spacers and button.
            // A long name is then cut by the ellipsis instead of pushing the menu button out of
            // the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = fileModel.name,
                    color = TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                    lineHeight = 17.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                HeightSpacer(4)
                // The size string is built on every recomposition from fileModel.fileSize. Nothing
                // caches it.
                val formattedSize = formatFileSize(size = fileModel.fileSize)
                Text(
                    text = formattedSize,
                    color = TextSecondary,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            WidthSpacer(4)
            // The Box anchors the DropdownMenu to the button, so the menu pops up next to it.
            Box {
                // The button only opens the menu. With empty false it is disabled, so no menu can
                // appear for this row.
                IconButton(onClick = { showDialog = true }, enabled = empty) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
                DropdownMenu(
                    expanded = showDialog,
                    onDismissRequest = { showDialog = false },
                    modifier = Modifier.background(Color.White)
                ) {
                    // The menu is hidden before onPrivacyClick runs, so it is already closed
                    // whatever the callback then shows or changes.
                    DropdownMenuItem(
                        text = { Text(text = "Privacy") },
                        onClick = {
                            showDialog = false
                            onPrivacyClick()
                        }
                    )
                }
            }
            WidthSpacer(4)
        }
        // Runs after the Row inside the padded column, so it shares the row's horizontal padding
        // and its tint.
        spacerContent()
    }
}

/**
 * Document row, the same as AudioItem except that the icon follows the file extension in the path.
 */
@Composable
fun DocFileItem(
    fileModel: FileModel,
    selected: Boolean,
    empty: Boolean,
    onPrivacyClick: () -> Unit,
    onLongClick: (Offset) -> Unit,
    onAction: (Offset) -> Unit
) {
    var showDialog by remember { mutableStateOf(false) }

    // The first matching branch wins, and endsWith is case-sensitive. For example, "a.docx"
    // matches the .docx test and gets the doc icon. "A.PDF" matches no branch and falls to
    // ic_file, as does any path without a listed extension.
    val icon = when {
        fileModel.path.endsWith(".pdf") -> R.drawable.pdf

        // Old and new Office formats share one icon per family: .doc/.docx, .xls/.xlsx and
        // .ppt/.pptx.
        fileModel.path.endsWith(".doc") || fileModel.path.endsWith(".docx") -> R.drawable.doc
        fileModel.path.endsWith(".txt") -> R.drawable.txt
        fileModel.path.endsWith(".odt") -> R.drawable.odt
        fileModel.path.endsWith(".xls") || fileModel.path.endsWith(".xlsx") -> R.drawable.xlsx
        fileModel.path.endsWith(".ppt") || fileModel.path.endsWith(".pptx") -> R.drawable.pptx


        else -> R.drawable.ic_file
    }
    // Same modifier chain as AudioItem: tint and gesture detection cover the full width because
    // both come before the horizontal padding.
    val m = Modifier
        .fillMaxWidth()
        .background(if (selected) Color.Gray.copy(alpha = 0.2f) else ItemBackground)
        .pointerInput(onLongClick, onAction) {
            detectTapGestures(
                onLongPress = { onLongClick(it) },
                onTap = { onAction(it) }
            )
        }
        .padding(horizontal = dimenResToDp(id = R.dimen._12sdp))
    Column(
        modifier = m
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimenResToDp(R.dimen._4sdp))
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "APK Icon",
                modifier = Modifier.size(dimenResToDp(id = R.dimen.row_icon_size))
            )
            WidthSpacer(11)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = fileModel.name,
                    color = TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                    lineHeight = 17.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                HeightSpacer(4)
                val formattedSize = formatFileSize(size = fileModel.fileSize)
                Text(
                    text = formattedSize,
                    color = TextSecondary,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            WidthSpacer(4)
            Box {
                // As in AudioItem, the menu can only be opened while empty is true.
                IconButton(onClick = { showDialog = true }, enabled = empty) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
                DropdownMenu(
                    expanded = showDialog,
                    onDismissRequest = { showDialog = false },
                    modifier = Modifier.background(Color.White)
                ) {
                    DropdownMenuItem(
                        text = { Text(text = "Privacy") },
                        onClick = {
                            showDialog = false
                            onPrivacyClick()
                        }
                    )
                }
            }
            WidthSpacer(4)
        }
        spacerContent()
    }
}

/**
 * Passes every argument unchanged to LazyListContent and adds only a full-width LazyColumn. Items,
 * selection and opening behaviour are decided there, not here.
 */
@Composable
fun FileList(
    activity: Activity,
    type: String,
    list: List<FileModel>,
    privacyItemHandler: PrivacyItemHandler,
    selectedItems: SnapshotStateList<FileModel>,
    bannerViewModel: MediaViewModel,
    onItemSelection: (FileModel) -> Unit,
    fileOpener: FileOpener,
) {
    // LazyListContent runs inside this LazyColumn's content block, so rows are composed as they
    // scroll into view. Row-local state such as an open menu is lost once a row leaves the screen.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        LazyListContent(
            list = list,
            selectedItems = selectedItems,
            bannerViewModel = bannerViewModel,
            activity = activity,
            type = type,
            fileOpener = fileOpener,
            privacyItemHandler = privacyItemHandler,
            onItemSelection = onItemSelection
        )
    }
}

/**
 * A fixed-height white card with rounded corners, holding an icon, a title and a size stacked in
 * the center. A tap anywhere on the card calls onClick.
 */
@Composable
fun InfoRow(
    modifier: Modifier,
    iconResId: Int,
    title: String,
    size: String?,
    onClick: () -> Unit
) {
    // The fixed tile height is applied before the caller's modifier. Because the outer size wins
    // in Compose, a height passed in by the caller cannot change it. The white rounded background
    // comes after the caller's modifier, so any padding the caller adds sits outside the card.
    Column(
        modifier = Modifier
            .height(dimenResToDp(id = R.dimen.tile_height))
            .then(modifier)
            .background(Color.White, RoundedCornerShape(dimenResToDp(id = R.dimen.corner_radius)))
            .clickable {
                onClick()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size(dimenResToDp(id = R.dimen.tile_icon_size))
        )
        HeightSpacer(12)
        Text(
            text = title,
            color = TextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        // A null size shows "..." so the card keeps its layout until a value arrives. Any non-null
        // string, even an empty one, is shown as given.
        Text(
            text = size ?: "...",
            color = TextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Archive row, the same as AudioItem except that the icon follows the file extension in the path.
 */
@Composable
fun ZipFileItem(
    fileModel: FileModel,
    selected: Boolean,
    empty: Boolean,
    onPrivacyClick: () -> Unit,
    onLongClick: (Offset) -> Unit,
    onAction: (Offset) -> Unit
) {
    var showDialog by remember { mutableStateOf(false) }

    // The tests are case-sensitive and the first match wins. "b.rar" gets the rar icon. "b.zip",
    // "b.tar" and "B.RAR" all fall to the default zip icon, so every unmatched path is drawn as a
    // zip.
    val icon = when {
        fileModel.path.endsWith(".rar") -> R.drawable.rar
        fileModel.path.endsWith(".7z") -> R.drawable.ic_7z
        fileModel.path.endsWith(".iso") -> R.drawable.iso


        else -> R.drawable.zip
    }
    // Same chain as the other rows: the tint and the gesture area span the full width because both
    // are set before the padding.
    val m = Modifier
        .fillMaxWidth()
        .background(if (selected) Color.Gray.copy(alpha = 0.2f) else ItemBackground)
        .pointerInput(onLongClick, onAction) {
            detectTapGestures(
                onLongPress = { onLongClick(it) },
                onTap = { onAction(it) }
            )
        }
        .padding(horizontal = dimenResToDp(id = R.dimen._12sdp))
    Column(
        modifier = m
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimenResToDp(R.dimen._4sdp))
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "APK Icon",
                modifier = Modifier.size(dimenResToDp(id = R.dimen.row_icon_size))
            )
            WidthSpacer(11)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = fileModel.name,
                    color = TextPrimary,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                    lineHeight = 17.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                HeightSpacer(4)
                val formattedSize = formatFileSize(size = fileModel.fileSize)
                Text(
                    text = formattedSize,
                    color = TextSecondary,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            WidthSpacer(4)
            Box {
                // As in the other rows, the more-button works only while empty is true. The
                // Privacy entry closes the menu before calling onPrivacyClick.
                IconButton(onClick = { showDialog = true }, enabled = empty) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
                DropdownMenu(
                    expanded = showDialog,
                    onDismissRequest = { showDialog = false },
                    modifier = Modifier.background(Color.White)
                ) {
                    DropdownMenuItem(
                        text = { Text(text = "Privacy") },
                        onClick = {
                            showDialog = false
                            onPrivacyClick()
                        }
                    )
                }
            }
            WidthSpacer(4)
        }
        spacerContent()
    }
}
