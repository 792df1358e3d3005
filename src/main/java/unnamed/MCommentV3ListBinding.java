/*
 * Gives code typed access to a RecyclerView and an empty-state view from one inflated layout, and
 * holds one untyped fragment reference. inflate and bind build the instance, and the constructors
 * fill both view fields through mapBindings. setFragment and getFragment store and read the
 * reference without touching any view.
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

/** Binding for layout m_comment_v3_list: the views that the code reads, found by id. */
public class MCommentV3ListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.commentListEmptyView, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.view.View commentListEmptyView;
  /**
   * Holds whatever object setFragment last stored; it starts as null and is public, so code can
   * also assign it directly.
   */
  public Object mFragment;

  public MCommentV3ListBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3: the two mapped ids use slots 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MCommentV3ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.commentListEmptyView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static MCommentV3ListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MCommentV3ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_comment_v3_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MCommentV3ListBinding bind(View view) {
    return new MCommentV3ListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setFragment(Object fragment) {
    // Only stores the reference: it requests no rebind and updates no view.
    this.mFragment = fragment;
  }

  public Object getFragment() {
    return mFragment;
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
