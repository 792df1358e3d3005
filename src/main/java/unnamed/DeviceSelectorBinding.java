/*
 * Holds direct references to the eight views of the device card, so callers can read and change
 * them without searching the tree. Both inflate methods build the card and hand its root to bind.
 * bind runs the two-argument constructor, which walks the tree once through mapBindings and passes
 * the filled array to the three-argument constructor. That constructor casts each slot into its
 * field. The binding carries no variables and no observed fields, so its rebinding hooks do
 * nothing.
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

/**
 * Binding for the device card (layout item_device_selector, included in the feedback form): the views that the
 * code reads, found by id.
 */
public class DeviceSelectorBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills; slots run 1 to 8, and slot
   * 0 is never read here.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemRootLayout, 1);
    sViewsWithIds.put(R.id.thumbnailIv, 2);
    sViewsWithIds.put(R.id.nameTv, 3);
    sViewsWithIds.put(R.id.idTv, 4);
    sViewsWithIds.put(R.id.deviceTypeTv, 5);
    sViewsWithIds.put(R.id.itemModelSizeIv, 6);
    sViewsWithIds.put(R.id.itemModelSizeTv, 7);
    sViewsWithIds.put(R.id.clearIv, 8);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout itemRootLayout;
  public final androidx.appcompat.widget.AppCompatImageView thumbnailIv;
  public final androidx.appcompat.widget.AppCompatTextView nameTv;
  public final androidx.appcompat.widget.AppCompatTextView idTv;
  public final androidx.appcompat.widget.AppCompatTextView deviceTypeTv;
  public final androidx.appcompat.widget.AppCompatImageView itemModelSizeIv;
  public final androidx.appcompat.widget.AppCompatTextView itemModelSizeTv;
  public final androidx.appcompat.widget.AppCompatImageView clearIv;

  public DeviceSelectorBinding(DataBindingComponent bindingComponent, View root) {
    // The size 9 is one past the highest slot, 8 for clearIv, so every mapped view has room.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public DeviceSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields, which matches onFieldChange never reporting a
    // change.
    super(bindingComponent, root, 0);
    this.itemRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.thumbnailIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.nameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.idTv = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    this.deviceTypeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.itemModelSizeIv = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
    this.itemModelSizeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
    this.clearIv = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    // Tags the root with this binding, so a later lookup from the root view finds the same
    // instance.
    setRootTag(root);
  }

  public static DeviceSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters. Attaching
    // is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceSelectorBinding bind(View view) {
    return new DeviceSelectorBinding(DataBindingUtil.getDefaultComponent(), view);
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
