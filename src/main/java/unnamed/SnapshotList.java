package unnamed;

import java.util.List;

/**
 * A List with extra calls for a list view, clearing, and the first element.
 */
public interface SnapshotList extends List {

  List asList();

  void clearAll();

  Object peekFirst();
  
}
