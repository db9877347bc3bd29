package theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun AppTheme(darkTheme: Boolean, dynamicColor: Boolean, content: @Composable () -> Unit) {
    val colorScheme = when {
        // Dynamic colors need API 31 (S). Older devices, or dynamicColor false, fall through to
        // the fixed schemes below.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current)
        // The fixed schemes use textColor as primary, not primaryColor.
        darkTheme -> darkColorScheme(primary = textColor)
        else -> lightColorScheme(primary = textColor, background = ScreenBackground)
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
