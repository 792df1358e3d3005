/*
 * Final, fieldless implementation of SeekableSource that covers seek-point lookup for a position,
 * time conversion, duration, average bitrate, data end position and seekability.
 */
package unnamed;

public final class SeekMapStub implements SeekableSource {
    @Override
    public final SeekPoints2 getSeekPoints(long j) {
        throw null;
    }

    @Override
    public final long getTimeUs(long position) {
        throw null;
    }

    @Override
    public final long getDurationUs() {
        throw null;
    }

    @Override
    public final int getAverageBitrate() {
        throw null;
    }

    @Override
    public final long getDataEndPosition() {
        throw null;
    }

    @Override
    public final boolean isSeekable() {
        throw null;
    }
}
