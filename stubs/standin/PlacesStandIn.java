/*
 * Answers Places text and nearby searches over the places added to it, through a loopback HTTP
 * server started lazily, and logs each query so it can be checked.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the Places web service (in the field https://maps.googleapis.com/maps/api/place/...) as
 * GoogleRepository calls it: text search ("textsearch/json?query=..") and search around a point
 * ("nearbysearch/json?location=lat,lng&rankby=distance&keyword=.."), answers as {"results": [{"name", "place_id",
 * "geometry": {"location": {"lat", "lng"}}}], "status", "next_page_token"}. The places are those added here; the HTTP
 * server (127.0.0.1, port 0) starts when {@link #baseUrl()} is first asked, and the "maps_base_url" preference points
 * the app at it.
 */
public class PlacesStandIn {
    private static final class Place {
        String id, name; double lat, lng;
    }

    private HttpServer server;
    private final Gson gson = new Gson();
    private final List<Place> places = new ArrayList<>();
    private final List<String> queries = new ArrayList<>();

    /** The value for the maps_base_url preference, e.g. http://127.0.0.1:8080/ */
    public synchronized String baseUrl() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/maps/api/place/", this::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    /** A place the service knows; returns its place_id. */
    public synchronized String addPlace(String name, double lat, double lng) {
        Place p = new Place();
        p.id = "place-" + (places.size() + 1);
        p.name = name;
        p.lat = lat;
        p.lng = lng;
        places.add(p);
        return p.id;
    }

    /** The queries received, as sent (path and query text). */
    public synchronized List<String> queries() {
        return new ArrayList<>(queries);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        byte[] body = answer(path, raw == null ? "" : raw).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private synchronized String answer(String path, String query) {
        queries.add(path + "?" + query);
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        List<Place> found = new ArrayList<>();
        Map<String, Object> out = new LinkedHashMap<>();
        // Any non-empty key is accepted here, whereas the real service rejects keys it does not
        // recognise.
        if (q.getOrDefault("key", "").isEmpty()) {
            out.put("results", found);
            out.put("status", "REQUEST_DENIED");
            return gson.toJson(out);
        }
        if (path.endsWith("/textsearch/json")) {
            String words = q.getOrDefault("query", "").trim();
            if (words.isEmpty()) {
                out.put("results", found);
                out.put("status", "INVALID_REQUEST");
                return gson.toJson(out);
            }
            for (Place p : places) if (matches(p, words)) found.add(p);
        } else if (path.endsWith("/nearbysearch/json")) {
            String[] at = q.getOrDefault("location", "").split(",");
            if (at.length != 2) {
                out.put("results", found);
                out.put("status", "INVALID_REQUEST");
                return gson.toJson(out);
            }
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            String keyword = q.getOrDefault("keyword", "").trim();
            // Radius and rankby are ignored, and an empty keyword returns every place. The real
            // service needs a keyword, name or type when ranking by distance.
            for (Place p : places) if (keyword.isEmpty() || matches(p, keyword)) found.add(p);
            // Squared degree differences order the results, not true ground distance.
            found.sort(Comparator.comparingDouble(p -> (p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng)));
        } else {
            out.put("results", found);
            out.put("status", "INVALID_REQUEST");
            return gson.toJson(out);
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (Place p : found) {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", p.lat);
            location.put("lng", p.lng);
            Map<String, Object> geometry = new LinkedHashMap<>();
            geometry.put("location", location);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("name", p.name);
            r.put("place_id", p.id);
            r.put("geometry", geometry);
            results.add(r);
        }
        // The token is always empty and every match comes in one page, whereas the real service
        // pages results 20 at a time.
        out.put("next_page_token", "");
        out.put("results", results);
        out.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return gson.toJson(out);
    }

    /** Every word of the query is in the place's name, case aside. */
    private static boolean matches(Place p, String words) {
        String name = p.name.toLowerCase(Locale.ROOT);
        for (String w : words.toLowerCase(Locale.ROOT).split("\\s+")) if (!name.contains(w)) return false;
        return true;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
