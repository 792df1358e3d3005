/*
 * Attribute array and index constants for MaxHeightRecyclerView.
 */
package com.rentetia.libdialog;

public final class R$styleable {
    /**
     * Index 0 holds the same value as R$attr.libdialog_maxHeight. The index constants below select
     * entries of this array, so their order must match the array's.
     */
    public static final int[] MaxHeightRecyclerViewIds;
    public static final int MaxHeightRecyclerView_libdialog_maxHeight = 0;
    public static final int MaxHeightRecyclerView_maxHeight = 1;

    static {
        int[] iArr = {2130969519, 2130969666};
        MaxHeightRecyclerViewIds = iArr;
    }
}
