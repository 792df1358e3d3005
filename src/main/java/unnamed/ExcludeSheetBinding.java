/*
 * Gives typed access to five views of the exclude_sheet layout. A static map pairs each view id
 * with a slot; the constructor lets ViewDataBinding.mapBindings walk the inflated tree, fill an
 * array by those slots and copy each slot into a final field. No variables are bound and nothing
 * is observed, so callers work on the fields directly.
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

/** Binding for layout exclude_sheet: the views that the code reads, found by id. */
public class ExcludeSheetBinding extends ViewDataBinding {
  /**
   * Id-to-slot map used by mapBindings; slots run 1 to 5 and slot 0 is never read, so the array is
   * sized 6.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomSheetLayout, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
    sViewsWithIds.put(R.id.confirmTv, 3);
    sViewsWithIds.put(R.id.excludeView, 4);
    sViewsWithIds.put(R.id.loadingView, 5);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout bottomSheetLayout;
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView confirmTv;
  public final com.rentetia.moduledevices.weight.MDevicesExcludeObjView excludeView;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;

  public ExcludeSheetBinding(DataBindingComponent bindingComponent, View root) {
    // The 6 is one more than the highest slot, 5; an id not found in the tree leaves its slot, and
    // so its field, null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ExcludeSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: no observable is tracked, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0);
    this.bottomSheetLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.closeIv = (android.widget.ImageView) bindings[2];
    this.confirmTv = (android.widget.TextView) bindings[3];
    // Each cast must match the class inflated for that id, here a custom view, or construction
    // throws ClassCastException.
    this.excludeView = (com.rentetia.moduledevices.weight.MDevicesExcludeObjView) bindings[4];
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[5];
    // Tags the root with this binding so DataBindingUtil can find it from the view later.
    setRootTag(root);
  }

  public static ExcludeSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExcludeSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exclude_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExcludeSheetBinding bind(View view) {
    return new ExcludeSheetBinding(DataBindingUtil.getDefaultComponent(), view);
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
