/*
 * Holds a Context; the static helper turns an IETF language tag into a Locale.
 */
package localization

import android.content.Context
import java.util.Locale

class LocalizationHelper(@JvmField val context: Context) {
    companion object {
        /** Parses a language tag such as "fr" or "fr-FR". */
        @JvmStatic
        fun localeFromString(localeString: String): Locale = Locale.forLanguageTag(localeString)
    }
}
