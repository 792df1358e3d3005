/*
 * Adapts a Downsampler to the ResourceDecoder contract for ByteBuffer sources, sending both the
 * format check and the sized decode to the same downsampler instance.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes Bitmaps from ByteBuffers. */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
  public final com.bumptech.glide.load.resource.bitmap.Downsampler downsampler;

  public ByteBufferBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(ByteBuffer source, KeyedOptions options) {
    return downsampler.handles(source);
  }

  @Override
  public Resource<Bitmap> decode(
      ByteBuffer source, int width, int height, KeyedOptions options)
      throws IOException {
    // Width and height are passed through unchanged, so any resizing to them is up to the
    // downsampler.
    return downsampler.decode(source, width, height, options);
  }
}
