/*
 * A selection pinned to one track index of a group, with a fixed mode, reason and optional data;
 * updateSelection is empty, so nothing changes during playback.
 */
package unnamed;

import java.util.List;

public final class FixedTrackSelection extends BaseSelection {
  public final Object selectionData;
  public final int selectionMode;
  private final int selectionReason;

  public FixedTrackSelection(SelectionGroup trackGroup, int i, int reason) {
    // Mode defaults to 0 and data to null.
    this(trackGroup, i, reason, 0, null);
  }

  public FixedTrackSelection(
      SelectionGroup trackGroup,
      int index,
      int reason,
      int mode,
      Object data) {
    // The single index becomes a one-element array, for example index 2 gives {2}.
    super(trackGroup, new int[]{index}, reason);
    selectionMode = mode;
    selectionReason = reason;
    selectionData = data;
  }

  @Override
  public int getSelectionMode() {
    return selectionMode;
  }

  @Override
  public int getSelectionReason() {
    // The reason passed to the constructor.
    return selectionReason;
  }

  @Override
  public Object getSelectionData() {
    return selectionData;
  }

  @Override
  public void updateSelection(long playbackPositionUs, long bufferedDurationUs, long totalDurationUs, List<? extends QueuedChunk> queue, ChunkCursor[] mediaChunkIterators) {
  }
}
