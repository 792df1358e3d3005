/*
 * Computes an MP4 duration in milliseconds. It parses the buffer's boxes, takes the first
 * top-level kxl and then that box's first lxl child, and scales g by 1000 before dividing by h. A
 * positive result is cached. Missing boxes or any RuntimeException or IOException give 0.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public final class Mp4DurationParser {
    public long cachedDuration;

    public final long getDurationMs(ByteBuffer data) {
        // Only a positive value is cached, so a buffer that yields 0 is parsed again on every
        // call.
        if (this.cachedDuration > 0) return cachedDuration;
        try {
            ByteBuffer buffer = data.duplicate();
            ((Buffer) buffer).flip();
            mcn channel = new mcn(buffer);
            gxl builder = new gxl(channel, qcn.c);
            List<ixl> boxes = builder.h();
            // 查找 moov -> mvhd
            kxl moov = null;
            for (ixl box : boxes) {
                if (box instanceof kxl) {moov = (kxl) box; break;}
            }
            lxl mvhd = null;
            if (moov != null) {
                for (ixl child : (List<ixl>) moov.h()) {
                    if (child instanceof lxl) {mvhd = (lxl) child; break;}
                }
            }
            if (mvhd != null) {
                // For example, g 90000 with h 600 gives 90000*1000/600 = 150000 ms. An h of 0
                // throws ArithmeticException, which is caught, and the result is 0.
                long durationMs = mvhd.g() * 1000L / mvhd.h();
                cachedDuration = durationMs;
                return durationMs;
            }
        } catch (RuntimeException | IOException e) {
            //no op
        }
        return 0L;
    }
}
