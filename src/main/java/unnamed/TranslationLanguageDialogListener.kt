/*
 * Dialog listener for choosing a translation language. It stores the name and the code, shows a
 * toast, then passes the message to the presenter's reportMessage.
 */
package unnamed

import android.content.DialogInterface
import android.widget.Toast
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Message

class TranslationLanguageDialogListener(
    private val fragment: ChatWindowFragment,
    private val message: Message
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // One index i reads both arrays, so they must list languages in the same order. An index
        // outside either array throws.
        SessionPreferences.setTranslationLanguage(
            fragment.resources.getStringArray(R.array.translation_languages)[i]
        )
        SessionPreferences.setTranslationLanguageCode(
            fragment.resources.getStringArray(R.array.translation_language_codes)[i]
        )
        Toast.makeText(
            fragment.context,
            "You can change the language anytime in the settings",
            Toast.LENGTH_LONG
        ).show()
        fragment.presenter.reportMessage(message)
    }
}
