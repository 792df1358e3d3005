/*
 * Exposes fifteen views of a dialog layout as final fields: two EditTexts, a RecyclerView, a close
 * icon, two FrameLayouts, a plain View and eight TextViews. The id table assigns slots 1 to 15 in
 * the order the constructor reads them, mapBindings fills a sixteen-entry array by walking the
 * inflated tree, and each slot is cast into its field. Nothing is bound to data, so the code
 * holding the binding fills the list, reads the two EditTexts and handles clicks through these
 * fields.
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

/** Binding for layout dialog_device_filter: the views that the code reads, found by id. */
public class DialogDeviceFilterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 15 follow the alphabetical order of the ids; a new id needs slot 16 and a larger
    // array size in the constructor call.
    sViewsWithIds.put(R.id.dateAnchor, 1);
    sViewsWithIds.put(R.id.deviceTitle, 2);
    sViewsWithIds.put(R.id.etEndTime, 3);
    sViewsWithIds.put(R.id.etStartTime, 4);
    sViewsWithIds.put(R.id.ivClose, 5);
    sViewsWithIds.put(R.id.listContainer, 6);
    sViewsWithIds.put(R.id.rvDevice, 7);
    sViewsWithIds.put(R.id.tvConfirm, 8);
    sViewsWithIds.put(R.id.tvReset, 9);
    sViewsWithIds.put(R.id.tvTitle, 10);
    sViewsWithIds.put(R.id.tvTypeAll, 11);
    sViewsWithIds.put(R.id.tvTypeFdm, 12);
    sViewsWithIds.put(R.id.tvTypeLcd, 13);
    sViewsWithIds.put(R.id.typeLayout, 14);
    sViewsWithIds.put(R.id.typeTitle, 15);
  }
  /**
   * A plain View, so a view of any class with this id passes the cast.
   */
  public final android.view.View dateAnchor;
  public final android.widget.TextView deviceTitle;
  /**
   * Both time fields must be EditText or a subclass of it, or ClassCastException is thrown when
   * binding.
   */
  public final android.widget.EditText etEndTime;
  public final android.widget.EditText etStartTime;
  public final android.widget.ImageView ivClose;
  public final android.widget.FrameLayout listContainer;
  public final androidx.recyclerview.widget.RecyclerView rvDevice;
  public final android.widget.TextView tvConfirm;
  public final android.widget.TextView tvReset;
  public final android.widget.TextView tvTitle;
  public final android.widget.TextView tvTypeAll;
  public final android.widget.TextView tvTypeFdm;
  public final android.widget.TextView tvTypeLcd;
  public final android.widget.FrameLayout typeLayout;
  public final android.widget.TextView typeTitle;

  public DialogDeviceFilterBinding(DataBindingComponent bindingComponent, View root) {
    // Sixteen slots cover indexes 0 to 15, the highest being typeTitle's 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  public DialogDeviceFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view missing from the layout leaves its field null; the layout's views are cast one by one
    // in slot order.
    this.dateAnchor = (android.view.View) bindings[1];
    this.deviceTitle = (android.widget.TextView) bindings[2];
    this.etEndTime = (android.widget.EditText) bindings[3];
    this.etStartTime = (android.widget.EditText) bindings[4];
    this.ivClose = (android.widget.ImageView) bindings[5];
    this.listContainer = (android.widget.FrameLayout) bindings[6];
    this.rvDevice = (androidx.recyclerview.widget.RecyclerView) bindings[7];
    this.tvConfirm = (android.widget.TextView) bindings[8];
    this.tvReset = (android.widget.TextView) bindings[9];
    this.tvTitle = (android.widget.TextView) bindings[10];
    this.tvTypeAll = (android.widget.TextView) bindings[11];
    this.tvTypeFdm = (android.widget.TextView) bindings[12];
    this.tvTypeLcd = (android.widget.TextView) bindings[13];
    this.typeLayout = (android.widget.FrameLayout) bindings[14];
    this.typeTitle = (android.widget.TextView) bindings[15];
    // Runs only once all fifteen casts have succeeded.
    setRootTag(root);
  }

  public static DialogDeviceFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDeviceFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root takes the parent's layout params but does not join
    // the parent here.
    View root = inflater.inflate(R.layout.dialog_device_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeviceFilterBinding bind(View view) {
    // The new binding wraps the given root with the default component from DataBindingUtil.
    return new DialogDeviceFilterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared for this layout, so every id is refused.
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
    // Queues a rebind whose executeBindings does nothing, so no field's view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
