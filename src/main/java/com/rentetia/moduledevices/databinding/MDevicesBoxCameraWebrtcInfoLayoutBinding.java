/*
 * A binding with no variables: inflate or bind only finds infoText by id, executeBindings writes
 * nothing, and callers set infoText directly.
 */
package com.rentetia.moduledevices.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_box_camera_webrtc_info_layout: the views that the code reads, found by id. */
public class MDevicesBoxCameraWebrtcInfoLayoutBinding extends ViewDataBinding {
  /**
   * Maps the id of infoText to slot 1 of the bindings array.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.infoText, 1);
  }
  public final android.widget.TextView infoText;

  public MDevicesBoxCameraWebrtcInfoLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of two slots, and infoText is read from slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public MDevicesBoxCameraWebrtcInfoLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are tracked (count 0).
    super(bindingComponent, root, 0);
    this.infoText = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static MDevicesBoxCameraWebrtcInfoLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesBoxCameraWebrtcInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so bind receives the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.m_devices_box_camera_webrtc_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesBoxCameraWebrtcInfoLayoutBinding bind(View view) {
    return new MDevicesBoxCameraWebrtcInfoLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no layout variables, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no tracked fields there is never a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // This schedules a pass, but the pass writes nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // With nothing bound, executePendingBindings never has work to do.
    return false;
  }
}
