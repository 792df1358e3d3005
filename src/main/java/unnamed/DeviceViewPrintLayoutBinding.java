/*
 * Binds the print layout: six views are cast straight from the nine-slot array that mapBindings
 * fills, and two included layouts get their own bindings. The inflate overloads end in bind, which
 * builds this object through the constructor chain. Slots 7 and 8 are each handed to a child
 * binding's bind method, and a child field stays null when its slot is empty. The binding-cycle
 * overrides hold no variables and update no views.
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

/** Binding for layout device_view_print_layout: the views that the code reads, found by id. */
public class DeviceViewPrintLayoutBinding extends ViewDataBinding {
  /**
   * Slots 1 to 6 are plain views and slots 7 and 8 are the roots of included layouts. The array
   * size of 9 is one past slot 8.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.printNameTv, 1);
    sViewsWithIds.put(R.id.authorNameTv, 2);
    sViewsWithIds.put(R.id.authorAvatarIv, 3);
    sViewsWithIds.put(R.id.gcodeThumbIv, 4);
    sViewsWithIds.put(R.id.minView, 5);
    sViewsWithIds.put(R.id.excludeFuncBtn, 6);
    sViewsWithIds.put(R.id.prepareLayout, 7);
    sViewsWithIds.put(R.id.progressLayout, 8);
  }
  public final android.widget.TextView printNameTv;
  public final android.widget.TextView authorNameTv;
  /**
   * Declared as a plain View, so only View methods are available without a further cast.
   */
  public final android.view.View authorAvatarIv;
  public final android.widget.ImageView gcodeThumbIv;
  public final android.view.View minView;
  public final android.view.View excludeFuncBtn;
  /**
   * This is a child binding object, not a view. Its fields reach the views inside the included
   * prepare layout.
   */
  public final unnamed.DeviceViewPrintLayoutPrepareLayoutBinding prepareLayout;
  public final unnamed.DeviceViewPrintLayoutProgressLayoutBinding progressLayout;

  public DeviceViewPrintLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public DeviceViewPrintLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.printNameTv = (android.widget.TextView) bindings[1];
    this.authorNameTv = (android.widget.TextView) bindings[2];
    this.authorAvatarIv = (android.view.View) bindings[3];
    this.gcodeThumbIv = (android.widget.ImageView) bindings[4];
    this.minView = (android.view.View) bindings[5];
    this.excludeFuncBtn = (android.view.View) bindings[6];
    // Each include is null-checked before bind. For example, a null bindings[8] leaves
    // progressLayout null while prepareLayout can still be bound, so callers must check each
    // child.
    this.prepareLayout = (bindings[7] != null) ? unnamed.DeviceViewPrintLayoutPrepareLayoutBinding.bind((View) bindings[7]) : null;
    this.progressLayout = (bindings[8] != null) ? unnamed.DeviceViewPrintLayoutProgressLayoutBinding.bind((View) bindings[8]) : null;
    setRootTag(root);
  }

  public static DeviceViewPrintLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewPrintLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent, if present, sets the layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.device_view_print_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewPrintLayoutBinding bind(View view) {
    return new DeviceViewPrintLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always false, because no variable is declared for this binding.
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
