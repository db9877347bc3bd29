/*
 * Shows any pending message as a short Toast, then sets it to null so it is not shown again.
 */
package com.welroto.easy.files.finder.screen.privacy

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun privacyToastEffect(toastMessage: MutableState<String?>, context: Context) {
    toastMessage.value?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        toastMessage.value = null
    }
}
