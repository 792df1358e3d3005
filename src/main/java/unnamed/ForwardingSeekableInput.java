/*
 * Wraps another SeekableInput and forwards every read, skip, peek and position call to it
 * unchanged. Most overrides are final. A subclass can change only what getPosition,
 * getPeekPosition and getLength report, not how bytes are read, skipped or peeked.
 */
package unnamed;

import java.io.IOException;

public class ForwardingSeekableInput implements SeekableInput {

    /**
     * All read and peek state lives in the wrapped input. Reading through this wrapper and through
     * the delegate directly moves the same cursor.
     */
    public final SeekableInput delegate;

    public ForwardingSeekableInput(SeekableInput delegate) {
        this.delegate = delegate;
    }

    /**
     * Not final, unlike the read methods, so a subclass may report a different position than the
     * delegate.
     */
    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public final void skipFully(int length) throws IOException {
        delegate.skipFully(length);
    }

    @Override
    public final int skip(int length) throws IOException {
        return delegate.skip(length);
    }

    @Override
    public final int read(byte[] target, int offset, int length) throws IOException {
        return delegate.read(target, offset, length);
    }

    /**
     * The boolean result and the end-of-input handling come entirely from the delegate;
     * allowEndOfInput is passed through as given.
     */
    @Override
    public final boolean readFullyOrEnd(
            byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.readFullyOrEnd(target, offset, length, allowEndOfInput);
    }

    /**
     * Peeks do not move the read position. The peek cursor is also held by the delegate.
     */
    @Override
    public final boolean peekFullyOrEnd(
            byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return delegate.peekFullyOrEnd(target, offset, length, allowEndOfInput);
    }

    @Override
    public final void advancePeekPosition(int length) throws IOException {
        delegate.advancePeekPosition(length);
    }

    @Override
    public final int peek(byte[] target, int offset, int length) throws IOException {
        return delegate.peek(target, offset, length);
    }

    @Override
    public final void readFully(byte[] target, int offset, int length) throws IOException {
        delegate.readFully(target, offset, length);
    }

    @Override
    public final void peekFully(byte[] target, int offset, int length) throws IOException {
        delegate.peekFully(target, offset, length);
    }

    /**
     * Unlike the other calls, this one declares no IOException, matching the interface method it
     * overrides.
     */
    @Override
    public final void resetPeekPosition() {
        delegate.resetPeekPosition();
    }

    @Override
    public long getPeekPosition() {
        return delegate.getPeekPosition();
    }

    @Override
    public long getLength() {
        return delegate.getLength();
    }
}
