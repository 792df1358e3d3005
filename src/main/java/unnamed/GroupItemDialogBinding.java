/*
 * Binds one row of the m_devices_group_item_dialog layout to a device group item. setItem stores
 * the object, marks the row dirty and asks for a rebind. executeBindings later writes the group's
 * name and a formatted device count into two private TextViews. The mDirty flag, guarded by this,
 * is what hasPendingBindings reports. selectedView is public and never touched here, so its state
 * is left to the caller.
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
 * Binding for layout m_devices_group_item_dialog, a row of the "move printer" dialog (PrintGroupListDialog, which the
 * data binder mapper makes it for): it shows the group's name and printer count; the dialog shows the mark of the
 * group picked (selectedView) itself.
 */
public class GroupItemDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only selectedView is found by id. nameTv and countTv reach slots 1 and 2 through the
    // layout's binding tags, which is why the constructor clears their tags.
    sViewsWithIds.put(R.id.selectedView, 3);
  }
  public final android.view.View selectedView;
  private final android.widget.TextView nameTv;
  private final android.widget.TextView countTv;
  public Object mItem;
  /** Set by the item setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public GroupItemDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public GroupItemDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.nameTv = (android.widget.TextView) bindings[1];
    this.countTv = (android.widget.TextView) bindings[2];
    this.selectedView = (android.view.View) bindings[3];
    this.nameTv.setTag(null);
    this.countTv.setTag(null);
    setRootTag(root);
  }

  public static GroupItemDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupItemDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_group_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupItemDialogBinding bind(View view) {
    return new GroupItemDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(Object item) {
    this.mItem = item;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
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
    synchronized (this) {
      // The flag is cleared before mItem is read. A setItem that runs during binding therefore
      // sets the flag again and gets one more pass.
      mDirty = false;
    }
    // Any object that is not a DeviceGroupBean, null included, is treated as no item: the name is
    // cleared and the count is formatted with 0. For example, a bean with deviceCount 5 gives the
    // resource string m_devices_dialog_group_count formatted with 5.
    com.rentetia.moduledevices.model.bean.DeviceGroupBean item = mItem instanceof com.rentetia.moduledevices.model.bean.DeviceGroupBean
        ? (com.rentetia.moduledevices.model.bean.DeviceGroupBean) mItem : null;
    nameTv.setText(item == null ? null : item.getName());
    countTv.setText(countTv.getResources().getString(com.rentetia.moduledevices.R.string.m_devices_dialog_group_count, item == null ? 0 : item.getDeviceCount()));
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
