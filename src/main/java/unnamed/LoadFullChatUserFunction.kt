/*
 * Kotlin function-reference object bound to one AttachmentPresenter, so that presenter's
 * resolveChatUser can be passed around as a one-argument function. The owner, name and signature
 * describe the target to Kotlin reflection, and invoke forwards the call.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.Flowable
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class LoadFullChatUserFunction(receiver: AttachmentPresenter) :
        FunctionReference(1, receiver), (Attachment) -> Any? {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AttachmentPresenter::class.java)

    override val name: String
        get() = "resolveChatUser"

    override fun getSignature(): String = "resolveChatUser(Lcom/elrelix/chat_implementation/models/messages/Attachment;)Lio/reactivex/Flowable;"

    /**
     * Returns the bound presenter's Flowable for the attachment unchanged.
     */
    override fun invoke(p1: Attachment): Flowable<Attachment> {
        return (boundReceiver as AttachmentPresenter).resolveChatUser(p1)
    }
}
