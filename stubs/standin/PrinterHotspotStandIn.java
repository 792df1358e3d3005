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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for a printer box's own API as it answers on its hotspot (in the field http://10.10.10.254:81,
 * "/protocol.csp?fname=..&opt=..&function=.."), as HttpApi and HardwareApiService call it: the system state, the
 * Wi-Fi networks the box sees (ap_list) and the network it is told to join (wisp_conf) or the wired mode (wan_conf).
 * The box's state and its answer to one query text live here, apart from the transport: the HTTP server (on
 * 127.0.0.1, port 0) starts when {@link #baseUrl()} is first asked, and the "printer_base_url" preference points the
 * app at it; the box's Bluetooth LE side (BlePrinterStandIn, a test helper) hands {@link #answer} the same queries.
 */
public class PrinterHotspotStandIn {
    private HttpServer server;
    private final Gson gson = new Gson();
    private final List<Map<String, String>> seen = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    /** The box's own hotspot name, reported in the system state. */
    public volatile String hotspotSsid = "";
    /** Whether a network cable is in the box's WAN port (1) or not (0), reported in the system state as wanphy_link. */
    public volatile int wanphyLink;
    /** The last Wi-Fi the box was told to join (ssid, bssid, security, enc, key, dn, ...), or null. */
    public volatile Map<String, String> joined;
    /** The last wired set-up (wanmode and, for STATIC, its addresses), or null. */
    public volatile Map<String, String> wan;
    /** The server the box reports to once it joins a network (its DN comes online there), or null. */
    public volatile ApiStandIn api;
    /** The account the box was last set up for (the ownerId of its last Wi-Fi or wired set-up), "" before any. */
    private String owner = "";

    public synchronized String baseUrl() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/protocol.csp", this::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    /** A network the box sees when it scans. */
    public synchronized void seeWifi(String ssid, String bssid, int signal, String security, int channel) {
        Map<String, String> ap = new LinkedHashMap<>();
        ap.put("ssid", ssid);
        ap.put("bssid", bssid);
        ap.put("signal", String.valueOf(signal));
        ap.put("security", security);
        ap.put("channel", String.valueOf(channel));
        seen.add(ap);
    }

    /** The queries the box has received, decoded, in order. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        byte[] body = answer(raw == null ? "" : raw).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** The box's JSON answer to one query text ("fname=..&opt=..&function=..&..."). */
    public synchronized String answer(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        requests.add(q);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("fname", q.getOrDefault("fname", ""));
        out.put("opt", q.getOrDefault("opt", ""));
        out.put("function", q.getOrDefault("function", ""));
        switch (q.get("fname") + "/" + q.get("opt") + "/" + q.get("function")) {
            case "net/ap_list/get":
                out.put("count", seen.size());
                out.put("apclientlist", new ArrayList<>(seen));
                out.put("error", 0);
                break;
            case "system/main/get":
                out.put("ssid", hotspotSsid);
                out.put("wanphy_link", wanphyLink);
                out.put("apclissid", joined == null ? "" : joined.get("ssid"));
                out.put("ownerId", owner);
                out.put("error", 0);
                break;
            case "net/wisp_conf/set":
                if (q.getOrDefault("ssid", "").isEmpty()) { out.put("error", -1); break; }
                joined = q;
                owner = q.getOrDefault("ownerId", "");
                if (api != null) api.boxOnline(q.get("dn"));
                out.put("error", 0);
                break;
            case "net/wan_conf/set":
                wan = q;
                owner = q.getOrDefault("ownerId", "");
                out.put("error", 0);
                break;
            default:
                out.put("error", -1);
        }
        return gson.toJson(out);
    }

    /** A query part, URL-decoded; kept as sent when it is not valid URL encoding. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
