package unnamed

import android.content.DialogInterface

internal class DialogConfirmListener(private val owner: ProfileSettingsFragment) : DialogInterface.OnClickListener {

    /**
     * Callback for a dialog button click
     * @param dialog - dialog
     * @param which - clicked button
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Both dialog and which are ignored, so any button wired to this listener opens the
        // language chooser.
        owner.showTranslationLanguageDialog()
    }
}
