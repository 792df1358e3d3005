package unnamed;

import com.google.common.collect.Range;

import java.util.Map;

/** A mapping from ranges to values. */
public interface RangeMapping<K extends Comparable, V> {

    /** Returns a view of this mapping as a map of ranges to values. */
    Map<Range<K>, V> asMapOfRanges();
}
