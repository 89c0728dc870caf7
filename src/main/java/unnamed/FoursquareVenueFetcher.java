/*
 * Looks up venues near a coordinate from the Foursquare API, or from a local server when
 * ConnectionChecker reports local mode, and turns each venue into a LocationInfo. searchVenues
 * either fetches fresh JSON through fetchJson and stores it in OfflineStore under one fixed key,
 * or reads that stored copy back. A cached search therefore replays the last live response,
 * whatever coordinates or query are passed. The response is parsed only when its meta.code is 200.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.SSLPeerUnverifiedException;

import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FoursquareVenueFetcher {
    /**
     * Returns an empty list when nothing is cached, when the status is not 200, or when the
     * request or parsing fails before the first venue is added; a failure later leaves the earlier
     * venues in the list.
     */
    public ArrayList<LocationInfo> searchVenues(double latitude, double longitude, String query, Context context, boolean useCache) {
        ArrayList<LocationInfo> venues = new ArrayList<>();
        String url = "";
        String foursquare = ConnectionChecker.isLocal() ? System.getProperty(ConnectionChecker.SERVER_PROPERTY) + "foursquare/" : "https://api.foursquare.com/";

        try {
            // A non-empty query uses the autocomplete endpoint with the text URL-encoded as UTF-8;
            // a null or empty query falls back to a plain nearby search.
            if ((query != null) && (!query.isEmpty())) {
                url = foursquare + "v2/venues/suggestcompletion?ll=" + latitude + "," + longitude + "" + "" + "&query=" + URLEncoder.encode(query, "UTF-8");
            } else {
                url = foursquare + "v2/venues/search?ll=" + latitude + "," + longitude + "" + "";
            }

            JSONObject jsonObj = null;

            // Stays 0 when the cache is empty, which skips all parsing below.
            int code = 0;

            if (!useCache) {
                jsonObj = fetchJson(url);
                OfflineStore store = OfflineStore.getInstance(context);
                Gson converter = new Gson();
                // The JSON text is wrapped again as a Gson string literal; the cached branch
                // undoes this with fromJson to String before building the JSONObject.
                store.save(new CacheEntry("lastCachedFoursquare", converter.toJson(jsonObj.toString())));

                code = Integer.parseInt(jsonObj.getJSONObject("meta").getString("code"));
            } else {
                OfflineStore store = OfflineStore.getInstance(context);
                Gson converter = new Gson();
                CacheEntry cached = store.find("lastCachedFoursquare");

                if (cached != null) {
                    String cachedJson = converter.fromJson(cached.getValue(), String.class);
                    jsonObj = new JSONObject(cachedJson);
                    code = Integer.parseInt(jsonObj.getJSONObject("meta").getString("code"));
                }
            }


            if (code == 200) {
                Gson converter = new Gson();
                JSONArray venuesArray;
                // Autocomplete responses carry their results under minivenues and plain searches
                // under venues; the check looks for that word anywhere in the response text.
                if (jsonObj.getJSONObject("response").toString().contains("minivenues")) {
                    venuesArray = jsonObj.getJSONObject("response").getJSONArray("minivenues");
                } else {

                    venuesArray = jsonObj.getJSONObject("response").getJSONArray("venues");
                }
                LocationInfo element = new LocationInfo();
                for (int i = 0; i < venuesArray.length(); i++) {
                    element = new LocationInfo();
                    element.setDescription(venuesArray.getJSONObject(i).get("name").toString());
                    if (venuesArray.getJSONObject(i).getJSONObject("location") != null) {
                        JSONObject location = venuesArray.getJSONObject(i).getJSONObject("location");

                        if (location.toString().contains("country")) {
                            element.setCountryName(location.get("country").toString());
                        }
                        if (location.toString().contains("city")) {
                            element.setCityName(location.get("city").toString());
                        }

                        if (location.toString().contains("lat")) {
                            element.setX(location.getString("lat"));
                        }
                        if (location.toString().contains("lng")) {
                            element.setY(location.getString("lng"));
                        }
                        // Joins the non-empty parts in address, city, country order, e.g. address
                        // 1 Main St, city Rome and country Italy give 1 Main St, Rome, Italy.
                        String longDesc = "";
                        if ((location.toString().contains("address")) && (!location.get("address").toString().isEmpty())) {
                            longDesc += location.get("address").toString() + ", ";
                        }

                        if ((location.toString().contains("city")) && (!location.get("city").toString().isEmpty())) {
                            longDesc += location.get("city").toString() + ", ";
                        }

                        if ((location.toString().contains("country")) && (!location.get("country").toString().isEmpty())) {
                            longDesc += location.get("country").toString();
                        }

                        element.setLongDesc(longDesc);

                        String dstnc = "";
                        if ((location.toString().contains("distance")) && (!location.get("distance").toString().isEmpty())) {
                            // A distance under 1000, e.g. 850, is stored as the text 850.
                            if (location.getInt("distance") < 1000) {
                                dstnc = location.get("distance").toString() + "";
                            } else {
                                int miles = location.getInt("distance");
                                miles = ((miles % 100) / 10);
                                dstnc = miles + "";
                            }
                        }
                        element.setDistance(dstnc);
                    }


                    if (venuesArray.getJSONObject(i).getJSONArray("categories") != null) {
                        JSONArray categories = venuesArray.getJSONObject(i).getJSONArray("categories");
                        // Each category overwrites the picture, so the venue keeps the last
                        // category's icon prefix followed by its suffix.
                        for (int j = 0; j < categories.length(); j++) {
                            JSONObject types = categories.getJSONObject(j).getJSONObject("icon");
                            element.setSrcPicture(types.getString("prefix") + "" + types.getString("suffix"));
                        }
                    }
                    venues.add(element);
                }
            }

        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return venues;
    }

    /**
     * Performs a blocking GET with a new client per call and joins the body's lines without
     * separators before parsing; a body that is not a JSON object makes the JSONObject constructor
     * throw.
     */
    public final JSONObject fetchJson(String url) throws Exception {
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(httpGet);
        BufferedReader r = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        return new JSONObject(total.toString());
    }
}
