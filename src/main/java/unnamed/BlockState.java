/*
 * Mutable record of four int counters; capacity starts at 32, the rest at zero.
 */
package unnamed;

public final class BlockState
{
  public int index = 0;
  
  public int offset = 0;
  
  public int length = 0;
  
  public int capacity = 32;
}
