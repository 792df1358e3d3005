/*
 * Passes the first 25 bytes, zero-padded if shorter, to the superclass, yet toByteArray returns
 * the whole array it was given.
 */
package unnamed;

import java.util.Arrays;

public final class FixedSizeBytes
  extends BytesValue
{
  public final byte[] data;
  
  public FixedSizeBytes(byte[] data)
  {
    super(Arrays.copyOfRange(data, 0, 25));
    this.data = data;
  }
  
  @Override
  public final byte[] toByteArray()
  {
    return data;
  }
}
