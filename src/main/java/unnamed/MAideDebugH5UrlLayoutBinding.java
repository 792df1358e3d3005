/*
 * Gives code typed access to a text input and a RecyclerView from one inflated layout, without
 * binding data. inflate passes the layout root to bind, mapBindings gathers the two views into
 * slots 1 and 2, and the constructor casts them into fields and tags the root.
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

/** Binding for layout m_aide_debug_h5_url_layout: the views that the code reads, found by id. */
public class MAideDebugH5UrlLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 receives the EditText and slot 2 the RecyclerView, matching the casts in the
    // constructor.
    sViewsWithIds.put(R.id.etUrl, 1);
    sViewsWithIds.put(R.id.rvUrlList, 2);
  }
  public final android.widget.EditText etUrl;
  public final androidx.recyclerview.widget.RecyclerView rvUrlList;

  public MAideDebugH5UrlLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the two ids in 1 and 2, plus slot 0, which is never read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MAideDebugH5UrlLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.etUrl = (android.widget.EditText) bindings[1];
    // Casting to the androidx RecyclerView fails if the layout uses a different list class under
    // this id.
    this.rvUrlList = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    setRootTag(root);
  }

  public static MAideDebugH5UrlLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MAideDebugH5UrlLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_aide_debug_h5_url_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MAideDebugH5UrlLayoutBinding bind(View view) {
    return new MAideDebugH5UrlLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
