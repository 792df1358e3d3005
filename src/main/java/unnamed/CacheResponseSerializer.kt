/*
 * Writes a cached response as newline-terminated text lines and reads it back. The lines hold the
 * status code, the sent time, the received time, a header-line count, and then one "name:value"
 * line per header value. readResponse parses purely by position, with no labels, so both methods
 * must keep exactly the same field order.
 */
package unnamed

import okio.BufferedSink
import okio.BufferedSource

object CacheResponseSerializer {
    fun readResponse(source: BufferedSource): CacheResponse {
        // readUtf8LineStrict throws EOFException if the stream ends before a newline, and toInt
        // throws on text that is not a number, so a truncated or corrupt entry fails here rather
        // than yielding a partial response.
        val code = source.readUtf8LineStrict().toInt()
        val sentRequestAtMillis = source.readUtf8LineStrict().toLong()
        val receivedResponseAtMillis = source.readUtf8LineStrict().toLong()
        val headersBuilder = Headers2.Builder()
        // This is the number of header lines that follow, not the number of distinct names, so the
        // loop reads exactly that many lines.
        val headersCount = source.readUtf8LineStrict().toInt()
        for (index in 0 until headersCount) {
            HeaderUtils.add(headersBuilder, source.readUtf8LineStrict())
        }
        return CacheResponse(
            code = code,
            sentRequestAtMillis = sentRequestAtMillis,
            receivedResponseAtMillis = receivedResponseAtMillis,
            headers = headersBuilder.build()
        )
    }

    fun writeResponse(response: CacheResponse, sink: BufferedSink) {
        sink.writeDecimalLong(response.code.toLong())
            .writeByte('\n'.code)
        sink.writeDecimalLong(response.sentRequestAtMillis)
            .writeByte('\n'.code)
        sink.writeDecimalLong(response.receivedResponseAtMillis)
            .writeByte('\n'.code)
        val multimapMap = response.headers.toMultimap()
        // Counts every value rather than every name. For example, two Set-Cookie values plus one
        // Date value give 3, which matches the lines written below.
        sink.writeDecimalLong(multimapMap.values.sumOf { it.size }.toLong())
            .writeByte('\n'.code)
        for ((key, values) in multimapMap) {
            for (value in values) {
                sink.writeUtf8(key)
                    .writeUtf8(":")
                    .writeUtf8(value)
                    .writeByte('\n'.code)
            }
        }
    }
}
