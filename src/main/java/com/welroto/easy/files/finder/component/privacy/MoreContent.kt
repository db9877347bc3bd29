package com.welroto.easy.files.finder.component.privacy

import android.content.Context
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The home screen's ⋮ menu items; [onVisible] sets whether the menu stays open. */
@Composable
fun moreContent(context: Context, onVisible: (Boolean) -> Unit) {
    // Choosing the item closes the menu by passing false to onVisible.
    DropdownMenuItem(text = { Text("Privacy policy") }, onClick = { onVisible(false) })
}
