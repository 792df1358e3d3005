/*
 * Gives typed access to the tab segment and view pager of the all-models screen. mapBindings
 * places the two views in slots 1 and 2 of a three-slot array, and the three-argument constructor
 * casts them into fields. No layout variables or observed fields are declared, so the rebinding
 * methods have nothing to update.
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

/** Binding for layout mine_all_model_activity: the views that the code reads, found by id. */
public class MineAllModelActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers are the indexes that the constructor casts from, so renumbering one means
    // changing both places.
    sViewsWithIds.put(R.id.tabSegment, 1);
    sViewsWithIds.put(R.id.viewPager, 2);
  }
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public MineAllModelActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: index 0 plus the two mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MineAllModelActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The layout must use these exact baselibrary classes at these ids, or the casts throw
    // ClassCastException.
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[1];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[2];
    setRootTag(root);
  }

  public static MineAllModelActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineAllModelActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand if asked; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.mine_all_model_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineAllModelActivityBinding bind(View view) {
    return new MineAllModelActivityBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist in this layout, so any id is rejected.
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
