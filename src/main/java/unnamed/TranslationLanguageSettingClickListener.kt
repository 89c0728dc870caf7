package unnamed

import android.content.DialogInterface
import android.widget.TextView
import com.jalviria.R

/**
 * Saves the chosen translation language and its code as the default, and shows the code on the
 * settings row.
 */
class TranslationLanguageSettingClickListener(
    private val fragment: ProfileSettingsFragment
) : DialogInterface.OnClickListener {

    /**
     * Both arrays are read at index i, so names and codes must keep the same order and length.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        SessionPreferences.setTranslationLanguage(
            fragment.resources.getStringArray(R.array.translation_languages)[i]
        )
        val code = fragment.resources.getStringArray(R.array.translation_language_codes)[i]
        SessionPreferences.setTranslationLanguageCode(code)
        fragment.view?.findViewById<TextView>(R.id.translateLanguage)?.text = code.toUpperCase()
    }
}
