/*
 * Data binding for a layout with 15 id-tagged views under a ConstraintLayout root and no variables
 * or expressions: the constructor maps views by id into a 16-slot array, passes the 15 of them to
 * BaseRulerPanelBinding, stores the root and marks the binding dirty; executeBindings then only
 * clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class RulerPanelBinding extends BaseRulerPanelBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the bindings array; slot 0 is kept for the root, so 15 ids need
    // the 16 slots asked for below.
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.pageTitleTv, 1);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.centerLayout, 2);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.resetLayout, 3);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.applyToAllLayout, 4);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.applyToAllIv, 5);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.xCl, 6);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.xTv, 7);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.xRulerCurrentTv, 8);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.xTempDoneDSR, 9);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.tempRulerTag, 10);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.yCl, 11);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.yTv, 12);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.yTempRulerCurrentTv, 13);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.yTempDoneDSR, 14);
    sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.yTempRulerTag, 15);
  }
  // views
  public final ConstraintLayout mRoot;

  public RulerPanelBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  public RulerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order: slot 5 goes first
    // and slot 1 fourth, so moving an id to another slot means editing both the map and this list.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (com.rentetia.baselibrary.weight.DecimalScaleRulerView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (com.rentetia.baselibrary.weight.DecimalScaleRulerView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        );
    this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag after mapBindings has read it; setRootTag then links the root view to
    // this binding.
    this.mRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The field starts as all ones and invalidateAll narrows it to 1; either way a nonzero value
      // means a rebind is pending until executeBindings zeroes it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a field change never requests a rebind.
    return false;
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
