/*
 * Seek map for a constant-rate stream. It passes its data size, duration, block count, frame size
 * and header flag to ConstantRateSeekMap, and keeps its own copies of the first four to answer the
 * getters.
 */
package unnamed;

public final class TimeSeekMap extends ConstantRateSeekMap implements SeekableSource {

  public final long durationUs;
  public final int blockCount;
  public final int frameSize;
  public final long dataSize;

  public TimeSeekMap(
      long dataSize, long durationUs, int blockCount, int frameSize, boolean seekHeader) {
    super(dataSize, durationUs, blockCount, frameSize, seekHeader);
    this.durationUs = durationUs;
    this.blockCount = blockCount;
    this.frameSize = frameSize;
    // -1 marks an unknown size
    this.dataSize = dataSize != -1L ? dataSize : -1L;
  }

  public TimeSeekMap withStartTime(long time) {
    return new TimeSeekMap(time, durationUs, blockCount, frameSize, false);
  }


  @Override
  public long getTimeUs(long timeUs) {
    // The time conversion itself is done by the superclass's computeTimeUs.
    return computeTimeUs(timeUs);
  }

  @Override
  public int getBlockCount() {
    return blockCount;
  }

  @Override
  public long getDataSize() {
    return dataSize;
  }
}
