/*
 * Turns a resource holding a ByteBuffer into a byte-array resource via ByteBufferUtil.toBytes; the
 * options are ignored.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferResourceTransformer implements ResourceTranscoder<ByteBufferHolder, byte[]> {

  @Override
  public Resource<byte[]> transcode(Resource<ByteBufferHolder> source, Options options) {
    ByteBuffer buffer = source.get().getByteBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(buffer));
  }
}
