/*
 * Binds the cfs_humidity_dialog layout and exposes its close button, humidity icon, humidity
 * value, unit text and title. Slots come from sViewsWithIds, mapBindings collects the views from
 * the root, and the constructor casts them into the five fields. The binding has no variables, so
 * the code must set the values on these views itself.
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

/** Binding for layout cfs_humidity_dialog: the views that the code reads, found by id. */
public class CfsHumidityDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids get slots 1 to 5 in this order; slot 0 holds the root.
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.humidityIv, 2);
    sViewsWithIds.put(R.id.humidityTv, 3);
    sViewsWithIds.put(R.id.humidityUnitTv, 4);
    // Adding a view means giving it slot 6, raising the count passed to mapBindings, and reading
    // that slot in the constructor.
    sViewsWithIds.put(R.id.titleTv, 5);
  }
  public final android.widget.ImageView closeIv;
  public final android.widget.ImageView humidityIv;
  public final android.widget.TextView humidityTv;
  public final android.widget.TextView humidityUnitTv;
  public final android.widget.TextView titleTv;

  public CfsHumidityDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots cover the root and the five mapped views; the count must exceed the highest slot
    // number.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public CfsHumidityDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Reads each view from the slot its id was mapped to; a view of another type than the cast
    // throws ClassCastException.
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.humidityIv = (android.widget.ImageView) bindings[2];
    this.humidityTv = (android.widget.TextView) bindings[3];
    this.humidityUnitTv = (android.widget.TextView) bindings[4];
    this.titleTv = (android.widget.TextView) bindings[5];
    // Tags the root so DataBindingUtil.getBinding can return this binding.
    setRootTag(root);
  }

  public static CfsHumidityDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CfsHumidityDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; parent only provides layout params unless
    // attachToParent adds the root below.
    View root = inflater.inflate(R.layout.cfs_humidity_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static CfsHumidityDialogBinding bind(View view) {
    return new CfsHumidityDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are accepted, so setting a layout variable by id always fails.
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
