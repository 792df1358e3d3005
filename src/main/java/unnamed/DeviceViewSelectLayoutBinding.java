/*
 * Wraps an inflated selection layout and exposes two text views and a container view as typed
 * fields. A static id-to-slot table drives the library's walk of the view tree, and the
 * constructor copies slots 1 to 3 into fields by cast. Every factory reaches the same constructor
 * through bind with the default component. No variables are bound, so setVariable refuses every id
 * and the rebind hooks do no work.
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

/** Binding for layout device_view_select_layout: the views that the code reads, found by id. */
public class DeviceViewSelectLayoutBinding extends ViewDataBinding {
  /**
   * Filled once per class load: selectGcodeTv goes to slot 1, selectLocalTv to slot 2 and
   * clusterTaskLayout to slot 3.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.selectGcodeTv, 1);
    sViewsWithIds.put(R.id.selectLocalTv, 2);
    sViewsWithIds.put(R.id.clusterTaskLayout, 3);
  }
  public final android.widget.TextView selectGcodeTv;
  public final android.widget.TextView selectLocalTv;
  public final android.view.View clusterTaskLayout;

  public DeviceViewSelectLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The size of 4 covers slots 0 to 3, but only slots 1 to 3 are read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DeviceViewSelectLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.selectGcodeTv = (android.widget.TextView) bindings[1];
    this.selectLocalTv = (android.widget.TextView) bindings[2];
    // Typed as a plain View, so a view of any type with this id passes the cast.
    this.clusterTaskLayout = (android.view.View) bindings[3];
    setRootTag(root);
  }

  public static DeviceViewSelectLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewSelectLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. It is attached below only on request, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.device_view_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewSelectLayoutBinding bind(View view) {
    return new DeviceViewSelectLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Requests a rebind, but executeBindings is empty, so nothing changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
