/*
 * Function that takes an InsertMailRequest, has ChatService.MessageQueueConsumer.addDeviceId apply
 * the captured mails list to it, and returns that same request object.
 */
package unnamed;

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest;

import java.util.List;

public final class InsertMailFunction implements Function {

    private final List mails;

    public InsertMailFunction(List mails) {
        this.mails = mails;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any input that is not an InsertMailRequest throws ClassCastException here.
        InsertMailRequest request = (InsertMailRequest) obj;
        ChatService.MessageQueueConsumer.addDeviceId(mails, request);
        return request;
    }
}
