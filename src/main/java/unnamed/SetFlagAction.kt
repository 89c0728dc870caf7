/*
 * Callback that updates the suggested contact at a fixed index with the boolean it receives.
 */
package unnamed

class SetFlagAction(private val owner: ContactsFragment, private val index: Int) : (Boolean) -> Unit {
    fun setFlag(flag: Boolean) {
        owner.adapter.updateSuggestedContactStatus(index, flag)
    }

    override fun invoke(it: Boolean) {
        setFlag(it)
    }
}
