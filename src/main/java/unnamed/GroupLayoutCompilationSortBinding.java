/*
 * Binds the m_group_layout_compilation_sort layout and exposes one child, the TextView with id
 * sortButton. The two-argument constructor has mapBindings walk the tree with the static id map.
 * The three-argument constructor then casts slot 1 of the result into sortButton and tags the
 * root.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_group_layout_compilation_sort: the views that the code reads, found by id. */
public class GroupLayoutCompilationSortBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the view id to array slot 1; slot 0 is not reached through this map.
    sViewsWithIds.put(R.id.sortButton, 1);
  }
  public final android.widget.TextView sortButton;

  public GroupLayoutCompilationSortBinding(DataBindingComponent bindingComponent, View root) {
    // Array size 2 covers slot 0 and the single mapped slot, so index 1 is in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public GroupLayoutCompilationSortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the layout has no view with that id, the slot stays null and so does the field; a view of
    // another type makes the cast throw ClassCastException.
    this.sortButton = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static GroupLayoutCompilationSortBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupLayoutCompilationSortBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_layout_compilation_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupLayoutCompilationSortBinding bind(View view) {
    return new GroupLayoutCompilationSortBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
