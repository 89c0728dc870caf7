/*
 * Declares the chat actions an implementer must handle. These are a start and stop pair, showing
 * or copying messages and text, loading and empty-state toggles, permission requests, and
 * per-message actions such as forward, save, share, report and retry.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

interface ChatActionCallbacks {
    fun start()

    fun showMessage(topic: Message)

    /**
     * showMessageAt and showTextAt mirror showMessage and showText with an extra index, and the
     * implementer decides what that index refers to.
     */
    fun showMessageAt(topic: Message, index: Int)

    fun showText(body: String)

    fun showTextAt(body: String, index: Int)

    fun showItem(item: LinkPreview)

    fun showPayload(tag: ImageItem)

    fun setPosition(pos: Int)

    fun setPositionWithLabel(pos: Int, label: String)

    fun setTimestamp(timestamp: Long)

    fun requestMediaPermissions()

    fun showMessageInfo(message: Message)

    fun mediaOptionAt(message: Message, index: Int)

    fun copyTextSelf(text: String)

    fun copyTextAt(text: String, index: Int)

    fun showPayloadAlt(tag: ImageItem)

    fun setCount(count: Int)

    fun markAsRead()

    fun forwardMessage(message: Message)

    fun textOptionAt(message: Message, index: Int)

    fun loadLinkPreview(link: String)

    fun setIndex(index: Int)

    fun requestStoragePermission()

    fun openAttachment(message: Message)

    fun retryMessageAt(message: Message, index: Int)

    fun showLoading()

    fun saveMessage(message: Message)

    fun hideLoading()

    fun shareMessage(message: Message)

    fun showEmpty()

    fun selectMessage(message: Message)

    fun hideEmpty()

    fun reportMessage(message: Message)

    fun previewMessage(message: Message)

    fun stop()
}
