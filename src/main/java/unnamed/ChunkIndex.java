/*
 * Maps media time to byte positions using parallel arrays of chunk sizes, offsets, durations and
 * start times, all indexed by chunk number. The total duration is derived once in the constructor,
 * and getSeekPoints uses the times and offsets arrays to return one or two candidate positions
 * around a requested time.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekIndex {
    public final long durationUs;
    public final int[] sizes;
    public final long[] durationsUs;
    public final int length;
    public final long[] offsets;
    public final long[] timesUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        // Chunk count is taken from sizes, so the other three arrays are expected to be at least
        // this long.
        int length = sizes.length;
        this.length = length;
        if (length > 0) {
            int i = length - 1;
            // The end of the last chunk gives the total: with times [0, 2000000] and durations
            // [2000000, 1500000] this is 1500000 + 2000000 = 3500000 microseconds.
            this.durationUs = durationsUs[i] + timesUs[i];
        } else {
            this.durationUs = 0L;
        }
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekPositions getSeekPoints(long timeUs) {
        long[] times = this.timesUs;
        // The flags passed to binarySearchFloor are both true.
        int chunkIndex = MediaUtil.binarySearchFloor(times, timeUs, true, true);
        SeekPosition seekPoint = new SeekPosition(times[chunkIndex], this.offsets[chunkIndex]);
        // When the chosen chunk already starts at or after the target, or no chunk follows it, the
        // same point is returned twice.
        if (seekPoint.timeUs >= timeUs || chunkIndex == this.length - 1) {
            return new SeekPositions(seekPoint, seekPoint);
        }
        int nextChunkIndex = chunkIndex + 1;
        // Otherwise the next chunk's start brackets the target: with times [0, 2s, 4s], a request
        // for 3s that lands on index 1 yields the pair (2s, 4s).
        SeekPosition nextSeekPoint = new SeekPosition(times[nextChunkIndex], this.offsets[nextChunkIndex]);
        return new SeekPositions(seekPoint, nextSeekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final String toString() {
        long[] durations = this.durationsUs;
        long[] times = this.timesUs;
        long[] offsetValues = this.offsets;
        String sizesText = Arrays.toString(this.sizes);
        String offsetsText = Arrays.toString(offsetValues);
        String timesText = Arrays.toString(times);
        String durationsText = Arrays.toString(durations);
        return "ChunkIndex(length=" + this.length + ", sizes=" + sizesText + ", offsets=" + offsetsText + ", timeUs=" + timesText + ", durationsUs=" + durationsText + ")";
    }
}
