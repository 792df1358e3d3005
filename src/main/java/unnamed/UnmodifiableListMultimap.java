package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Map-backed multimap whose value collections are lists.
 */
public class UnmodifiableListMultimap extends MapBackedMultimap implements ListBackedMultimap {
  public UnmodifiableListMultimap(Map map) {
    super(map);
  }

  @Override
  public final Collection unmodifiableCollection(Collection collection) {
    // Value collections must be Lists, or this cast throws ClassCastException.
    return Collections.unmodifiableList((List) collection);
  }

  @Override
  public final Collection wrapCollection(Object key, Collection collection) {
    // Carries the same List requirement. Null is passed as the third wrapList argument.
    return wrapList(key, (List) collection, null);
  }
}
