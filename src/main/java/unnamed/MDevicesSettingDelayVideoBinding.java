/*
 * Exposes three views of the timelapse settings layout, two ImageViews and a ConstraintLayout
 * Group, as final fields. sViewsWithIds maps their ids to slots in an array, and the constructor
 * casts each slot into its field; it binds no data, so the fields are all that callers get.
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

/** Binding for layout m_devices_setting_delay_video: the views that the code reads, found by id. */
public class MDevicesSettingDelayVideoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id's number is the index its view takes in the array from mapBindings, and the
    // constructor reads that same index.
    sViewsWithIds.put(R.id.nozzleMoveSnapshotIv, 1);
    sViewsWithIds.put(R.id.videoElapseGroup, 2);
    sViewsWithIds.put(R.id.videoElapseIv, 3);
  }
  public final android.widget.ImageView nozzleMoveSnapshotIv;
  /**
   * A Group's visibility applies to the views it references, not to a single view of its own.
   */
  public final androidx.constraintlayout.widget.Group videoElapseGroup;
  public final android.widget.ImageView videoElapseIv;

  public MDevicesSettingDelayVideoBinding(DataBindingComponent bindingComponent, View root) {
    // Size 4 is one more than the highest slot, 3; a new id at slot 4 would need this raised to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public MDevicesSettingDelayVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view of another type under this id would fail the cast here; an id missing from the layout
    // leaves the field null.
    this.nozzleMoveSnapshotIv = (android.widget.ImageView) bindings[1];
    this.videoElapseGroup = (androidx.constraintlayout.widget.Group) bindings[2];
    this.videoElapseIv = (android.widget.ImageView) bindings[3];
    setRootTag(root);
  }

  public static MDevicesSettingDelayVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesSettingDelayVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_setting_delay_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesSettingDelayVideoBinding bind(View view) {
    return new MDevicesSettingDelayVideoBinding(DataBindingUtil.getDefaultComponent(), view);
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
