/*
 * Binds layout model_source_dialog and gives typed access by id to its close icon, list and title.
 * Calls run from inflate to bind to the constructors. There mapBindings places each found view in
 * the slot its id maps to, and the constructor casts each slot into a field. No variables or
 * observed fields are kept, so the rebind hooks are empty.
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

/** Binding for layout model_source_dialog: the views that the code reads, found by id. */
public class ModelSourceDialogBinding extends ViewDataBinding {
  /**
   * The ids map to slots 1, 2 and 3, and these numbers decide which array entry each field reads.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeView, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.titleView, 3);
  }
  public final android.widget.ImageView closeView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView titleView;

  public ModelSourceDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Length 4 covers slot 0 and the three mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelSourceDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // These slot numbers must match the table above. A mismatch would cast the wrong view and
    // throw.
    this.closeView = (android.widget.ImageView) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.titleView = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static ModelSourceDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelSourceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; it is added afterwards only on request, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.model_source_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelSourceDialogBinding bind(View view) {
    // Uses the default binding component that DataBindingUtil holds for the whole process.
    return new ModelSourceDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no field change is ever handled.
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
