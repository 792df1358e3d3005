package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stands in for the cloud's WebRTC signalling service (in the field wss://ws.cloud.example/api/cxy/ws/webrtc/signal/
 * pull/{room}/{client} and .../push/{room}), which the app dials at its API host while the dev-host setting is on. It
 * listens on 127.0.0.1 in front of the API stand-in (point app_base_url at {@link #baseUrl()}): a WebSocket upgrade
 * under /api/cxy/ws/ is answered here, any other request goes on to the API stand-in as it is. A client that joins a
 * room is let in (join, code 0) and told that the room's printer is online (push_online, with an ICE server on this
 * machine); every message a client sends is kept by room. No media: the printer's side of a call is not played.
 */
public class SignalStandIn {
    private final int apiPort;
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    private ServerSocket front;
    private WebSocketServer signal;

    private SignalStandIn(int apiPort) {
        this.apiPort = apiPort;
    }

    public static SignalStandIn start(ApiStandIn api) {
        SignalStandIn s = new SignalStandIn(URI.create(api.baseUrl()).getPort());
        CountDownLatch started = new CountDownLatch(1);
        s.signal = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                synchronized (s) {
                    s.paths.add(handshake.getResourceDescriptor());
                }
                conn.setAttachment(room(handshake.getResourceDescriptor()));
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                synchronized (s) {
                    s.messages.computeIfAbsent(conn.getAttachment(), k -> new ArrayList<>()).add(m);
                }
                if (!"join".equals(m.has("action") ? m.get("action").getAsString() : "")) return;
                JsonObject joined = new JsonObject();
                joined.addProperty("action", "join");
                joined.addProperty("code", 0);
                conn.send(joined.toString());
                JsonObject ice = new JsonObject();
                ice.addProperty("urls", "stun:127.0.0.1:3478");
                JsonArray servers = new JsonArray();
                servers.add(ice);
                JsonObject online = new JsonObject();
                online.addProperty("action", "push_online");
                online.add("iceServers", servers);
                conn.send(online.toString());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        s.signal.setReuseAddr(true);
        s.signal.start();
        try {
            started.await();
            s.front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (InterruptedException | IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(s::accept);
        return s;
    }

    /** The value for the app_base_url preference, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    /** The paths the WebSocket clients asked for, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The messages clients sent in a room (the device name in the path), in order. */
    public synchronized List<JsonObject> messages(String room) {
        return new ArrayList<>(messages.getOrDefault(room, List.of()));
    }

    private static String room(String path) {
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) if (parts[i].equals("pull") || parts[i].equals("push")) return parts[i + 1];
        return "";
    }

    private void accept() {
        while (true) {
            try {
                Socket client = front.accept();
                daemon(() -> route(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head and passes the connection, head first, to the signalling server or the API. */
    private void route(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            String path = head.toString(StandardCharsets.ISO_8859_1).split(" ", 3)[1];
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), path.replaceFirst("^/+", "/").startsWith("/api/cxy/ws/") ? signal.getPort() : apiPort);
            upstream.getOutputStream().write(head.toByteArray());
            daemon(() -> pipe(upstream, client));
            pipe(client, upstream);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "signal-stand-in");
        t.setDaemon(true);
        t.start();
    }
}
