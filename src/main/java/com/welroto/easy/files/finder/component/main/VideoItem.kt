/*
 * Renders one row of a media file list: a Glide thumbnail of the file's path, a duration badge
 * when the type is "video", the file name and formatted size, and an overflow button with a single
 * Privacy entry. Taps and long presses go up to the caller as touch offsets through onClick and
 * onSelect. The caller decides selection, which only changes the row background here. The only
 * state kept locally is whether the overflow menu is open; every other value comes from the
 * parameters on each recomposition.
 */
package com.welroto.easy.files.finder.component.main

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.welroto.easy.files.finder.model.FileModel
import layout.HorizontalSpacer
import layout.VerticalSpacer
import media.getVideoDuration
import theme.ItemBackground
import theme.SubtitleTextColor
import theme.TitleTextColor
import app.support.SupportUtils.dimenResToDp
import app.support.SupportUtils.formatFileSize
import app.support.SupportUtils.spacerContent as ListDivider
import java.io.File
import com.welroto.easy.files.finder.R

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun VideoItem(
    context: Context,
    fileModel: FileModel,
    type: String,
    selected: Boolean,
    showPrivacy: Boolean,
    onPrivacyClick: () -> Unit,
    onSelect: (Offset) -> Unit,
    onClick: (Offset) -> Unit,
) {
    // Remembered per item, so each row has its own menu flag. The more button sets it, and it is
    // cleared on dismiss or after the Privacy entry runs.
    var expandedState by remember {
        mutableStateOf(false)
    }

    // Modifiers apply in order: pointerInput comes before padding, so taps and long presses
    // register across the whole row width including the horizontal padding, and the selection tint
    // covers that padding too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) Color.Gray.copy(alpha = 0.2F) else ItemBackground)
            .pointerInput(onSelect, onClick) {
                // Keyed on both callbacks, so the detector restarts when either of them changes.
                // Both receive the touch position as an Offset.
                detectTapGestures(onLongPress = onSelect, onTap = onClick)
            }
            .padding(horizontal = dimenResToDp(R.dimen.item_padding_horizontal))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimenResToDp(R.dimen.space_medium)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                // Crop fills the fixed thumbnail size, and because clip comes before background
                // the gray fill is rounded too; it shows wherever the image has not drawn.
                GlideImage(
                    model = fileModel.path,
                    contentDescription = fileModel.name,
                    modifier = Modifier
                        .size(dimenResToDp(R.dimen.thumb_width), dimenResToDp(R.dimen.thumb_height))
                        .clip(RoundedCornerShape(dimenResToDp(R.dimen.space_medium)))
                        .background(Color.Gray.copy(alpha = 0.2F)),
                    contentScale = ContentScale.Crop
                )
                // This is an exact string match: any other type, including different casing, shows
                // the thumbnail without a badge.
                if (type == "video") {
                    // formatElapsedTime expects seconds, so the duration is integer-divided by
                    // 1000; a value of 125000 becomes 125 and is shown as 02:05. The first padding
                    // acts as an outer margin and the second as inner padding inside the dark
                    // rounded background, and align places the badge at the thumbnail's
                    // bottom-right corner.
                    Text(
                        text = DateUtils.formatElapsedTime(
                            getVideoDuration(
                                context,
                                File(fileModel.path)
                            ) / 1000
                        ),
                        modifier = Modifier
                            .padding(dimenResToDp(R.dimen.badge_margin))
                            .background(
                                color = Color.Black.copy(alpha = 0.2F),
                                shape = RoundedCornerShape(dimenResToDp(R.dimen.small_corner))
                            )
                            .padding(
                                horizontal = dimenResToDp(R.dimen.corner_radius),
                                vertical = dimenResToDp(R.dimen.badge_padding_vertical)
                            )
                            .align(Alignment.BottomEnd),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            HorizontalSpacer(8)
            // weight(1F) gives this column all the width left after the thumbnail, spacers and
            // button, so long names wrap to two lines and then ellipsize instead of pushing the
            // button off the row.
            Column(
                modifier = Modifier.weight(1F),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = fileModel.name,
                    color = TitleTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 17.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                VerticalSpacer(4)
                // formatFileSize turns the raw fileSize into the one-line subtitle.
                Text(
                    text = formatFileSize(fileModel.fileSize),
                    color = SubtitleTextColor,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            HorizontalSpacer(4)
            Box {
                // When showPrivacy is false the button is disabled, so expandedState can never
                // become true and the menu cannot open.
                IconButton(
                    onClick = {
                        expandedState = true
                    },
                    enabled = showPrivacy
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "item_more"
                    )
                }
                // The menu sits in the same Box as the button, so it is anchored to it.
                DropdownMenu(
                    expanded = expandedState,
                    onDismissRequest = {
                        expandedState = false
                    },
                    modifier = Modifier.background(Color.White)
                ) {
                    // The callback runs first, then the menu closes.
                    DropdownMenuItem(
                        text = { Text(text = "Privacy") },
                        onClick = {
                            onPrivacyClick()
                            expandedState = false
                        }
                    )
                }
            }
            HorizontalSpacer(4)
        }
        // The divider sits inside the padded, tinted Column, so it is inset by the horizontal
        // padding and shares the selection background.
        ListDivider()
    }
}
