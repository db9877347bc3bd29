/*
 * Draws one row of the privacy list: a cropped Glide thumbnail, an elapsed-time badge when type is
 * "video", the name and formatted size, and an overflow menu whose single item calls
 * onPrivacyClick. Selection only tints the row background, and gestures on the whole row go to the
 * caller's onSelect and unlock callbacks. The menu's open flag is local remembered state, so each
 * row tracks its own menu and the caller never sees it.
 */
package com.welroto.easy.files.finder.component.privacy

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
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.model.PrivacyModel

import layout.HorizontalSpacer as HorizontalSpace
import layout.VerticalSpacer as VerticalSpace
import media.getVideoDuration
import app.support.SupportUtils
import theme.CharcoalGrey
import theme.ColorAccent
import theme.ColorPrimary

import java.io.File

/**
 * The show flag enables the overflow button; while it is false the menu cannot be opened from this
 * row.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PrivacyVideoItem(
    context: Context,
    fileModel: PrivacyModel,
    type: String?,
    select: Boolean,
    show: Boolean,
    onPrivacyClick: () -> Unit,
    onSelect: ((Offset) -> Unit)?,
    unlock: ((Offset) -> Unit)?
){
    // Remembered at this call site, so the flag survives recomposition but resets to closed when
    // this item leaves composition.
    val showDropDownPrivacy = remember { mutableStateOf(false) }
    // Long press goes to onSelect and tap goes to unlock. A null callback turns that gesture off.
    // The detector is keyed on both callbacks, so it restarts when either of them changes.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = if (select) Color.Gray.copy(alpha = 0.2f) else ColorPrimary)
            .pointerInput(onSelect, unlock) { detectTapGestures(onLongPress = onSelect, onTap = unlock) }
            .padding(horizontal = SupportUtils.dimenResToDp(id = R.dimen.dp_2))
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = SupportUtils.dimenResToDp(id = R.dimen.dp_7)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Box stacks the badge over the thumbnail, and the image sets the Box's size, so
            // BottomEnd puts the badge in the image's lower right corner.
            Box {

                // The file path goes straight to Glide as the model. Crop fills the fixed dp_14 by
                // dp_11 box and trims the overflow, and the grey background shows wherever no
                // image pixels are drawn.
                GlideImage(
                    model = fileModel.path,
                    contentDescription = fileModel.name,
                    modifier = Modifier
                        .size(
                            width = SupportUtils.dimenResToDp(id = R.dimen.dp_14),
                            height = SupportUtils.dimenResToDp(id = R.dimen.dp_11)
                        )
                        .clip(
                            RoundedCornerShape(
                                SupportUtils.dimenResToDp(
                                    id = R.dimen.dp_7
                                )
                            )
                        )
                        .background(
                            color = Color.Gray.copy(alpha = 0.2f)
                        ),
                    contentScale = ContentScale.Crop
                )

                // Duration badge shown over video thumbnails
                if (type == "video") {
                    // The duration is taken as milliseconds: integer division gives whole seconds,
                    // so 95999 becomes 95, which formatElapsedTime shows as 01:35. It is read
                    // again on every recomposition of this row, on the calling thread. The outer
                    // padding insets the pill from the image edges, and the inner padding spaces
                    // the text inside it.
                    Text(
                        text = DateUtils.formatElapsedTime(getVideoDuration(context, File(fileModel.path)) / 1000),
                        modifier = Modifier
                            .padding(SupportUtils.dimenResToDp(id = R.dimen.dp_3))
                            .background(
                                color = Color.DarkGray.copy(alpha = 0.2f),
                                shape = RoundedCornerShape(
                                    SupportUtils.dimenResToDp(
                                        id = R.dimen.sp_6
                                    )
                                )
                            )
                            .padding(
                                horizontal = SupportUtils.dimenResToDp(id = R.dimen.sp_8),
                                vertical = SupportUtils.dimenResToDp(id = R.dimen.dp_4)
                            )
                            .align(Alignment.BottomEnd),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                }
            }

            HorizontalSpace(8)

            // weight(1f) gives this column all the width left after the thumbnail, spacers and
            // menu button, so a long name wraps to two lines and then ellipsizes instead of
            // pushing the menu off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = fileModel.name,
                    fontSize = 15.sp,
                    lineHeight = 17.sp,
                    color = CharcoalGrey,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )

                VerticalSpace(4)

                // fileSize is shown only through SupportUtils.formatFileSize and kept to one line,
                // so a long result ends in an ellipsis.
                Text(
                    text = SupportUtils.formatFileSize(fileModel.fileSize),
                    fontSize = 14.sp,
                    color = ColorAccent,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            HorizontalSpace(4)
            Box{
                // The click toggles the flag, so a second tap on the button closes an open menu.
                IconButton(onClick = { showDropDownPrivacy.value = !showDropDownPrivacy.value }, enabled = show, content = { Icon(painterResource(R.drawable.ic_more), contentDescription = null) })
                // Placing the menu in the same Box as the button anchors it there; tapping outside
                // or pressing back runs the dismiss lambda, which sets the flag false.
                DropdownMenu(showDropDownPrivacy.value, { showDropDownPrivacy.value = false }, modifier = Modifier.background(
                    Color.White))
                {
                    // The flag is cleared before onPrivacyClick runs, so the menu closes whatever
                    // the callback does.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.remove_privacy)) },
                        onClick = { showDropDownPrivacy.value = false;onPrivacyClick() }
                    )
                }
            }
            HorizontalSpace(4)

        }
        // spacerContent is called last in the outer Column, so whatever it emits sits below the
        // row, inside the padded and tinted area.
        SupportUtils.spacerContent()
    }
}
