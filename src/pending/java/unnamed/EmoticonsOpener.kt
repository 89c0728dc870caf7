/*
 * Runnable that, when run, shows the group chat fragment's emoticons input panel.
 */
package unnamed

class EmoticonsOpener(private val groupChatFragment: GroupChatFragment) : Runnable{
    override fun run() {
        groupChatFragment.showInputPanel(InputPanelType.EMOTICONS_FRAGMENT)
    }
}
