package unnamed;

import android.media.MediaFormat;

import androidx.media3.common.Format;

public interface FrameRenderListener {

  /**
   * Each call carries both the media3 Format and the platform MediaFormat.
   */
  void onFrameRendered(
      long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
