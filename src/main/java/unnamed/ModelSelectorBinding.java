/*
 * Holds typed references to the six views of layout item_model_selector whose ids are in the
 * static table, so callers reach them without findViewById. Both inflate overloads inflate the
 * layout and pass its root to bind. Bind goes through the two constructors: mapBindings fills an
 * array by id, and the constructor copies each slot into a final field. The binding has no
 * variables or observed fields, so its rebind hooks have nothing to do.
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

/**
 * Binding for the G-code card (layout item_model_selector, included in the feedback form): the views that the code
 * reads, found by id.
 */
public class ModelSelectorBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is not used, so
   * the slots run from 1 to 6.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemRootLayout, 1);
    sViewsWithIds.put(R.id.thumbnailIv, 2);
    sViewsWithIds.put(R.id.nameTv, 3);
    sViewsWithIds.put(R.id.sliceDeviceTv, 4);
    sViewsWithIds.put(R.id.itemModelSizeIv2, 5);
    sViewsWithIds.put(R.id.boxNumTv, 6);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout itemRootLayout;
  public final androidx.appcompat.widget.AppCompatImageView thumbnailIv;
  public final androidx.appcompat.widget.AppCompatTextView nameTv;
  public final androidx.appcompat.widget.AppCompatTextView sliceDeviceTv;
  public final androidx.appcompat.widget.AppCompatImageView itemModelSizeIv2;
  public final androidx.appcompat.widget.AppCompatTextView boxNumTv;

  public ModelSelectorBinding(DataBindingComponent bindingComponent, View root) {
    // Length 7 covers slot 0 plus the six mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ModelSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observable local fields, which matches onFieldChange handling none.
    super(bindingComponent, root, 0);
    // Each cast must match the view type the layout gives that id, or a ClassCastException is
    // thrown here. A view whose id is not found leaves its slot, and so its field, null.
    this.itemRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.thumbnailIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.nameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.sliceDeviceTv = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    this.itemModelSizeIv2 = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
    this.boxNumTv = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    // Tags the root with this binding so the library can find the binding again from the view.
    setRootTag(root);
  }

  public static ModelSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand afterwards. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_model_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelSelectorBinding bind(View view) {
    return new ModelSelectorBinding(DataBindingUtil.getDefaultComponent(), view);
  }


  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts no variable id, so every call returns false.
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
    // Schedules a rebind, but executeBindings has no work, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
