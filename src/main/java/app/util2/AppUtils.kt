package app.util2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.NavigationAction
import app.navigation.routes.AppNavGraph
import app.passcode.EmailCheck
import app.serialization.DeferredAction
import app.support.SupportUtils
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import layout.VerticalSpacer
import theme.AppColors

/**
 * The hashCode and toString overrides below change behavior only for variant 5. Every other
 * variant keeps Object's identity-based versions.
 */
abstract class AppUtils(@JvmField val variant: Int) {

    override fun hashCode(): Int {
        return when (variant) {
            // Derived from toString, so all variant-5 instances of one subclass share a hash code.
            // equals is not overridden, though, so they still compare as different objects.
            5 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (variant) {
            // simpleName is null for anonymous and local objects, so the non-null assertion throws
            // for those subclasses when variant is 5.
            5 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Composable
        fun securityQuestionContent(
            skipEmailCheck: Boolean,
            navigateToPasscodeList: AppNavGraph,
            navigateBack: ScreenCallback,
            navigationAction: NavigationAction,
        ) {
            val securityAnswerState = remember { mutableStateOf("") }
            val context = LocalContext.current
            val securityAnswerError2 = remember { mutableStateOf<String?>(null) }
            Column(Modifier.fillMaxSize()) {
                // The back action is remembered, keyed on navigationAction.
                val action = remember(navigationAction) { DeferredAction(navigationAction, 10) }
                SupportUtils.titleActionRow("Security question", onHomeClick = { action() })
                val padding = 16f
                Column(
                    Modifier.fillMaxSize().padding(padding.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val alpha3 = AppColors.accent
                    OutlinedTextField(
                        value = securityAnswerState.value,
                        // Typing replaces the answer and clears any error shown.
                        onValueChange = { securityAnswerState.value = it; securityAnswerError2.value = null },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Enter your email") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                        singleLine = true,
                        shape = RoundedCornerShape(50),
                        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = alpha3, unfocusedBorderColor = alpha3, cursorColor = alpha3),
                    )
                    VerticalSpacer(15)
                    val value = securityAnswerError2.value
                    // The error line is emitted only while an error message is present, so the layout
                    // shifts when one appears.
                    if (value != null) {
                        Text(value, Modifier.padding(top = 10.dp), color = MaterialTheme.colorScheme.error, fontSize = 16.sp)
                    }
                    VerticalSpacer(25)
                    Text(
                        "If you forget the pin, the security question will be use to verity your identify so that you can reset the password",
                        Modifier.padding(bottom = padding.dp),
                        color = Color.Black,
                        fontSize = 12.sp,
                    )
                    Button(
                        onClick = EmailCheck(context, skipEmailCheck, navigateToPasscodeList, navigateBack, securityAnswerState, securityAnswerError2),
                        modifier = Modifier.padding(top = padding.dp).width(200.dp),
                    ) {
                        Text("Save")
                    }
                }
            }
        }

        @JvmStatic
        fun isAudioFile(filePath: String): Boolean {
            // Suffix matches ignore case, so "SONG.MP3" counts.
            return listOf(".mp3", ".wav").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isDocumentFile(filePath: String): Boolean {
            // This matches the extension anywhere in the path, not just at the end. For example,
            // "notes.txt.bak" and "report.docx" both return true.
            return listOf(".pdf", ".doc", ".txt", ".xls", ".csv").any { filePath.contains(it, true) }
        }

        @JvmStatic
        fun isImageFile(filePath: String): Boolean {
            return listOf(".jpg", ".jpeg", ".png", ".webp").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isVideoFile(filePath: String): Boolean {
            return listOf(".mp4", ".avi", ".mkv", ".3gp").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isArchiveFile(filePath: String): Boolean {
            return listOf(".zip", ".rar").any { filePath.endsWith(it, true) }
        }

    }
}
