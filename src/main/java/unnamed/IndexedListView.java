/*
 * Presents a zzaf as an AbstractIndexedList: the list's size is read once and passed to the base
 * constructor, while getItem reads the list on each call.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzaf;

public final class IndexedListView extends AbstractIndexedList {
    public final zzaf list;

    public IndexedListView(zzaf list, int i) {
        super(list.size(), i);
        this.list = list;
    }

    @Override // unnamed.AbstractIndexedList
    public final Object getItem(int i) {
        return this.list.get(i);
    }
}
