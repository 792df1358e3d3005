/*
 * Finds the close and confirm buttons, the tab segment and the ViewPager2 of pick_gcode_record
 * once by id and exposes them as final fields. With no variables and no observed fields,
 * setVariable always returns false and executeBindings has no work. inflate and bind both end in
 * the two-argument constructor with the default binding component.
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

/** Binding for layout pick_gcode_record: the views that the code reads, found by id. */
public class PickGcodeRecordBinding extends ViewDataBinding {
  /**
   * Fills slots 1 to 4 of the mapBindings array. A view whose id is not listed here gets no field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeButton, 1);
    sViewsWithIds.put(R.id.confirmButton, 2);
    sViewsWithIds.put(R.id.tabSegment, 3);
    sViewsWithIds.put(R.id.viewPager, 4);
  }
  public final android.widget.TextView closeButton;
  public final android.widget.TextView confirmButton;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  public PickGcodeRecordBinding(DataBindingComponent bindingComponent, View root) {
    // A size of 5 leaves room for slot 0 plus the four mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public PickGcodeRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // These casts rely on the view types in the layout; a wrong type throws ClassCastException at
    // bind time.
    this.closeButton = (android.widget.TextView) bindings[1];
    this.confirmButton = (android.widget.TextView) bindings[2];
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[3];
    this.viewPager = (androidx.viewpager2.widget.ViewPager2) bindings[4];
    setRootTag(root);
  }

  public static PickGcodeRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PickGcodeRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated with false and attached by hand afterwards, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.pick_gcode_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PickGcodeRecordBinding bind(View view) {
    return new PickGcodeRecordBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules a rebind, which here runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
