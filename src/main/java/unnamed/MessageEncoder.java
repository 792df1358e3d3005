/*
 * Serializes an event message into one byte array: the scheme URI and the value as zero-terminated
 * strings, then the duration and id as 8-byte big-endian longs, then the raw payload bytes. One
 * buffer and stream are reused across calls.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MessageEncoder {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
    public final DataOutputStream stream = new DataOutputStream(this.buffer);

    // Writes the string followed by a zero terminator byte.
    public static void writeString(DataOutputStream output, String string) throws IOException {
        // writeBytes keeps only the low 8 bits of each char, so characters above U+00FF do not
        // survive.
        output.writeBytes(string);
        output.writeByte(0);
    }

    public final byte[] encode(EventMessageData message) {
        // Clears the output of the previous call; toByteArray returns a copy, so arrays returned
        // earlier are not altered.
        this.buffer.reset();
        try {
            String str = message.schemeIdUri;
            writeString(this.stream, str);
            String str2 = message.value;
            writeString(this.stream, str2);
            this.stream.writeLong(message.durationMs);
            this.stream.writeLong(message.id);
            this.stream.write(message.messageData);
            this.stream.flush();
            return this.buffer.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
