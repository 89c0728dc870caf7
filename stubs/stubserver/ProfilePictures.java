// Stand-in for the profile picture upload of the app's API service (POST v1/media/pictures/profile,
// ConversationService.uploadProfilePicture): the multipart "file" part is stored under a new name,
// which becomes the signed-in user's profile picture (the profile calls return it), and the stored
// picture is answered as a MediaItem {originalUrl, fileName, extension, thumbnails}. The crop parts
// are taken as sent (the app sends a cropped picture). Nothing serves the bytes back. Mounted a
// second time for a group's picture (POST v1/media/pictures/conversation,
// ConversationService.uploadConversationPicture): the picture is only kept under its new name, which
// the app then sends as the group's picture (PUT conversations/{id}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ProfilePictures implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;
    /** The picture each user uploaded last: its stored name and bytes. */
    private final Map<Integer, Map.Entry<String, byte[]>> pictures = new ConcurrentHashMap<>();
    /** The group pictures by their stored name. */
    final Map<String, byte[]> byName = new ConcurrentHashMap<>();
    /** Whether an upload becomes the user's profile picture (else a group's picture). */
    private final boolean profile;

    ProfilePictures(Accounts accounts, Tokens tokens, boolean profile) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.profile = profile;
    }

    Map.Entry<String, byte[]> of(Accounts.User user) {
        return user == null ? null : pictures.get(user.id);
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        Accounts.User user = grant == null || !grant.hasUser() ? null : accounts.byId(grant.userId);
        if (user == null) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        HttpFront.Request.Part part = request.part("file");
        if (!request.method.equals("POST") || !subPath.isEmpty() || part == null || part.fileName == null) {
            return AccountSettings.message(400, "The request is invalid.");
        }
        String originalName = part.fileName;
        int dot = originalName.lastIndexOf('.');
        String extension = dot < 0 ? "jpg" : originalName.substring(dot + 1).toLowerCase();
        String name = UUID.randomUUID() + "." + extension;
        if (profile) {
            pictures.put(user.id, new AbstractMap.SimpleImmutableEntry<>(name, part.bytes));
            user.profilePicture = name;
        } else {
            byName.put(name, part.bytes);
        }
        JsonObject item = new JsonObject();
        item.addProperty("originalUrl", "");
        item.addProperty("fileName", name);
        item.addProperty("extension", extension);
        item.add("thumbnails", new JsonArray());
        return new HttpFront.Response(200, item);
    }
}
