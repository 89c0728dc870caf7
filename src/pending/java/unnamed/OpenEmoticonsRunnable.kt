/*
 * Runnable that opens the emoticons input panel in the chat window fragment.
 */
package unnamed

class OpenEmoticonsRunnable(val owner: ChatWindowFragment) : Runnable {

    override fun run() {

        ChatWindowFragment.showKeyboardPanel(owner, InputPanelType.EMOTICONS_FRAGMENT)
    }
}
