package unnamed;

import com.elrelix.chat_implementation.models.messages.Attachment;

public interface V21Service {
    @PostRequest("accounts")
    Observable<BaseResponse> getAccounts(@BodyParam AccountRequest request);

    @GetRequest("ice-servers")
    Observable<IceConfigResponse> getIceServers();

    @PostRequest("messages/attachments")
    @MultipartRequest
    Observable<Attachment> getAttachments(@PartParam MultipartBody.Part part, @PartParam("isEncrypted") boolean isEncrypted);
}
