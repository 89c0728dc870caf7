package unnamed

internal class PermissionResultConsumer4(private val host: ConversationCallPresenter, private val mediaType: CallType) : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(granted: Boolean?) {
        // A null result throws. When granted, a call is posted on the event bus for the current
        // query, which must not be null.
        if (granted!!) {
            val confInfo = ConfInfo(host.query!!)
            val params = CallParams(confInfo, mediaType)
            EventBus.getDefault().post(params)
        } else {
            // Message code 2 is for audio calls and 3 for every other call type.
            if (mediaType == CallType.Audio) ConversationCallPresenter.getView(host).showPermissionDeniedMessage(2) else ConversationCallPresenter.getView(host).showPermissionDeniedMessage(3)
        }
    }
}
