/*
 * Binds the cloud video row layout: its constructor takes six views out of the array that
 * mapBindings fills by id and exposes them as public fields for the code that fills the row. Four
 * variables (edit flag, manager flag, item, tab key) are held as untyped fields with plain getters
 * and setters. Storing one neither marks the binding dirty nor changes a view, since
 * executeBindings is empty and setVariable refuses every id.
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

/** Binding for layout box_cloud_video_item: the views that the code reads, found by id. */
public class BoxCloudVideoItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each entry maps a view id to its slot in the bindings array. Slots 1 to 6 are used and no id
    // names slot 0, so the array size passed below is 7.
    sViewsWithIds.put(R.id.coverIv, 1);
    sViewsWithIds.put(R.id.extraView, 2);
    sViewsWithIds.put(R.id.moreIv, 3);
    sViewsWithIds.put(R.id.shareIv, 4);
    sViewsWithIds.put(R.id.timeTv, 5);
    sViewsWithIds.put(R.id.uploadIv, 6);
  }
  public final android.widget.ImageView coverIv;
  public final android.view.View extraView;
  public final android.widget.ImageView moreIv;
  public final android.widget.ImageView shareIv;
  public final android.widget.TextView timeTv;
  public final android.widget.ImageView uploadIv;
  public Object mIsEdit;
  public Object mIsManager;
  public Object mItem;
  public Object mTabKey;

  public BoxCloudVideoItemBinding(DataBindingComponent bindingComponent, View root) {
    // 7 covers slots 0 to 6, one past the largest index in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public BoxCloudVideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The casts follow the slot order of the id map. A view of another type under one of these ids
    // would throw ClassCastException here.
    this.coverIv = (android.widget.ImageView) bindings[1];
    this.extraView = (android.view.View) bindings[2];
    this.moreIv = (android.widget.ImageView) bindings[3];
    this.shareIv = (android.widget.ImageView) bindings[4];
    this.timeTv = (android.widget.TextView) bindings[5];
    this.uploadIv = (android.widget.ImageView) bindings[6];
    setRootTag(root);
  }

  public static BoxCloudVideoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxCloudVideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.box_cloud_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxCloudVideoItemBinding bind(View view) {
    return new BoxCloudVideoItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setIsEdit(Object isEdit) {
    this.mIsEdit = isEdit;
  }

  public Object getIsEdit() {
    return mIsEdit;
  }

  public void setIsManager(Object isManager) {
    this.mIsManager = isManager;
  }

  public Object getIsManager() {
    return mIsManager;
  }

  public void setItem(Object item) {
    // Only stores the reference; no view changes and no rebind is requested.
    this.mItem = item;
  }

  public Object getItem() {
    return mItem;
  }

  public void setTabKey(Object tabKey) {
    this.mTabKey = tabKey;
  }

  public Object getTabKey() {
    return mTabKey;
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
    // Always false, because the variable setters never flag pending work.
    return false;
  }
}
