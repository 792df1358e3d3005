/*
 * Wraps an okio Sink so that IOExceptions from write, flush and close go to a callback instead of
 * being thrown. After the first failure, later writes drop their bytes, but flush and close still
 * reach the delegate.
 */
package unnamed

import java.io.EOFException
import java.io.IOException

import okio.Buffer
import okio.Sink
import okio.Timeout

class ExceptionSafeSink(
    private val delegate: Sink,
    private val onException: (IOException) -> Unit
) : Sink {
    private var failed: Boolean = false

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Skipping still consumes byteCount bytes from source, so the caller's buffer advances as
        // if the write had succeeded.
        if (failed) {
            source.skip(byteCount)
        } else {
            try {
                delegate.write(source, byteCount)
            } catch (e: IOException) {
                failed = true

                onException(e)
            }
        }
    }

    override fun flush() {
        try {
            delegate.flush()
        } catch (e: IOException) {
            failed = true

            onException(e)
        }
    }

    override fun close() {
        try {
            delegate.close()
        } catch (e: IOException) {
            failed = true

            onException(e)
        }
    }

    override fun timeout(): Timeout = delegate.timeout()
}
