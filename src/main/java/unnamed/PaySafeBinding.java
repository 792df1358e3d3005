/*
 * Wraps the account pay safe page, exposing one view found by id confirmView and an untyped view
 * model holder. The view is found once at construction. The view model is stored and read back
 * only through its accessors and drives no view, since executeBindings is empty.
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

/** Binding for layout m_account_activity_pay_safe: the views that the code reads, found by id. */
public class PaySafeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // One id at slot 1 makes the array size 2 passed below, with slot 0 unread.
    sViewsWithIds.put(R.id.confirmView, 1);
  }
  public final android.view.View confirmView;
  public Object mViewModel;

  public PaySafeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public PaySafeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A cast to plain View cannot fail on any view, but a layout without this id leaves the field
    // null.
    this.confirmView = (android.view.View) bindings[1];
    setRootTag(root);
  }

  public static PaySafeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaySafeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_account_activity_pay_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaySafeBinding bind(View view) {
    return new PaySafeBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(Object viewModel) {
    // This triggers no rebind, and setVariable returns false, so only this setter fills the field.
    this.mViewModel = viewModel;
  }

  public Object getViewModel() {
    return mViewModel;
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
