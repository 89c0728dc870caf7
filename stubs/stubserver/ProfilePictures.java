// Stand-in for the profile picture upload of the app's API service (POST v1/media/pictures/profile,
// ConversationService.uploadProfilePicture): the multipart "file" part is stored under a new name,
// which becomes the signed-in user's profile picture (the profile calls return it), and the stored
// picture is answered as a MediaItem {originalUrl, fileName, extension, thumbnails}. The crop parts
// are taken as sent (the app sends a cropped picture). Nothing serves the bytes back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfilePictures implements HttpFront.Service {

    private static final Pattern PART = Pattern.compile(
            "name=\"file\"; filename=\"([^\"]*)\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n", Pattern.CASE_INSENSITIVE);

    private final Accounts accounts;
    private final Tokens tokens;
    /** The picture each user uploaded last: its stored name and bytes. */
    private final Map<Integer, Map.Entry<String, byte[]>> pictures = new ConcurrentHashMap<>();

    ProfilePictures(Accounts accounts, Tokens tokens) {
        this.accounts = accounts;
        this.tokens = tokens;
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
        String type = request.header("Content-Type");
        int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
        // Bytes as characters one to one, so that the part's offsets are the bytes' offsets.
        String body = new String(request.content, StandardCharsets.ISO_8859_1);
        Matcher part = PART.matcher(body);
        if (!request.method.equals("POST") || !subPath.isEmpty() || boundaryAt < 0 || !part.find()) {
            return AccountSettings.message(400, "The request is invalid.");
        }
        int end = body.indexOf("\r\n--" + type.substring(boundaryAt + 9).trim(), part.end());
        if (end <= part.end()) {
            return AccountSettings.message(400, "The request is invalid.");
        }
        String originalName = part.group(1);
        int dot = originalName.lastIndexOf('.');
        String extension = dot < 0 ? "jpg" : originalName.substring(dot + 1).toLowerCase();
        String name = UUID.randomUUID() + "." + extension;
        pictures.put(user.id, new AbstractMap.SimpleImmutableEntry<>(name, Arrays.copyOfRange(request.content, part.end(), end)));
        user.profilePicture = name;
        JsonObject item = new JsonObject();
        item.addProperty("originalUrl", "");
        item.addProperty("fileName", name);
        item.addProperty("extension", extension);
        item.add("thumbnails", new JsonArray());
        return new HttpFront.Response(200, item);
    }
}
