/*
 * Draws the body of a type card: an icon beside a bold title and a one-line caption, in either the
 * visible-files or hidden-files wording chosen by kind. TypeScreenContent builds one per card
 * inside a clickable Card, passing the screen's type word.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.support.SupportUtils
import layout.HorizontalSpacer
import theme.AppColors
import com.welroto.easy.files.finder.R

// kind 0: visible-files card body, 1: hidden-files card body
class CardContent(val data: Any, val kind: Int) {
    /**
     * data is the type word of the card's title; it must be a String, or the cast throws
     * ClassCastException.
     */
    @Composable
    operator fun invoke() {
        // Only 0 gives the visible variant; every other kind value falls to the hidden one.
        when (kind) {
            0 -> {
                // The row spans the card width, and its padding and icon size come from dimension
                // resources converted to dp, so both variants keep the same layout.
                Row(Modifier.fillMaxWidth().padding(SupportUtils.dimenResToDp(R.dimen.card_content_padding)), verticalAlignment = Alignment.CenterVertically) {
                    HorizontalSpacer(10)
                    Image(painterResource(R.drawable.ic_visible), "visible", Modifier.size(SupportUtils.dimenResToDp(R.dimen.tile_icon_size)))
                    HorizontalSpacer(7)
                    Column {
                        // Only the first letter is capitalized: "video" becomes "All Visible
                        // Video", and an empty word leaves "All Visible " with a trailing space.
                        Text("All Visible ${(data as String).replaceFirstChar { it.uppercase() }}", color = AppColors.textColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        Text("Manage all files from phone storage", color = AppColors.textColor.copy(alpha = 0.9f), fontSize = 13.sp)
                    }
                }
            }
            else -> {
                Row(Modifier.fillMaxWidth().padding(SupportUtils.dimenResToDp(R.dimen.card_content_padding)), verticalAlignment = Alignment.CenterVertically) {
                    HorizontalSpacer(10)
                    Image(painterResource(R.drawable.ic_hidden), "visible", Modifier.size(SupportUtils.dimenResToDp(R.dimen.tile_icon_size)))
                    HorizontalSpacer(7)
                    Column {
                        // Same title rule as the visible branch, giving e.g. "All Hidden Image"
                        // for "image".
                        Text("All Hidden ${(data as String).replaceFirstChar { it.uppercase() }}", color = AppColors.textColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        Text("Manage & find all hidden files from phone storage", color = AppColors.textColor.copy(alpha = 0.9f), fontSize = 13.sp)
                    }
                }
            }
        }
    }
}
