/*
 * Wraps an inflated queue-panel layout and exposes its close control, title text and RecyclerView
 * as typed fields. The static id table tells the library which slot each found view goes into, and
 * the three-argument constructor casts those slots into fields. The inflate overloads and bind all
 * end there with the default component. There are no binding variables or observed fields, so the
 * update hooks are empty.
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

/** Binding for layout device_view_queue_layout: the views that the code reads, found by id. */
public class DeviceViewQueueLayoutBinding extends ViewDataBinding {
  /**
   * Built once at class load. queueRecyclerView maps to slot 3, the highest, which is why the
   * array below has 4 slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeQueueTv, 1);
    sViewsWithIds.put(R.id.queueTitleTv, 2);
    sViewsWithIds.put(R.id.queueRecyclerView, 3);
  }
  public final android.view.View closeQueueTv;
  public final android.widget.TextView queueTitleTv;
  public final androidx.recyclerview.widget.RecyclerView queueRecyclerView;

  public DeviceViewQueueLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Slot 0 is left unread, and any id missing from the layout leaves its field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DeviceViewQueueLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeQueueTv = (android.view.View) bindings[1];
    this.queueTitleTv = (android.widget.TextView) bindings[2];
    // Throws ClassCastException if the view with this id is not a RecyclerView.
    this.queueRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    setRootTag(root);
  }

  public static DeviceViewQueueLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewQueueLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters. Passing true for
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.device_view_queue_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewQueueLayoutBinding bind(View view) {
    return new DeviceViewQueueLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Queues a rebind, but its executeBindings does nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
