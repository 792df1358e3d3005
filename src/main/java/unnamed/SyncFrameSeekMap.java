/*
 * Finds seek points in a stream of frames that each begin with a 16-bit sync word. getSeekPoints
 * scans from the current read position to the first valid frame, skips ahead, and scans to the
 * next one. It then compares the two values that findSyncPosition returns with the target to
 * choose a single point, a pair or a range. findSyncPosition leaves the read position at the start
 * of a matched frame. It passes mPositionHolder to the header check and returns the position
 * stored there, while near the end of input it consumes the rest and returns the stream duration.
 */
package unnamed;

import java.io.IOException;

public final class SyncFrameSeekMap implements SeekMap {
    public final PositionHolder mPositionHolder = new PositionHolder();
    public final StreamFormatInfo mStreamInfo;
    public final int mSyncWord;

    public SyncFrameSeekMap(StreamFormatInfo streamFormatInfo, int syncWord, ExtractorDelegate extractorDelegate) {
        this.mStreamInfo = streamFormatInfo;
        this.mSyncWord = syncWord;
    }

    @Override // unnamed.SeekMap
    public final SeekPoints getSeekPoints(SeekableInput seekableInput, long targetTime) throws IOException {
        // The starting read position, kept as the bound of the range result.
        long position = seekableInput.getPosition();
        long firstSyncPosition = findSyncPosition(seekableInput);
        long firstPeekPosition = seekableInput.getPeekPosition();
        // Skips at least 6 bytes, but never past the end of input, so the second scan starts past
        // the first match, even when maxFrameSize is 0 or very small.
        seekableInput.skipFully((int) Math.min(Math.max(6, this.mStreamInfo.maxFrameSize), seekableInput.getLength() - seekableInput.getPosition()));
        long secondSyncPosition = findSyncPosition(seekableInput);
        long secondPeekPosition = seekableInput.getPeekPosition();
        // Example with returned values 100 and 200: a target of 150 gives a single point at the
        // first peek position, 250 gives a pair from the second match, and 50 gives a range from
        // 100 back to the starting position.
        return (firstSyncPosition <= targetTime && secondSyncPosition > targetTime) ? SeekPoints.ofSingle(firstPeekPosition) : secondSyncPosition <= targetTime ? SeekPoints.ofPair(secondSyncPosition, secondPeekPosition) : SeekPoints.ofRange(firstSyncPosition, position);
    }

    public final long findSyncPosition(SeekableInput seekableInput) throws IOException {
        // Stops 6 bytes short of the end of input. The loop ends either by a break on a valid
        // header or by running out of input.
        while (seekableInput.getPeekPosition() < seekableInput.getLength() - 6) {
            StreamFormatInfo streamFormatInfo = this.mStreamInfo;
            int syncWord = this.mSyncWord;
            PositionHolder positionHolder = this.mPositionHolder;
            long peekPosition = seekableInput.getPeekPosition();
            byte[] header = new byte[2];
            seekableInput.peekFully(header, 0, 2);
            // Joins the two bytes big-endian. For example, bytes 0x12 and 0x34 give 0x1234, which
            // must equal mSyncWord.
            if ((((header[0] & 0xff) << 8) | (header[1] & 0xff)) != syncWord) {
                seekableInput.resetPeekPosition();
                // Rewinds the peek and moves the read position to where this attempt began, so the
                // skip of 1 below advances the scan by exactly one byte.
                seekableInput.skipFully((int) (peekPosition - seekableInput.getPosition()));
            } else {
                ParsableByteArray parsableByteArray = new ParsableByteArray(16);
                System.arraycopy(header, 0, parsableByteArray.getData(), 0, 2);
                // Up to 14 bytes after the sync word fill the 16-byte buffer, and the value
                // returned becomes the buffer limit, which bounds what the header check reads.
                parsableByteArray.setLimit(InputReadUtil.readFully(seekableInput, parsableByteArray.getData(), 2, 14));
                seekableInput.resetPeekPosition();
                seekableInput.skipFully((int) (peekPosition - seekableInput.getPosition()));
                // On a valid header the loop breaks with the read position at the frame start. On
                // failure the scan moves on one byte, so a false sync match inside frame data
                // costs one step.
                if (FrameHeaderParser.checkFrameHeader(parsableByteArray, streamFormatInfo, syncWord, positionHolder)) {
                    break;
                }
            }
            seekableInput.skipFully(1);
        }
        // No frame was found before the last 6 bytes, so the rest of the input is consumed and the
        // duration is returned.
        if (seekableInput.getPeekPosition() >= seekableInput.getLength() - 6) {
            seekableInput.skipFully((int) (seekableInput.getLength() - seekableInput.getPeekPosition()));
            return this.mStreamInfo.durationUs;
        }
        return this.mPositionHolder.position;
    }

    @Override // unnamed.SeekMap
    public final void release() {
    }
}
