/*
 * Binds layout edit_price_item without keeping any of its views: the constructors map a single
 * slot from the root, and sViewsWithIds stays empty. The two variables, childModelInfo and isLast,
 * are held as plain fields behind setters and getters. Nothing reads them during binding, and
 * setVariable refuses every id, so setting them never triggers a rebind. inflate always inflates
 * detached and, when asked, adds the root to the parent itself before binding.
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

/** Binding for layout edit_price_item: the views that the code reads, found by id. */
public class EditPriceItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  public Object mChildModelInfo;
  public Object mIsLast;

  public EditPriceItemBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, the root, since no child views are registered by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public EditPriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static EditPriceItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditPriceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's root rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditPriceItemBinding bind(View view) {
    return new EditPriceItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Only stores the value; no rebind is requested and no view changes.
   */
  public void setChildModelInfo(Object childModelInfo) {
    this.mChildModelInfo = childModelInfo;
  }

  public Object getChildModelInfo() {
    return mChildModelInfo;
  }

  public void setIsLast(Object isLast) {
    this.mIsLast = isLast;
  }

  public Object getIsLast() {
    return mIsLast;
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
    // Nothing is ever bound, so there is never pending work.
    return false;
  }
}
