/*
 * Wraps m_group_post_list_pre and exposes its postItem child as an ItemGroupPost2Binding. The
 * child is looked up with findViewById on the root instead of coming from the mapped array. There
 * are no variables, so callers fill the child binding directly.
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

/** Binding for layout m_group_post_list_pre: the views that the code reads, found by id. */
public class MGroupPostListPreBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Left empty because the constructor finds the only view it needs by id.
    sViewsWithIds = new SparseIntArray();
  }
  public final ItemGroupPost2Binding postItem;

  public MGroupPostListPreBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MGroupPostListPreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The bindings array is ignored. If no descendant has R.id.postItem, findViewById returns null
    // and that null is passed to bind.
    this.postItem = ItemGroupPost2Binding.bind(root.findViewById(R.id.postItem));
    setRootTag(root);
  }

  public static MGroupPostListPreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupPostListPreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_group_post_list_pre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupPostListPreBinding bind(View view) {
    return new MGroupPostListPreBinding(DataBindingUtil.getDefaultComponent(), view);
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
