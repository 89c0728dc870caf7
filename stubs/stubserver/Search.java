// Stand-in for the paged searches of the app's API service (v1/search/..., ConversationService.search and
// searchConversations), used by the search screen's "search all" results and "show more":
// GET search/users?pattern=&isConnection=&nextCursor= (ResultsPage of people, connections or not) and
// GET search/conversations/type/{typeId}?pattern=&nextCursor= (PagedResults of the user's groups, type 1;
// no channels or supports are kept here, so other types find none). A cursor is the offset of the next
// page. What it does not serve it hands on. Also the broadcast comment's "@" suggestions (tags).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Search implements HttpFront.Service {

    private static final int PAGE = 5;

    private final Accounts accounts;
    private final Tokens tokens;
    private final Conversations conversations;
    private final Contacts contacts;
    private final HttpFront.Service next;

    Search(Accounts accounts, Tokens tokens, Conversations conversations, Contacts contacts, HttpFront.Service next) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.conversations = conversations;
        this.contacts = contacts;
        this.next = next;
    }

    /**
     * GET rest/v1.1/search/tags?whereClause= (V11Service.searchTags, the broadcast comment's "@"
     * suggestions): the other users whose name holds the term, as UserTagsState {ListTagsReference of
     * TaggedUser {id, IdUser, FullName, Picture, IdUserGuid}, CountNo}.
     */
    HttpFront.Response tags(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return new HttpFront.Response(401, new JsonObject());
        }
        JsonArray found = new JsonArray();
        for (Accounts.User user : accounts.matching(String.valueOf(request.query.get("whereClause")).trim().toLowerCase(Locale.ROOT))) {
            if (user.id != grant.userId) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", String.valueOf(user.id));
                tag.addProperty("IdUser", user.id);
                tag.addProperty("FullName", user.firstName + " " + user.lastName);
                tag.addProperty("Picture", "duser.jpg");
                tag.addProperty("IdUserGuid", user.guid);
                found.add(tag);
            }
        }
        JsonObject state = new JsonObject();
        state.add("ListTagsReference", found);
        state.addProperty("CountNo", found.size());
        return new HttpFront.Response(200, state);
    }

    /** subPath is the path under v1/search/. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        boolean users = subPath.equals("users");
        boolean byType = subPath.startsWith("conversations/type/");
        if (!request.method.equals("GET") || !(users || byType)) {
            return next.handle(request, "search/" + subPath);
        }
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return new HttpFront.Response(401, new JsonObject());
        }
        String pattern = String.valueOf(request.query.get("pattern")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (users) {
            boolean connections = "true".equals(request.query.get("isConnection"));
            for (Accounts.User user : accounts.matching(pattern)) {
                boolean connected = contacts.status(grant.userId, user.id) == Contacts.CONNECTED;
                if (user.id != grant.userId && connected == connections) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", String.valueOf(user.id));
                    item.addProperty("userId", user.id);
                    item.addProperty("profilePicture", "duser.jpg");
                    item.addProperty("firstName", user.firstName);
                    item.addProperty("lastName", user.lastName);
                    item.addProperty("isConnection", connected);
                    found.add(item);
                }
            }
        } else if (subPath.equals("conversations/type/1")) {
            for (Conversations.Conversation group : conversations.recent(grant.userId, Integer.MAX_VALUE, false, true, null)) {
                if (group.name.toLowerCase(Locale.ROOT).contains(pattern)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", group.id);
                    item.addProperty("name", group.name);
                    item.addProperty("picture", "");
                    item.addProperty("typeId", group.typeId);
                    found.add(item);
                }
            }
        }
        int from = Math.min(found.size(), Math.max(0, number(request.query.get("nextCursor"))));
        int to = Math.min(found.size(), from + PAGE);
        JsonArray results = new JsonArray();
        found.subList(from, to).forEach(results::add);
        JsonObject page = new JsonObject();
        page.addProperty("total", found.size());
        page.add("results", results);
        page.addProperty("page", from / PAGE + 1);
        page.addProperty("nextCursor", to < found.size() ? String.valueOf(to) : "");
        return new HttpFront.Response(200, page);
    }

    private static int number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
