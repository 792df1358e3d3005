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
 * Stands in for a printer box's own HTTP API on its hotspot (in the field http://10.10.10.254:81,
 * "/protocol.csp?fname=..&opt=..&function=.."), as HttpApi and HardwareApiService call it: the
 * system state, the Wi-Fi networks the box sees (ap_list) and the network it is told to join
 * (wisp_conf) or the wired mode (wan_conf). In memory on 127.0.0.1, port 0; the
 * "printer_base_url" preference points the app at {@link #baseUrl()}.
 */
public final class PrinterHotspotStandIn {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Map<String, String>> seen = new ArrayList<>();
    /** The box's own hotspot name, reported in the system state. */
    public volatile String hotspotSsid = "";
    /** The last Wi-Fi the box was told to join (ssid, bssid, security, enc, key, ...), or null. */
    public volatile Map<String, String> joined;
    /** The last wired set-up (wanmode and, for STATIC, its addresses), or null. */
    public volatile Map<String, String> wan;

    public PrinterHotspotStandIn() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/protocol.csp", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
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

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("fname", q.getOrDefault("fname", ""));
        out.put("opt", q.getOrDefault("opt", ""));
        out.put("function", q.getOrDefault("function", ""));
        String what = q.get("fname") + "/" + q.get("opt") + "/" + q.get("function");
        synchronized (this) {
            switch (what) {
                case "net/ap_list/get":
                    out.put("count", seen.size());
                    out.put("apclientlist", new ArrayList<>(seen));
                    out.put("error", 0);
                    break;
                case "system/main/get":
                    out.put("ssid", hotspotSsid);
                    out.put("wanphy_link", joined != null || wan != null ? 1 : 0);
                    out.put("apclissid", joined == null ? "" : joined.get("ssid"));
                    out.put("ownerId", "");
                    out.put("error", 0);
                    break;
                case "net/wisp_conf/set":
                    if (q.getOrDefault("ssid", "").isEmpty()) { out.put("error", -1); break; }
                    joined = q;
                    out.put("error", 0);
                    break;
                case "net/wan_conf/set":
                    wan = q;
                    out.put("error", 0);
                    break;
                default:
                    out.put("error", -1);
            }
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
