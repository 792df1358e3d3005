/*
 * Wraps the day_night_toggle layout and exposes its moon icon, its sun icon and a slider view.
 * mapBindings fills a four-slot array keyed by the static id table, and the constructor casts
 * slots 1 to 3 into the fields. The binding keeps no variables or observed state, so a rebind
 * changes nothing.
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

/** Binding for layout day_night_toggle: the views that the code reads, found by id. */
public class DayNightToggleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here must match the indices the constructor reads: ivMoon at 1, ivSun at 2
    // and slider at 3.
    sViewsWithIds.put(R.id.ivMoon, 1);
    sViewsWithIds.put(R.id.ivSun, 2);
    sViewsWithIds.put(R.id.slider, 3);
  }
  public final android.widget.ImageView ivMoon;
  public final android.widget.ImageView ivSun;
  public final android.view.View slider;

  public DayNightToggleBinding(DataBindingComponent bindingComponent, View root) {
    // The length 4 is the highest slot, 3, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DayNightToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Throws ClassCastException while the binding is built if the view with this id is not an
    // ImageView.
    this.ivMoon = (android.widget.ImageView) bindings[1];
    this.ivSun = (android.widget.ImageView) bindings[2];
    this.slider = (android.view.View) bindings[3];
    setRootTag(root);
  }

  public static DayNightToggleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DayNightToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and only when asked for.
    View root = inflater.inflate(R.layout.day_night_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DayNightToggleBinding bind(View view) {
    return new DayNightToggleBinding(DataBindingUtil.getDefaultComponent(), view);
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
