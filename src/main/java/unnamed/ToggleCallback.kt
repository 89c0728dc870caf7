/*
 * Tied to one list position, it forwards each checked value with that index to
 * owner.searchAllAdapter.updateConnectionState.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ToggleCallback(private val owner: SearchAllFragment, private val index: Int) :
    Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        applyToggle(checked)
    }

    private fun applyToggle(checked: Boolean) {
        owner.searchAllAdapter.updateConnectionState(index, checked)
    }
}
