/*
 * Wraps the select_cfs_port_page layout and exposes its RecyclerView and confirm button as typed
 * fields. Each id gets an array slot from the static table, mapBindings fills the slots from the
 * inflated tree, and the constructor casts them into the fields. Inflating and binding both go
 * through that constructor with the default component. The layout carries no variables, so the
 * update hooks stay empty.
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

/** Binding for layout select_cfs_port_page: the views that the code reads, found by id (its rows take the port values). */
public class SelectCfsPortPageBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // cfsRecycler is read from bindings[1] and confirmButton from bindings[2]. Any other view
    // class under those ids would fail the cast.
    sViewsWithIds.put(R.id.cfsRecycler, 1);
    sViewsWithIds.put(R.id.confirmButton, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView cfsRecycler;
  public final android.widget.TextView confirmButton;

  public SelectCfsPortPageBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots cover indices 0 to 2. An id absent from the tree leaves its field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public SelectCfsPortPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cfsRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.confirmButton = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static SelectCfsPortPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectCfsPortPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and added to the parent only on request. A null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.select_cfs_port_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectCfsPortPageBinding bind(View view) {
    return new SelectCfsPortPageBinding(DataBindingUtil.getDefaultComponent(), view);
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
