/*
 * A one-argument Kotlin function that passes the received user list, unchanged, to
 * target.setItems.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ListSubmitter(private val target: UserListTarget) : Lambda<Unit>(1), (List<UserModel>) -> Unit {
    override fun invoke(users: List<UserModel>) {
        submitItems(users)
    }

    private fun submitItems(items: List<UserModel>) {
        target.setItems(items)
    }
}
