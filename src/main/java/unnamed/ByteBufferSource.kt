/*
 * Wraps a ByteBuffer as an okio Source that streams the bytes left between its position and limit,
 * without moving the original buffer's position.
 */
package unnamed

import java.nio.ByteBuffer
import okio.Buffer
import okio.Source
import okio.Timeout

// 自定义Source来包装ByteBuffer
fun ByteBuffer.asSource(): Source {
    return object : Source {
        private val slice = this@asSource.slice() // 局部修改位置对外部源 ByteBuffer 无影响
        private val capacity = slice.capacity()

        override fun read(sink: Buffer, byteCount: Long): Long {
            if (slice.position() == capacity) return -1L
            // Limits this read to byteCount or the remaining bytes, e.g. position 0, capacity 100,
            // byteCount 30 gives limit 30.
            val limit = slice.position() + minOf(byteCount, (capacity - slice.position()).toLong()).toInt()
            slice.limit(limit)
            return sink.write(slice).toLong()
        }

        override fun timeout(): okio.Timeout {
            return Timeout.NONE
        }

        override fun close() {}
    }
}
