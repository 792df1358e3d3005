package standin;

import com.google.gson.JsonObject;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Aliyun OSS, the object store the app uploads pictures and files to through the
 * Aliyun OSS Android SDK (OssUploadManager): buckets of objects in memory on 127.0.0.1, port 0.
 * The app reaches it as "http://<endpoint>" with the endpoint the API stand-in hands out
 * ({@link #endpoint()}); for an IP endpoint the SDK addresses objects path-style,
 * /bucket/key (a host name endpoint gets bucket.host/key, which is taken too). It does what the
 * SDK's upload paths ask: PutObject, and the multipart requests of a resumable upload
 * (InitiateMultipartUpload, UploadPart, ListParts, CompleteMultipartUpload, AbortMultipartUpload),
 * answering the headers (ETag, x-oss-request-id) and XML that the SDK parses; GET and HEAD serve
 * the stored objects, as the CDN link of an uploaded picture would. Writes need an STS security
 * token that {@link #issueCredentials()} handed out, or, for a form upload (PostObject, as the app's preset sync
 * sends), a policy that {@link #issuePolicy} handed out for that key; signatures are not checked. It speaks HTTP/1.1 on a plain
 * socket (one request a connection) because the SDK looks response headers up by their exact case ("ETag"),
 * which the JDK's HttpServer would rewrite ("Etag").
 */
public final class OssStandIn {
    /** A stored object: its bytes and content type. */
    public static final class StoredObject {
        public final byte[] bytes; public final String contentType; final String etag;
        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = "\"" + md5Hex(bytes) + "\"";
        }
    }

    private static final class Upload {
        final String bucket, key, contentType;
        final TreeMap<Integer, StoredObject> parts = new TreeMap<>();
        Upload(String bucket, String key, String contentType) { this.bucket = bucket; this.key = key; this.contentType = contentType; }
    }

    private static final Pattern IP = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}|\\[.*]");
    private static final Pattern PART = Pattern.compile(
            "<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>");

    private final ServerSocket server;
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();  // "bucket/key"
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> policies = new HashMap<>();  // PostObject policy -> the "bucket/key" it allows

    private OssStandIn(int port) {
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "oss-stand-in");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;  // closed
                }
            }
        }, "oss-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static OssStandIn start(int port) {
        return new OssStandIn(port);
    }

    /** host:port, what the app puts after "http://" (the user info's aliyunOssEndpoint). */
    public String endpoint() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The public address of a bucket's objects, to which a key is appended (a CDN host). */
    public String bucketUrl(String bucket) {
        return "http://" + endpoint() + "/" + bucket + "/";
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** New STS credentials: access key id, access key secret and security token, which writes then carry. */
    public synchronized String[] issueCredentials() {
        String token = "sts-" + UUID.randomUUID();
        tokens.add(token);
        return new String[] {"STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                UUID.randomUUID().toString().replace("-", ""), token};
    }

    /** A PostObject policy (what the app server signs) that lets a form upload write bucket/key. */
    public synchronized String issuePolicy(String bucket, String key) {
        JsonObject cond = new JsonObject();
        cond.addProperty("bucket", bucket);
        cond.addProperty("key", key);
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":\"" + Instant.now().plusSeconds(3600)
                + "\",\"conditions\":[" + cond + "]}").getBytes(StandardCharsets.UTF_8));
        policies.put(policy, bucket + "/" + key);
        return policy;
    }

    /** Stores bytes under bucket/key, as a service of the app's server writes them. */
    public synchronized void store(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, new StoredObject(bytes, "application/octet-stream"));
    }

    /** The object stored under bucket/key, or null. */
    public synchronized StoredObject object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** The keys stored in a bucket, in the order they were written. */
    public synchronized Set<String> keys(String bucket) {
        Set<String> out = new java.util.LinkedHashSet<>();
        for (String k : objects.keySet()) if (k.startsWith(bucket + "/")) out.add(k.substring(bucket.length() + 1));
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        OssStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("OSS stand-in at http://" + s.endpoint());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private static final class OssError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code;
        OssError(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    /** One request as read from the socket, and the answer built for it (headers kept in their exact case). */
    private static final class Exchange {
        String method; URI uri; final Map<String, String> in = new HashMap<>(); byte[] body;
        int status = 200; final Map<String, String> out = new LinkedHashMap<>(); byte[] answer = new byte[0];
        long headLength = -1;

        String header(String name) {
            return in.get(name.toLowerCase());
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            Exchange ex = new Exchange();
            String[] start = line(in).split(" ");
            if (start.length < 2) return;
            ex.method = start[0];
            ex.uri = URI.create(start[1]);
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                if (i > 0) ex.in.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            ex.body = ex.header("Content-Length") == null ? new byte[0] : in.readNBytes(Integer.parseInt(ex.header("Content-Length")));
            String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ex.out.put("x-oss-request-id", requestId);
            ex.out.put("Server", "AliyunOSS");
            try {
                synchronized (this) {
                    handle(ex, ex.body);
                }
            } catch (OssError e) {
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + e.code + "</Code><Message>"
                        + esc(e.getMessage()) + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + endpoint()
                        + "</HostId></Error>";
                send(ex, e.status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>InternalError</Code><Message>"
                        + esc(String.valueOf(e)) + "</Message><RequestId>" + requestId + "</RequestId></Error>";
                send(ex, 500, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(ex.status).append(ex.status < 300 ? " OK" : " Error").append("\r\n");
            ex.out.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            head.append("Content-Length: ").append(ex.headLength >= 0 ? ex.headLength : ex.answer.length).append("\r\n");
            head.append("Connection: close\r\n\r\n");
            OutputStream os = socket.getOutputStream();
            os.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            os.write(ex.answer);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away; nothing to answer
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private void handle(Exchange ex, byte[] body) {
        String method = ex.method;
        Map<String, String> query = query(ex.uri.getRawQuery());
        String[] bk = bucketAndKey(ex);
        String bucket = bk[0], key = bk[1];
        if (method.equals("POST") && String.valueOf(ex.header("Content-Type")).startsWith("multipart/form-data")) {
            postObject(ex, bucket);
            return;
        }
        if (bucket.isEmpty() || key.isEmpty()) throw new OssError(400, "InvalidArgument", "no bucket or object key");
        String id = bucket + "/" + key;
        if (method.equals("GET") && !query.containsKey("uploadId") || method.equals("HEAD")) {
            StoredObject o = objects.get(id);
            if (o == null) throw new OssError(404, "NoSuchKey", "The specified key does not exist.");
            ex.out.put("ETag", o.etag);
            if (method.equals("HEAD")) {
                ex.out.put("Content-Type", o.contentType);
                ex.headLength = o.bytes.length;
            } else {
                send(ex, 200, o.contentType, o.bytes);
            }
            return;
        }
        String token = ex.header("x-oss-security-token");
        if (token == null || !tokens.contains(token)) throw new OssError(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
        String contentType = ex.header("Content-Type") == null ? "application/octet-stream" : ex.header("Content-Type");
        switch (method) {
            case "PUT" -> {
                StoredObject o = new StoredObject(body, contentType);
                if (query.containsKey("uploadId")) {
                    Upload u = upload(query.get("uploadId"), bucket, key);
                    u.parts.put(Integer.parseInt(query.get("partNumber")), o);
                } else {
                    objects.put(id, o);
                }
                ex.out.put("ETag", o.etag);
                send(ex, 200, null, new byte[0]);
            }
            case "POST" -> {
                if (query.containsKey("uploads")) {
                    String uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                    uploads.put(uploadId, new Upload(bucket, key, contentType));
                    xml(ex, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                            + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
                } else if (query.containsKey("uploadId")) {
                    Upload u = upload(query.get("uploadId"), bucket, key);
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    Matcher m = PART.matcher(new String(body, StandardCharsets.UTF_8));
                    int last = 0, count = 0;
                    while (m.find()) {
                        int n = Integer.parseInt(m.group(1));
                        StoredObject p = u.parts.get(n);
                        if (p == null || !unquote(p.etag).equalsIgnoreCase(unquote(m.group(2).replace("&quot;", "\""))))
                            throw new OssError(400, "InvalidPart", "part " + n + " was not uploaded or its ETag differs");
                        if (n <= last) throw new OssError(400, "InvalidPartOrder", "parts must be in ascending order");
                        all.writeBytes(p.bytes);
                        last = n;
                        count++;
                    }
                    if (count == 0) throw new OssError(400, "MalformedXML", "no parts listed");
                    StoredObject o = new StoredObject(all.toByteArray(), u.contentType);
                    objects.put(id, o);
                    uploads.remove(query.get("uploadId"));
                    ex.out.put("ETag", o.etag);
                    xml(ex, "<CompleteMultipartUploadResult><Location>" + esc(bucketUrl(bucket) + key) + "</Location><Bucket>"
                            + esc(bucket) + "</Bucket><Key>" + esc(key) + "</Key><ETag>" + esc(o.etag) + "</ETag></CompleteMultipartUploadResult>");
                } else {
                    throw new OssError(400, "InvalidArgument", "unsupported POST");
                }
            }
            case "GET" -> {  // ListParts
                Upload u = upload(query.get("uploadId"), bucket, key);
                StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>").append(esc(bucket)).append("</Bucket><Key>")
                        .append(esc(key)).append("</Key><UploadId>").append(query.get("uploadId"))
                        .append("</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>")
                        .append(u.parts.isEmpty() ? 0 : u.parts.lastKey()).append("</NextPartNumberMarker><MaxParts>1000</MaxParts>")
                        .append("<IsTruncated>false</IsTruncated>");
                u.parts.forEach((n, p) -> sb.append("<Part><PartNumber>").append(n).append("</PartNumber><LastModified>")
                        .append(java.time.Instant.now()).append("</LastModified><ETag>").append(esc(p.etag)).append("</ETag><Size>")
                        .append(p.bytes.length).append("</Size></Part>"));
                xml(ex, sb.append("</ListPartsResult>").toString());
            }
            case "DELETE" -> {
                if (query.containsKey("uploadId")) {
                    upload(query.get("uploadId"), bucket, key);
                    uploads.remove(query.get("uploadId"));
                } else {
                    objects.remove(id);
                }
                ex.status = 204;
            }
            default -> throw new OssError(405, "MethodNotAllowed", method + " is not allowed");
        }
    }

    private Upload upload(String uploadId, String bucket, String key) {
        Upload u = uploadId == null ? null : uploads.get(uploadId);
        if (u == null || !u.bucket.equals(bucket) || !u.key.equals(key))
            throw new OssError(404, "NoSuchUpload", "The specified upload does not exist.");
        return u;
    }

    /** Path-style (/bucket/key) for an IP host, as the SDK sends for an IP endpoint; bucket.host/key otherwise. */
    private static String[] bucketAndKey(Exchange ex) {
        String path = ex.uri.getPath();  // decoded
        if (path.startsWith("/")) path = path.substring(1);
        String host = ex.header("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        if (host.isEmpty() || IP.matcher(host).matches() || !host.contains(".")) {
            int i = path.indexOf('/');
            return i < 0 ? new String[] {path, ""} : new String[] {path.substring(0, i), path.substring(i + 1)};
        }
        return new String[] {host.substring(0, host.indexOf('.')), path};
    }

    /**
     * PostObject: a form upload to the bucket (its fields, then the file) under a policy issued for its key. With a
     * Callback field OSS answers what the app server's callback answered; the callback is not made, and the answer is
     * the object written.
     */
    private void postObject(Exchange ex, String bucket) {
        String boundary = "--" + ex.header("Content-Type").replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (String part : new String(ex.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.length() - 2);  // up to the CRLF before the next boundary
            if (name.group(1).equals("file")) file = value.getBytes(StandardCharsets.ISO_8859_1);
            else fields.put(name.group(1).toLowerCase(), value);
        }
        String key = fields.get("key");
        if (key == null || file == null) throw new OssError(400, "InvalidArgument", "no key or file in the form");
        if (!(bucket + "/" + key).equals(policies.get(fields.get("policy"))))
            throw new OssError(403, "AccessDenied", "Invalid according to Policy");
        StoredObject o = new StoredObject(file, "application/octet-stream");
        objects.put(bucket + "/" + key, o);
        ex.out.put("ETag", o.etag);
        if (fields.get("callback") == null || fields.get("callback").isEmpty()) {
            send(ex, 204, null, new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("bucket", bucket);
        answer.addProperty("object", key);
        answer.addProperty("etag", unquote(o.etag));
        send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void xml(Exchange ex, String xml) {
        send(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Exchange ex, int status, String contentType, byte[] out) {
        if (contentType != null) ex.out.put("Content-Type", contentType);
        ex.status = status;
        ex.answer = out;
    }

    /** An ETag without its quotes (the SDK sends part ETags as it parsed them, unquoted). */
    private static String unquote(String etag) {
        return etag.trim().replaceAll("^\"|\"$", "");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5Hex(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
