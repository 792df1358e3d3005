package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.R;

/** Binding for layout m_devices_item_gcode_filaments_pick: one filament of the G-code and the CFS port picked for it. */
public class ItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.portNameText, 1);
  }
  public final android.widget.TextView portNameText;
  public com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean mItem;
  public com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState mState;
  public Boolean mRackMode;
  public com.rentetia.cloudslice.view.TraysView.Style mStyle;

  public ItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.portNameText = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static ItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_gcode_filaments_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBinding bind(View view) {
    return new ItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean item) {
    this.mItem = item;
  }

  public com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean getItem() {
    return mItem;
  }

  public void setState(com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState state) {
    this.mState = state;
  }

  public com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState getState() {
    return mState;
  }

  public void setRackMode(Boolean rackMode) {
    this.mRackMode = rackMode;
  }

  public Boolean getRackMode() {
    return mRackMode;
  }

  public void setStyle(com.rentetia.cloudslice.view.TraysView.Style style) {
    this.mStyle = style;
  }

  public com.rentetia.cloudslice.view.TraysView.Style getStyle() {
    return mStyle;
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
