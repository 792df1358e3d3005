package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * zip 上传请求
 */
public class ZipUploadRequest extends HttpRequestBase {

    public byte[] body;
    public String clientId = "1";

    public ZipUploadRequest(byte[] content, String cid) {
        // Copied, so later changes to the caller's array do not alter the upload. A null content
        // throws NullPointerException.
        body = content.clone();
        clientId = cid;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/zip");
        // This is the length of the copied body, in bytes.
        headers.put("Content-Length", String.valueOf(body.length));
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return null;

    }

    @Override
    public String getUrl() {

        String protocol = CodecUtil.decodeString(UploadKeys.COMMAND_TEMPLATE);

        String sessionId = "1";
        String cid = clientId;
        String type = "1";
        String action = "open";
        String content = encodeBody();

        // The template takes five values in this order: session id, client id, type, action,
        // encoded content.
        String requestCommand = String.format(protocol, sessionId, cid, type, action, content);
        return requestCommand;
    }

    // first 50 bytes of the body followed by the key bytes
    public final String encodeBody() {

        byte[] keyBytes = CodecUtil.decodeBytes(UploadKeys.KEY_DATA);

        // The body must hold at least 50 bytes, or arraycopy throws IndexOutOfBoundsException. For
        // example, a 16-byte key gives a 66-byte array.
        byte[] mergeBytes = new byte[keyBytes.length + 50];
        System.arraycopy(body, 0, mergeBytes, 0, 50);
        System.arraycopy(keyBytes, 0, mergeBytes, 50, keyBytes.length);

        return EncodeUtil.encode(mergeBytes);
    }


}
