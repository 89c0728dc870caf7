// Stand-in for the link metadata of the app's API service (v1/messages/link-metadata?url=,
// ConversationService.getLinkMetadata): the page at the url is fetched and its title, description
// and image read from its Open Graph tags (og:title, og:description, og:image), else from <title>
// and the description meta tag; LinkPreview {link, title, description, imageUrl}.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers 401 unless the token carries a user, and 400 unless the request is a GET with no
 * sub-path and an http or https url. A non-200 page or a failed read gives 404. Only the first 1
 * MiB (1 << 20 bytes) is read, as UTF-8, within 5-second timeouts. A tag's name is checked only
 * when it has no property, and the first matching tag wins.
 */
final class LinkMetadata implements HttpFront.Service {

    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private final Tokens tokens;

    LinkMetadata(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        String url = request.query.get("url");
        if (!request.method.equals("GET") || !subPath.isEmpty() || url == null || !url.matches("(?i)https?://.+")) {
            return message(400, "The request is invalid.");
        }
        String page;
        try {
            page = fetch(url);
        } catch (IOException e) {
            return message(404, "The page could not be read.");
        }
        JsonObject preview = new JsonObject();
        preview.addProperty("link", url);
        Matcher title = TITLE.matcher(page);
        preview.addProperty("title", first(meta(page, "og:title"), title.find() ? title.group(1).trim() : ""));
        preview.addProperty("description", first(meta(page, "og:description"), meta(page, "description")));
        preview.addProperty("imageUrl", meta(page, "og:image"));
        return new HttpFront.Response(200, preview);
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readNBytes(1 << 20), StandardCharsets.UTF_8);
        }
    }

    /** The content of the meta tag whose property or name is the given one, or "". */
    private static String meta(String page, String name) {
        Matcher tag = META.matcher(page);
        while (tag.find()) {
            String element = tag.group();
            String key = attribute(element, "property");
            if (name.equalsIgnoreCase(key.isEmpty() ? attribute(element, "name") : key)) {
                return attribute(element, "content");
            }
        }
        return "";
    }

    private static String attribute(String element, String name) {
        Matcher value = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(element);
        return !value.find() ? "" : value.group(2) != null ? value.group(2).trim() : value.group(3).trim();
    }

    private static String first(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    private static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }
}
