/*
 * Holds a response's status code, header list, content length and body stream in final fields set
 * by the constructor.
 */
package unnamed;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ResponseData {
    public final int statusCode;
    public final List headers;
    public final int contentLength;
    public final InputStream stream;

    public ResponseData(int statusCode, List headers, int contentLength, InputStream stream) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public final int getContentLength() {
        return this.contentLength;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final InputStream getStream() {
        InputStream stream = this.stream;
        if (stream != null)
            return stream;
        return null;
    }

    /**
     * Returns a read-only view over the stored list, so callers cannot modify it, though later
     * changes to the original list still show through; a null list makes this throw
     * NullPointerException.
     */
    public final List getHeaders() {
        return Collections.unmodifiableList(headers);
    }
}
