/*
 * Wraps a byte source and rewrites one field in blocks that follow a fixed four-byte marker while
 * the stream is read. Bytes are pulled from the delegate into a private buffer, then searched for
 * the marker. Everything up to and including each marker is copied to the sink. When the following
 * five bytes qualify, their first three are replaced.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ForwardingSource
import okio.Source

class GraphicControlStrippingSource(delegate: Source) : ForwardingSource(delegate) {
    private val graphicControlMarker = "0021F904".decodeHex()

    private val buffer = Buffer()

    /**
     * Scans for the first byte of the pattern, reading more from the delegate to compare the full
     * pattern. A candidate whose full length cannot be read is skipped, and the scan moves on to
     * the next occurrence.
     */
    private fun indexOf(bytes: ByteString): Long {
        var startIndex = -1L

        do {
            startIndex = buffer.indexOf(bytes[0], startIndex + 1L)

            if (startIndex == -1L) {
                return startIndex
            } else if (request(startIndex + bytes.size.toLong())) {
                if (buffer.rangeEquals(startIndex, bytes)) {
                    return startIndex
                }
            }
        } while (true)
    }

    /**
     * Returns true only if the buffer already holds byteCount bytes or a single delegate read
     * supplies exactly the missing amount.
     */
    private fun request(byteCount: Long): Boolean {
        if (buffer.size >= byteCount) {
            return true
        }

        val diff = byteCount - buffer.size
        return delegate.read(buffer, diff) == diff
    }

    private fun readFromBuffer(sink: Buffer, byteCount: Long): Long {
        val bytesRead = buffer.read(sink, byteCount)
        return if (bytesRead < 0L) 0L else bytesRead
    }

    /**
     * The first request tops the buffer up to byteCount. An empty buffer then means end of stream.
     */
    override fun read(sink: Buffer, byteCount: Long): Long {
        request(byteCount)

        if (buffer.size == 0L) {
            return if (byteCount == 0L) 0L else -1L
        }

        var bytesRead = 0L

        // A graphic control block whose frame delay is below 2 gets a frame delay of 10
        while (true) {
            val startIndex = indexOf(graphicControlMarker)
            if (startIndex == -1L) {
                break
            } else {
                // copy everything up to and including the 4 byte marker
                bytesRead += readFromBuffer(sink, startIndex + 4L)
            }

            // The little-endian value at bytes 1–2 is replaced only when byte 4 is zero. For
            // example, bytes 05 01 00 gives value 1 < 2, so 05 0A 00 is written and the original
            // three bytes are skipped.
            if (request(5L) && buffer.getByte(4L) == 0.toByte() &&
                (buffer.getByte(2L).toUByte().toInt() shl 8 or buffer.getByte(1L).toUByte().toInt()) < 2
            ) {
                sink.writeByte(buffer.getByte(0L).toInt())
                sink.writeByte(10)
                sink.writeByte(0)
                buffer.skip(3L)
            }
        }

        // After the last marker, the rest is filled up to byteCount from whatever the buffer
        // holds.
        if (bytesRead < byteCount) {
            bytesRead += readFromBuffer(sink, byteCount - bytesRead)
        }

        if (bytesRead == 0L) {
            return -1L
        } else {
            return bytesRead
        }
    }
}
