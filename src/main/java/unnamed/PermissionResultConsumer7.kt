/*
 * Routes the granted flag of a permission request to the view's granted or denied callback.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionResultConsumer7(val presenter: GroupChatPresenter2): Consumer<Boolean> {

    override fun accept(granted: Boolean) {
        when(granted){
            true ->{
                presenter.view.onPermissionGranted()
            }
            false ->{
                presenter.view.onPermissionDenied(1)
            }
        }
    }

}
