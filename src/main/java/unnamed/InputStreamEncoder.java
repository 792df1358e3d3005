/*
 * Copies an input stream into a file through a 64 KiB buffer borrowed from a byte array pool,
 * returning true only if the whole copy and the close succeed.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamEncoder implements FileEncoder<InputStream> {
    public final ByteArrayPool bytePool;

    public InputStreamEncoder(ByteArrayPool byteArrayPool) {
        this.bytePool = byteArrayPool;
    }

    @Override
    public boolean encode(InputStream data, File file, KeyedOptions options) {
        boolean success = false;
        byte[] buffer = this.bytePool.get(65536, byte[].class);
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);

            int read;
            while((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }

            // Closing inside the try makes a close failure count as failure; setting os to null
            // stops the finally block from closing it again.
            os.close();
            os = null;
            success = true;
        } catch (IOException e) {
            // Logs at debug level (3) only when that level is enabled for this tag; the input
            // stream is left open either way.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

            // The buffer goes back to the pool on every path, including failure.
            this.bytePool.put(buffer);
        }

        return success;
    }
}
