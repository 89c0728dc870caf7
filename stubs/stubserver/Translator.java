// Stand-in for Microsoft Translator's text API (translate?api-version=3.0&to=, TranslationApi),
// reached through the jalviria.server setting under translator/: a translation service, which
// nothing here can do. It answers in the service's format, one item per text sent,
// [{translations: [{text, to}]}], with each text returned as it came, marked with the target
// language ("[es] Hello").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Translator implements HttpFront.Service {

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        String to = request.query.get("to");
        JsonArray texts;
        try {
            texts = JsonParser.parseString(request.body).getAsJsonArray();
        } catch (RuntimeException e) {
            texts = null;
        }
        if (!request.method.equals("POST") || !subPath.equals("translate") || !"3.0".equals(request.query.get("api-version"))
                || to == null || to.isEmpty() || texts == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400000);
            error.addProperty("message", "One of the request inputs is not valid.");
            JsonObject body = new JsonObject();
            body.add("error", error);
            return new HttpFront.Response(400, body);
        }
        JsonArray result = new JsonArray();
        for (JsonElement text : texts) {
            JsonObject translation = new JsonObject();
            translation.addProperty("text", "[" + to + "] " + text.getAsJsonObject().get("Text").getAsString());
            translation.addProperty("to", to);
            JsonArray translations = new JsonArray();
            translations.add(translation);
            JsonObject item = new JsonObject();
            item.add("translations", translations);
            result.add(item);
        }
        return new HttpFront.Response(200, result);
    }
}
