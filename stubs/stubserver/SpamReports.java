// Stand-in for the spam report of the app's API service (POST v1/spam-reports,
// ConversationService.reportSpam, sent by ChatReportActivity): a signed-in user reports another user
// ({userId, userGuid, isSecure}); the report is kept with its reporter, in memory. Nothing is done
// with it further.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class SpamReports implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;
    /** The reports taken, in order: each report as sent, with "reporter" (the reporting user's id). */
    final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    SpamReports(Accounts accounts, Tokens tokens) {
        this.accounts = accounts;
        this.tokens = tokens;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        JsonObject report;
        try {
            report = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            report = null;
        }
        if (!request.method.equals("POST") || !subPath.isEmpty() || report == null || !report.has("userId")
                || !report.get("userId").getAsString().matches("\\d+")
                || accounts.byId(Integer.parseInt(report.get("userId").getAsString())) == null) {
            return AccountSettings.message(400, "The request is invalid.");
        }
        report.addProperty("reporter", grant.userId);
        reports.add(report);
        return new HttpFront.Response(200, new JsonObject());
    }
}
