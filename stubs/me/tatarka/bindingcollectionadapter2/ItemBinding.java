// Stand-in for binding-collection-adapter's ItemBinding: which binding variable and item layout a list item uses.
package me.tatarka.bindingcollectionadapter2;

public final class ItemBinding<T> {
    private final int variableId;
    private final int layoutRes;

    private ItemBinding(int variableId, int layoutRes) {
        this.variableId = variableId;
        this.layoutRes = layoutRes;
    }

    public static <T> ItemBinding<T> of(int variableId, int layoutRes) {
        return new ItemBinding<>(variableId, layoutRes);
    }

    public int variableId() {
        return variableId;
    }

    public int layoutRes() {
        return layoutRes;
    }
}
