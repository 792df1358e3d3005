/*
 * Pairs a timestamp with an untyped list. compareTo orders by ascending timestamp using
 * Long.compare, which avoids subtraction overflow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PriorityItem
  implements Comparable
{
    
    public long timestamp = -9223372036854775807L;
  public final List items = new ArrayList();
  
  @Override
  public final int compareTo(Object ob)
  {
    PriorityItem other = (PriorityItem)ob;
    return Long.compare(timestamp, other.timestamp);
  }
}
