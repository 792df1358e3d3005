/*
 * Wraps the camera section of the printer page, whose one read view is the camera switch icon. The
 * page binding builds it by passing the included section's root to bind, while inflate builds it
 * standalone from its own layout.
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

/** Binding for layout device_view_camera_layout: the views that the code reads, found by id. */
public class DeviceViewCameraLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the only mapped slot, and mapBindings searches only the tree under the root it is
    // given.
    sViewsWithIds.put(R.id.cameraSwitchIv, 1);
  }
  public final androidx.appcompat.widget.AppCompatImageView cameraSwitchIv;

  public DeviceViewCameraLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Size 2 covers slot 0 plus slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public DeviceViewCameraLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Null if the icon is missing from the subtree, since slots that are never found keep the
    // array's default null.
    this.cameraSwitchIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    setRootTag(root);
  }

  public static DeviceViewCameraLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewCameraLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    View root = inflater.inflate(R.layout.device_view_camera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewCameraLayoutBinding bind(View view) {
    // Uses the default binding component, the same path the page binding takes when it wraps this
    // section.
    return new DeviceViewCameraLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
