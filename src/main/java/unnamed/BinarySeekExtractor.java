/*
 * Seeks within a stream by binary search over sample numbers. It uses the metadata for duration,
 * total sample count, approximate bytes per frame and a minimum frame size of at least 6. For each
 * probe, SyncPositionFinder scans forward byte by byte to a valid frame header and reads its
 * sample number. It then skips at least one minimum frame and finds the next header. The two
 * sample numbers either bracket the target or show that the probe fell too early or too late.
 */
package unnamed;

import java.io.IOException;

public final class BinarySeekExtractor extends BinarySearchSeekerBase {
    public BinarySeekExtractor(StreamMetadata metadata, int chunkIndex, long startPosition, long endPosition) {
        super(metadata::toSampleIndex, new SyncPositionFinder(metadata, chunkIndex), metadata.durationUs(), 0L, metadata.totalSamples, startPosition, endPosition, metadata.approxBytesPerFrame(), Math.max(6, metadata.minFrameSize));
    }

    public static final class SyncPositionFinder implements BinarySearchSeekerBase.TimestampSeeker {
        public final StreamMetadata source;
        public final int chunkIndex;
        /**
         * Reused across header checks; it receives the sample number of the last header that was
         * matched.
         */
        public final FrameReader.SampleHolder readerState;

        @Override
        public BinarySearchSeekerBase.TimestampSearchResult searchForTimestamp(SeekableInput input, long targetSample) throws IOException {
            long position = input.getPosition();
            long firstSample = seekToSyncPosition(input);
            long firstPeekPosition = input.getPeekPosition();
            // The skip is the minimum frame size, capped at the bytes left, so the second search
            // starts past the first header.
            input.advancePeekPosition((int) Math.min(Math.max(6, this.source.minFrameSize), input.getLength() - input.getPeekPosition()));
            long secondSample = seekToSyncPosition(input);
            long secondPeekPosition = input.getPeekPosition();
            // For example, with target 1000 and headers at samples 900 and 1100, the first
            // header's position is returned; with headers at 900 and 950 the probe is reported as
            // underestimated.
            if (firstSample <= targetSample && secondSample > targetSample) {
                return BinarySearchSeekerBase.TimestampSearchResult.targetFound(firstPeekPosition);
            }
            if (secondSample <= targetSample) {
                return BinarySearchSeekerBase.TimestampSearchResult.underestimated(secondSample, secondPeekPosition);
            }
            // Both samples lie above the target, so the probe start overshot.
            return BinarySearchSeekerBase.TimestampSearchResult.overestimated(firstSample, position);
        }

        public final long seekToSyncPosition(SeekableInput input) throws IOException {
            // Scanning stops 6 bytes short of the end; for example, a length of 100 checks peek
            // positions up to 93.
            while (input.getPeekPosition() < input.getLength() - 6 && !FrameReader.checkFrameHeader(input, this.source, this.chunkIndex, this.readerState)) {
                input.advancePeekPosition(1);
            }
            if (input.getPeekPosition() < input.getLength() - 6) {
                return this.readerState.sampleNumber;
            }
            // When no header is found, the peek position moves to the end and the total sample
            // count is returned, which compares as later than any target below it.
            input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
            return this.source.totalSamples;
        }

        public SyncPositionFinder(StreamMetadata source, int chunkIndex) {
            this.source = source;
            this.chunkIndex = chunkIndex;
            this.readerState = new FrameReader.SampleHolder();
        }
    }
}
