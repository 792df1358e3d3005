/*
 * Forwards parameter updates and input-buffer queuing straight to the wrapped MediaCodec on the
 * calling thread. The flush, shutdown, release and start methods do nothing and leave the codec
 * untouched.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;

/**
 * Wraps a {@link MediaCodec} to implement the {@link CodecBufferEnqueuer} interface.
 */
public class MediaCodecWrapper implements CodecBufferEnqueuer {

  public final MediaCodec codec;

  public MediaCodecWrapper(MediaCodec codec) {
    this.codec = codec;
  }

  @Override
  public void setParameters(Bundle params) {
      codec.setParameters(params);
  }

  @Override
  public void flush() {
  }

  @Override
  public void shutdown() {
  }

  @Override
  public void release() {
  }

  @Override
  public void queueInputBuffer(
      int index, int offset, int size, long presentationTimeUs, int flags) {

      codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
  }

  @Override
  public void queueSecureInputBuffer(
      int index, int offset, CryptoInfoHolder info, long presentationTimeUs, int flags) {

      // The secure path takes the platform CryptoInfo out of the holder before passing it to the
      // codec.
      codec.queueSecureInputBuffer(index, offset, info.getCryptoInfo(), presentationTimeUs, flags);
  }

  @Override
  public void start() {
  }

}
