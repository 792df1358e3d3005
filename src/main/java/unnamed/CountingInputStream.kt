/*
 * Passes every read, skip and close straight to the delegate. available() reports a fixed large
 * count until any read returns -1, and after that it reports 0. skip does not change the count.
 */
package unnamed

import java.io.InputStream

/**
 * Delegating [InputStream] that reports a large [available] count until the delegate reaches its end.
 */
class CountingInputStream(
    private val delegate: InputStream
) : InputStream() {

    /**
     * 1024 * 1024 * 1024 = 1,073,741,824, which fits in an Int, whose maximum is 2,147,483,647.
     */
    private var remaining = 1024 * 1024 * 1024 // 1 GiB

    private fun updateRemaining(bytesRead: Int): Int {
        if (bytesRead == -1) {
            remaining = 0
        }
        return bytesRead
    }

    override fun available(): Int {
        return remaining
    }

    override fun close() = delegate.close()

    override fun read(): Int = updateRemaining(delegate.read())

    override fun skip(n: Long): Long = delegate.skip(n)

    override fun read(buffer: ByteArray): Int = updateRemaining(delegate.read(buffer))

    override fun read(buffer: ByteArray, off: Int, len: Int): Int =
        updateRemaining(delegate.read(buffer, off, len))
}
