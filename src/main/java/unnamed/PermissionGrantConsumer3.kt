/*
 * Joins the conference with the stored link when permission is granted; otherwise shows error 2 on
 * the view.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionGrantConsumer3(private val presenter: ConferenceJoinPresenter, private val link: String): Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        if(t!!){
            presenter.joinByLink(link)
        }else{
            presenter.view.showError(2)
        }
    }
}
