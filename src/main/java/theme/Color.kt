package theme

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB, and FF alpha means opaque. 0xFF1B2A4A also backs TextPrimary,
 * AppColors.textColor and both title colors.
 */
val primaryColor = Color(0xFF1B2A4A)
val textColor = Color(0xFF3D5AFE)
val progressTextColor = Color(0xFFFFFFFF)
val ScreenBackground = Color(0xFFF3F5FA)
val ColorPrimary = Color(0xFFFFFFFF)
val ItemBackground = Color(0xFFFFFFFF)
val TextPrimary = Color(0xFF1B2A4A)
val TextSecondary = Color(0xFF6B7280)

object AppColors {
    val cardColor = Color(0xFFFFFFFF)
    val textColor = Color(0xFF1B2A4A)
    val accent = Color(0xFF3D5AFE)
}
val TitleColor = Color(0xFF1B2A4A)
val TitleTextColor = Color(0xFF1B2A4A)
val SubtitleTextColor = Color(0xFF6B7280)

object DefaultColors {
    val primary = Color(0xFF3D5AFE)
    val secondary = Color(0xFFE0E6FF)
}

object ColorScheme {
    val primary = Color(0xFF3D5AFE)
}
val CharcoalGrey = Color(0xFF333A45)
val ColorAccent = Color(0xFF6B7280)
