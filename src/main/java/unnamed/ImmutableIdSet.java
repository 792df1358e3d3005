/*
 * Pairs an integer id with an immutable copy of its int values; later edits to the source array
 * don't carry over.
 */
package unnamed;

import com.google.common.primitives.ImmutableIntArray;

public final class ImmutableIdSet implements IdSetEntry {
    public final int id;
    public final ImmutableIntArray values;

    /**
     * @param id 集合id
     * @param values 集合内容，为null时为空
     */
    public ImmutableIdSet(int id, int[] values) {
        this.id = id;
        this.values = values != null ? ImmutableIntArray.copyOf(values) : ImmutableIntArray.of();
    }
}
