// Stand-in for the attachment upload of the app's REST service (rest/v2.1/messages/attachments,
// V21Service.uploadFile, used by ConversationSender): the multipart "Filedata" part is taken, its
// name, type and size kept, and the stored Attachment is answered {id, name, originalName,
// extension, typeId (4 a GIF, 1 another picture, 2 a video, 0 a document), url, thumbnailUrl}.
// The file is kept; the url names this server, which serves it back (v1/attachments/{name}, no token:
// the system's download manager sends none).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AttachmentUploads implements HttpFront.Service {

    private final Tokens tokens;
    private final String baseUrl;
    /** The uploaded attachments by their stored name. */
    final Map<String, JsonObject> uploads = new ConcurrentHashMap<>();
    /** The uploaded files by their stored name. */
    private final Map<String, HttpFront.Request.Part> files = new ConcurrentHashMap<>();

    AttachmentUploads(Tokens tokens, String baseUrl) {
        this.tokens = tokens;
        this.baseUrl = baseUrl;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        HttpFront.Request.Part part = request.part("Filedata");
        if (!request.method.equals("POST") || !subPath.isEmpty() || part == null || part.fileName == null
                || part.contentType == null || part.bytes.length == 0) {
            return AccountSettings.message(400, "The request is invalid.");
        }
        String originalName = part.fileName;
        String type = part.contentType.toLowerCase();
        int dot = originalName.lastIndexOf('.');
        String extension = dot < 0 ? "" : originalName.substring(dot + 1).toLowerCase();
        String name = UUID.randomUUID() + (extension.isEmpty() ? "" : "." + extension);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", UUID.randomUUID().toString());
        attachment.addProperty("name", name);
        attachment.addProperty("originalName", originalName);
        attachment.addProperty("extension", extension);
        attachment.addProperty("typeId", type.equals("image/gif") ? 4 : type.startsWith("image/") ? 1 : type.startsWith("video/") ? 2 : 0);
        attachment.addProperty("url", baseUrl + "v1/attachments/" + name);
        attachment.addProperty("thumbnailUrl", baseUrl + "v1/attachments/" + name);
        attachment.addProperty("size", part.bytes.length);
        uploads.put(name, attachment);
        files.put(name, part);
        return new HttpFront.Response(200, attachment);
    }

    /** GET v1/attachments/{name}: the file as uploaded. */
    HttpFront.Response file(HttpFront.Request request, String name) {
        HttpFront.Request.Part part = files.get(name);
        return part == null ? HttpFront.Response.notFound(request) : new HttpFront.Response(part.bytes, part.contentType);
    }
}
