/*
 * Hides the soft keyboard for the owning fragment's activity when run.
 */
package unnamed

class ActivityRunnable(private val owner: ConversationOptionsOwner) : Runnable {

    override fun run() {

        hideKeyboard(owner.fragment.activity)
    }
}
