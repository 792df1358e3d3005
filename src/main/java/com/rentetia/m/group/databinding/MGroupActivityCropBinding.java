/*
 * Holds the two views of the crop screen layout, found once when the binding is made, and exposes
 * them as fields. The layout declares no variables or observed fields, so setVariable,
 * onFieldChange and executeBindings do nothing and the binding never has pending bindings.
 */
package com.rentetia.m.group.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_group_activity_crop: the views that the code reads, found by id. */
public class MGroupActivityCropBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array that mapBindings fills.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cropView, 1);
    sViewsWithIds.put(R.id.overlayView, 2);
  }
  public final com.yalantis.ucrop.view.GestureCropImageView cropView;
  public final com.rentetia.m.group.module.publish.cover.ImageCropLineView overlayView;

  public MGroupActivityCropBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots are scanned; the constructor below reads slots 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MGroupActivityCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields are tracked.
    super(bindingComponent, root, 0);
    this.cropView = (com.yalantis.ucrop.view.GestureCropImageView) bindings[1];
    this.overlayView = (com.rentetia.m.group.module.publish.cover.ImageCropLineView) bindings[2];
    setRootTag(root);
  }

  public static MGroupActivityCropBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupActivityCropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so the returned root is the layout's
    // own root even when it is attached.
    View root = inflater.inflate(R.layout.m_group_activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupActivityCropBinding bind(View view) {
    return new MGroupActivityCropBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Only schedules a rebind, and that rebind has nothing to bind.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
