package unnamed;

import java.io.IOException;

/**
 * Packs TrueHD samples into chunks.
 */
public final class TrueHdChunker {

    /**
     * The length of TrueHd sync frame headers, in bytes.
     */
    private static final int TRUEHD_SYNCFRAME_HEADER_LENGTH = 10;

    /**
     * The number of queued samples at which the pending chunk is output.
     */
    private static final int MAX_SAMPLE_CHUNK_SIZE = 16;

    /**
     * A buffer used to store the header of a sample being read from an input.
     */
    public final byte[] headerBuffer;
    public boolean syncFound;
    public long chunkTimestamp;
    public int chunkOffset;
    public int chunkEndSample;
    public int chunkSampleCount;
    public int chunkCount;

    /**
     * Creates a new TrueHD chunker.
     */
    public TrueHdChunker() {
        headerBuffer = new byte[TRUEHD_SYNCFRAME_HEADER_LENGTH];
    }

    /**
     * Peeks the sync frame header and marks the sync as found when it matches.
     *
     * @param input     The input to read from.
     */
    public void sniffHeader(SeekableInput input) throws IOException {
        // Peeks only until sync is found. After that the call does nothing.
        if (!syncFound) {
            input.peekFully(headerBuffer, 0, TRUEHD_SYNCFRAME_HEADER_LENGTH);
            // Resets the peek position so later reads start from the same place.
            input.resetPeekPosition();

            byte[] header = headerBuffer;
            int[] lookup = AudioUtil.LOOKUP;
            // Sync signature in bytes 4 to 7.
            if (header[4] == -8 && header[5] == 114 && header[6] == 111 && (header[7] & 0xfe) == 186) {
                syncFound = true;
            }
        }
    }

    /**
     * Flush any samples queued for output as a chunk.
     *
     * @param trackOutput The track output to write to.
     * @param cryptoData  Encryption data required to decrypt the sample, or null if the sample is
     *                    not encrypted.
     */
    public void flushChunk(SampleOutput trackOutput, SampleCryptoData cryptoData) {
        // Does nothing when no samples are pending. The cryptoData given here applies to the whole
        // chunk.
        if (chunkCount > 0) {
            trackOutput.onSampleMetadata(
                    chunkTimestamp,
                    chunkOffset,
                    chunkSampleCount,
                    chunkEndSample,
                    cryptoData);
            // Only the count is cleared. The other chunk fields are overwritten when the next
            // chunk starts.
            chunkCount = 0;
        }
    }

    /**
     * Clears the sync flag and the pending chunk count.
     */
    public void reset() {
        // Any pending samples are not output, because clearing the count makes flushChunk skip
        // them.
        syncFound = false;
        chunkCount = 0;
    }

    /**
     * Adds a sample to the pending chunk and outputs the chunk once it holds enough samples.
     */
    public void queueChunk(SampleOutput trackOutput, long timeUs, int offset, int size, int sampleEndOffset,
                           SampleCryptoData cryptoData) {
        // The check runs before the sync test, so it applies to unsynced samples too.
        Checks.checkState(
                chunkEndSample <= size + sampleEndOffset,
                "TrueHD chunk samples must be contiguous in the sample queue.");
        if (!syncFound) {
            // Not yet synced, skip.
            return;
        }

        // Start a new chunk or extend the pending one.
        if (chunkCount++ == 0) {
            chunkTimestamp = timeUs;
            chunkOffset = offset;
            chunkSampleCount = 0;
        }
        // Sizes add up across the chunk. For example, three samples of 100 bytes give 300.
        chunkSampleCount += size;
        chunkEndSample = sampleEndOffset;

        // The 16th queued sample triggers output.
        if (chunkCount >= MAX_SAMPLE_CHUNK_SIZE) {
            flushChunk(trackOutput, cryptoData);
        }
    }
}
