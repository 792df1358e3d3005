/*
 * Wraps the pay_safe_v_code layout and exposes one view, sendCodeView, along with a slot for a
 * view model. bind builds the object through mapBindings, which fills a two-slot array. Slot 1
 * holds the view whose id is registered in sViewsWithIds, and the second constructor reads it from
 * there before tagging the root. executeBindings is empty, so it never reads the stored view
 * model.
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

/** Binding for layout pay_safe_v_code: the views that the code reads, found by id. */
public class PaySafeVCodeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 must match the bindings[1] read in the constructor, and the size 2 passed to
    // mapBindings covers slots 0 and 1.
    sViewsWithIds.put(R.id.sendCodeView, 1);
  }
  public final android.view.View sendCodeView;
  public Object mViewModel;

  public PaySafeVCodeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public PaySafeVCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.sendCodeView = (android.view.View) bindings[1];
    setRootTag(root);
  }

  public static PaySafeVCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaySafeVCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_safe_v_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaySafeVCodeBinding bind(View view) {
    return new PaySafeVCodeBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * This is the only way to store the view model, because setVariable accepts no id and returns
   * false.
   */
  public void setViewModel(Object viewModel) {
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
