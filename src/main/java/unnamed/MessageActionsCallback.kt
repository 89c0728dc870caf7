package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * Callbacks for message actions; several overloads add an int argument or position alongside the
 * message.
 */
interface MessageActionsCallback {

    fun start()

    fun showMessage(msg: Int)
    fun showMessage(msg: Long)
    fun showMessage(msg: CallDetails)
    fun showItem(item: LinkPreview)
    fun showPayload(payload: ImageItem)
    fun showMessage(msg: Message)
    fun showMessage(msg: Message, actions: Int)
    fun showText(msg: String)
    fun showText(msg: String, actions: Int)
    fun pause()
    fun showPayloadAlt(payload: ImageItem)
    fun deleteMessage(message: Message)
    fun deleteMessage(message: Message, position: Int)
    fun copyText(msg: String)
    fun copyText(msg: String, actions: Int)
    fun resume()
    fun forwardMessage(msg: Message)
    fun forwardMessage(msg: Message, actions: Int)
    fun openLink(url: String)
    fun clearAll()
    fun retryMessage(msg: Message)
    fun retryMessage(msg: Message, actions: Int)
    fun showLoading()
    fun saveMessage(message: Message)
    fun hideLoading()
    fun shareMessage(msg: Message)
    fun showEmpty()
    fun selectMessage(item: Message)
    fun hideEmpty()
    fun reportMessage(message: Message)
    fun previewMessage(text: String)
    fun showMessageMenu()
    fun showOtherTextOptions(text: String)
    fun stop()
}
