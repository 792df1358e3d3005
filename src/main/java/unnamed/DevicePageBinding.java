package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout device_page: the views that the code reads, found by id. */
public class DevicePageBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flCfsAll, 1);
    sViewsWithIds.put(R.id.flParamsFact, 2);
    sViewsWithIds.put(R.id.masks, 3);
  }
  public final android.widget.FrameLayout flCfsAll;
  public final android.widget.FrameLayout flParamsFact;
  public final android.view.View masks;

  public DevicePageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DevicePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.flCfsAll = (android.widget.FrameLayout) bindings[1];
    this.flParamsFact = (android.widget.FrameLayout) bindings[2];
    this.masks = (android.view.View) bindings[3];
    setRootTag(root);
  }

  public static DevicePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DevicePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DevicePageBinding bind(View view) {
    return new DevicePageBinding(DataBindingUtil.getDefaultComponent(), view);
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
