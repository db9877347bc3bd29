package util

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object AppGlobals {
    /** The PIN screens' error line; nothing is drawn while [message] is empty. */
    @Composable
    fun PasswordMessage(message: String?) {
        // Null and empty both compose nothing, so no padded space is left for a missing error.
        if (!message.isNullOrEmpty()) {
            Text(message, color = MaterialTheme.colorScheme.error, fontSize = 16.sp, modifier = Modifier.padding(top = 10.dp))
        }
    }
}
