// Stand-in for the profile sections of the REST services: the business card of a user (v2.0
// "business-cards/{userId}", V20Service.getBusinessCard) with its work experience, education and
// skills; the signed-in user's skills (v2.0 PUT "profiles/{userId}/skills", V20Service.updateSkills:
// the whole list as {"Tags": [{"Id", "Description"}]}); the signed-in user's positions (v1.1
// POST/PUT/DELETE "profile/work-experience", a WorkExperienceRequest body, whose dates come in
// Gson's default form); the signed-in user's education entries (v1.1 POST/PUT/DELETE "profile/education",
// V11Service addEducation/updateEducation/deleteEducation, an EducationModel body); the school and
// field-of-study, company and skill look-ups (v1.1 POST "search/schools", "search/fields-of-study",
// "search/companies", "search/skills", {"Query"}), answered from the names the users entered, as the JSON text of
// [{"Id","Value"}] ([{"Id","Description"}] for skills) which the app
// parses itself, ending with the query as a new name. Kept in memory per user.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves per-user profile sections from memory. handle first requires a bearer grant with a user;
 * a business-card GET skips body parsing, and every other call parses a JSON object body and is
 * routed by path to search, skills, work experience or education. sectionsOf lazily creates each
 * user's three arrays, and each array is locked while it is edited; the business card deep-copies
 * all three under the user's object lock. One nextId counter issues ids for both entries and
 * remembered names, so the two share one sequence. remember stores the entered names per kind, and
 * search returns the case-insensitive substring matches followed by the query with Id "0", sent as
 * a JSON string.
 */
final class ProfileSections implements HttpFront.Service {

    /** Academic degrees by idTypeOfEducation, as the app's degree list orders them. */
    private static final String[] DEGREES = {"", "Undergraduate", "Associate", "Bachelor", "Graduate", "Master", "Doctoral"};
    private static final String EDUCATION = ReplacementServer.REST_PATH + "v1.1/profile/education";
    private static final String WORK = ReplacementServer.REST_PATH + "v1.1/profile/work-experience";
    /** The end of a position still held. */
    private static final String PRESENT = "0001-01-01T00:00:00";
    private static final String SEARCH = ReplacementServer.REST_PATH + "v1.1/search/";
    private static final String BUSINESS_CARDS = ReplacementServer.REST_PATH + "v2.0/business-cards/";
    private static final String PROFILES = ReplacementServer.REST_PATH + "v2.0/profiles/";

    private final Accounts accounts;
    private final Tokens tokens;
    /** Each user's sections: "education", "workExperience", "skills" arrays. */
    private final Map<Integer, JsonObject> sections = new ConcurrentHashMap<>();
    /** Names entered for schools and fields of study, with their ids. */
    private final Map<String, Map<String, Integer>> names = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    ProfileSections(Accounts accounts, Tokens tokens) {
        this.accounts = accounts;
        this.tokens = tokens;
    }

    /** The other profile calls (v2.0 GET "profiles/{userId}") stay with the REST services. */
    void mountOn(HttpFront front, HttpFront.Service restServices) {
        front.mount(EDUCATION, this);
        front.mount(WORK, this);
        front.mount(SEARCH + "companies", this);
        front.mount(SEARCH + "schools", this);
        front.mount(SEARCH + "fields-of-study", this);
        front.mount(SEARCH + "skills", this);
        front.mount(BUSINESS_CARDS, this);
        front.mount(PROFILES, (request, subPath) -> subPath.endsWith("/skills") ? handle(request, subPath)
                : restServices.handle(request, PROFILES.substring(ReplacementServer.REST_PATH.length()) + subPath));
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        if (request.path.startsWith(BUSINESS_CARDS) && request.method.equals("GET")) {
            return businessCard(subPath);
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return AccountSettings.message(400, "The request is invalid.");
        }
        if (request.path.startsWith(SEARCH)) {
            return search(request.path.substring(SEARCH.length()), AccountSettings.text(body, "Query"));
        }
        if (request.path.startsWith(PROFILES) && request.method.equals("PUT")) {
            if (!subPath.equals(grant.userId + "/skills")) {
                return AccountSettings.message(403, "Only your own skills can be changed.");
            }
            return skills(sectionsOf(grant.userId).getAsJsonArray("skills"), body);
        }
        if (request.path.equals(WORK)) {
            return workExperience(request.method, sectionsOf(grant.userId).getAsJsonArray("workExperience"), body);
        }
        if (request.path.equals(EDUCATION)) {
            return education(request.method, sectionsOf(grant.userId).getAsJsonArray("education"), body);
        }
        return HttpFront.Response.notFound(request);
    }

    private JsonObject sectionsOf(int userId) {
        return sections.computeIfAbsent(userId, id -> {
            JsonObject created = new JsonObject();
            created.add("education", new JsonArray());
            created.add("workExperience", new JsonArray());
            created.add("skills", new JsonArray());
            return created;
        });
    }

    private HttpFront.Response businessCard(String userId) {
        Accounts.User user;
        try {
            user = accounts.byId(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            user = null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("HasSucceed", user != null);
        if (user == null) {
            body.addProperty("ErrorMessage", "The user was not found.");
            return new HttpFront.Response(404, body);
        }
        JsonObject result = RestServices.profileResult(user);
        JsonObject own = sectionsOf(user.id);
        synchronized (own) {
            own.entrySet().forEach(section -> result.add(section.getKey(), section.getValue().deepCopy()));
        }
        body.add("Result", result);
        return new HttpFront.Response(200, body);
    }

    /** EducationModel: idUserEducation, name, idTypeOfEducation, fieldOfStudy {Id, Value}, startYear, finishYear. */
    private HttpFront.Response education(String method, JsonArray entries, JsonObject model) {
        int id = model.has("idUserEducation") ? model.get("idUserEducation").getAsInt() : 0;
        synchronized (entries) {
            JsonElement existing = null;
            for (JsonElement entry : entries) {
                if (entry.getAsJsonObject().get("educationId").getAsInt() == id) {
                    existing = entry;
                }
            }
            if (method.equals("DELETE") || method.equals("PUT")) {
                if (existing == null) {
                    return AccountSettings.message(404, "The education was not found.");
                }
                entries.remove(existing);
                if (method.equals("DELETE")) {
                    return new HttpFront.Response(200, new JsonPrimitive("Deleted"));
                }
            } else if (method.equals("POST")) {
                id = nextId.getAndIncrement();
            } else {
                return AccountSettings.message(405, "The method is not allowed.");
            }
            String school = AccountSettings.text(model, "name");
            JsonObject field = model.has("fieldOfStudy") && model.get("fieldOfStudy").isJsonObject()
                    ? model.getAsJsonObject("fieldOfStudy") : new JsonObject();
            int degreeId;
            try {
                degreeId = Integer.parseInt(AccountSettings.text(model, "idTypeOfEducation"));
            } catch (NumberFormatException e) {
                degreeId = 0;
            }
            if (school.isEmpty() || degreeId < 1 || degreeId >= DEGREES.length) {
                return AccountSettings.message(400, "School and academic degree are required.");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("educationId", id);
            entry.addProperty("institution", school);
            entry.addProperty("degreeId", degreeId);
            entry.addProperty("degree", DEGREES[degreeId]);
            entry.addProperty("fieldStudy", AccountSettings.text(field, "Value"));
            entry.addProperty("startYear", AccountSettings.text(model, "startYear"));
            entry.addProperty("finYear", AccountSettings.text(model, "finishYear"));
            entries.add(entry);
            remember("schools", school);
            remember("fields-of-study", AccountSettings.text(field, "Value"));
            JsonObject answer = new JsonObject();
            answer.addProperty("HasSucceed", true);
            answer.add("Result", entry);
            return new HttpFront.Response(200, answer);
        }
    }

    /** WorkExperienceRequest: IdUserCompanyId, CompanyName, JobTitle, JobDescription, FromDate, ToDate, IsCurrent, ShowCompanyOnPage. */
    private HttpFront.Response workExperience(String method, JsonArray entries, JsonObject request) {
        int id = request.has("IdUserCompanyId") ? request.get("IdUserCompanyId").getAsInt() : 0;
        synchronized (entries) {
            JsonElement existing = null;
            for (JsonElement entry : entries) {
                if (entry.getAsJsonObject().get("workExperienceId").getAsInt() == id) {
                    existing = entry;
                }
            }
            if (method.equals("DELETE") || method.equals("PUT")) {
                if (existing == null) {
                    return AccountSettings.message(404, "The work experience was not found.");
                }
                entries.remove(existing);
                if (method.equals("DELETE")) {
                    return new HttpFront.Response(200, new JsonPrimitive("Deleted"));
                }
            } else if (method.equals("POST")) {
                id = nextId.getAndIncrement();
            } else {
                return AccountSettings.message(405, "The method is not allowed.");
            }
            String company = AccountSettings.text(request, "CompanyName");
            String jobTitle = AccountSettings.text(request, "JobTitle");
            boolean current = request.has("IsCurrent") && request.get("IsCurrent").getAsBoolean();
            String from = isoDate(request.get("FromDate"));
            String to = current ? PRESENT : isoDate(request.get("ToDate"));
            if (company.isEmpty() || jobTitle.isEmpty() || from == null || to == null) {
                return AccountSettings.message(400, "Company, job title and dates are required.");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("workExperienceId", id);
            entry.addProperty("company", company);
            entry.addProperty("jobTitle", jobTitle);
            entry.addProperty("jobDescription", AccountSettings.text(request, "JobDescription"));
            entry.addProperty("fromDate", from);
            entry.addProperty("toDate", to);
            entry.addProperty("showOnBC", request.has("ShowCompanyOnPage") && request.get("ShowCompanyOnPage").getAsBoolean());
            entries.add(entry);
            remember("companies", company);
            JsonObject answer = new JsonObject();
            answer.addProperty("HasSucceed", true);
            answer.add("Result", entry);
            return new HttpFront.Response(200, answer);
        }
    }

    /** A date as Gson writes it, as the ISO date-time the profile calls give; null when there is none. */
    private static String isoDate(JsonElement date) {
        if (date == null || date.isJsonNull()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Gson().fromJson(date, Date.class));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The new list replaces the stored one; a skill keeps the id its name has. */
    private HttpFront.Response skills(JsonArray stored, JsonObject request) {
        JsonArray tags = request.has("Tags") && request.get("Tags").isJsonArray() ? request.getAsJsonArray("Tags") : new JsonArray();
        synchronized (stored) {
            while (stored.size() > 0) {
                stored.remove(0);
            }
            for (JsonElement tag : tags) {
                String name = AccountSettings.text(tag.getAsJsonObject(), "Description");
                if (!name.isEmpty()) {
                    JsonObject skill = new JsonObject();
                    skill.addProperty("skillId", remember("skills", name));
                    skill.addProperty("skill", name);
                    stored.add(skill);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("HasSucceed", true);
        return new HttpFront.Response(200, answer);
    }

    private int remember(String kind, String name) {
        if (name.isEmpty()) {
            return 0;
        }
        Map<String, Integer> known = names.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        synchronized (known) {
            return known.computeIfAbsent(name, n -> nextId.getAndIncrement());
        }
    }

    /** The known names that contain the query, as the JSON text of a [{"Id", "Value"}] list. */
    private HttpFront.Response search(String kind, String query) {
        String nameKey = kind.equals("skills") ? "Description" : "Value";
        JsonArray found = new JsonArray();
        Map<String, Integer> known = names.getOrDefault(kind, new LinkedHashMap<>());
        synchronized (known) {
            known.forEach((name, id) -> {
                if (name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Id", String.valueOf(id));
                    item.addProperty(nameKey, name);
                    found.add(item);
                }
            });
        }
        // The list ends with the query itself, as a new name; the app drops that last entry.
        JsonObject typed = new JsonObject();
        typed.addProperty("Id", "0");
        typed.addProperty(nameKey, query);
        found.add(typed);
        return new HttpFront.Response(200, new JsonPrimitive(found.toString()));
    }
}
