/*
 * Picks the in-app message variant for the current language, checking the platform keys in a fixed
 * preference order.
 */
package app.taldezo.variant

import com.onesignal.inAppMessages.internal.InAppMessage
import language.LanguageContext

object VariantResolver {
    private val PREFERRED_VARIANT_ORDER = listOf("android", "app", "all")

    fun variantIdForMessage(
        message: InAppMessage,
        languageContext: LanguageContext
    ): String? {
        val language = languageContext.language
        // The first platform key that is present wins. If its map has neither the language nor
        // "default", the result is null and later keys are not checked.
        for (platformId in PREFERRED_VARIANT_ORDER) {
            if (message.variants.containsKey(platformId)) {
                val byLanguage = message.variants[platformId]!!
                // Falls back to the default variant when the language has none
                return byLanguage[if (byLanguage.containsKey(language)) language else "default"]
            }
        }

        return null
    }
}
