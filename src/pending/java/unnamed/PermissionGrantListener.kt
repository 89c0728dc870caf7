package unnamed

class PermissionGrantListener<T> constructor(val gcp: GroupChatPresenter) : Consumer<Boolean> {

    override fun accept(granted: Boolean?) {
        // A null result throws here, so the granted flag must never be null.
        if (granted!!) {
            gcp.view.scrollToBottom()
        } else {
            gcp.view.position = 3
        }
    }
}
