/*
 * Plain options holder; items starts as the shared immutable empty list and the other fields as
 * null.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class TrackOptions {

  public Double scale;
  public List items = Collections.EMPTY_LIST;
  public Integer startIndex;
  public Integer endIndex;

  public TrackOptions() {

  }
}
