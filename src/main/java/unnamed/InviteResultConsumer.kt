/*
 * Reads the response body as JSON and reports whether HasSucceed is true. A missing or non-boolean
 * key counts as failure, which shows a message before calling onResult(false).
 */
package unnamed

import io.reactivex.functions.Consumer

class InviteResultConsumer(
    private val presenter: SearchPresenter,
    private val onResult: (Boolean) -> Unit
) : Consumer<okhttp3.ResponseBody> {

    override fun accept(response: okhttp3.ResponseBody) {
        if (org.json.JSONObject(response.string()).optBoolean("HasSucceed")) {
            onResult(true)
        } else {
            presenter.view.showMessage("Could not send invites. Please try sending fewer contacts.")
            onResult(false)
        }
    }

}
