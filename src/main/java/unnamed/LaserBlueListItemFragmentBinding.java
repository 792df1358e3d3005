/*
 * Binds one row of a device list. A BlueDeviceInfo and a selected flag are stored through setters,
 * and executeBindings copies the device name into the name TextView and the flag into the root
 * view's selected state. Each setter marks the binding dirty and requests a rebind, so several
 * changes before the next frame are applied in one pass. The dirty flag starts true and is what
 * hasPendingBindings reports, so a fresh binding reports pending work until its first
 * executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_laser_blue_list_item_fragment: the views that the code reads, found by id. */
public class LaserBlueListItemFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name, 1);
  }
  public final android.widget.TextView name;

  protected BlueDeviceInfo mItem;

  protected Boolean mIsSelected;

  private boolean dirty = true;

  public LaserBlueListItemFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: the map puts R.id.name at 1, which the constructor casts to the name field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public LaserBlueListItemFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.name = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static LaserBlueListItemFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LaserBlueListItemFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_laser_blue_list_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LaserBlueListItemFragmentBinding bind(View view) {
    return new LaserBlueListItemFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /** The laser engraver of the row: its name is shown. */
  public void setItem(BlueDeviceInfo item) {
    mItem = item;
    dirty = true;
    requestRebind();
  }

  public BlueDeviceInfo getItem() {
    return mItem;
  }

  /** The picked row is shown selected. */
  public void setIsSelected(Boolean isSelected) {
    mIsSelected = isSelected;
    dirty = true;
    requestRebind();
  }

  public Boolean getIsSelected() {
    return mIsSelected;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so values reach this binding only through setItem and
    // setIsSelected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null item clears the text. A null or false mIsSelected leaves the root unselected, since
    // only Boolean.TRUE equals TRUE.
    name.setText(mItem == null ? null : mItem.getName());
    getRoot().setSelected(Boolean.TRUE.equals(mIsSelected));
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }
}
