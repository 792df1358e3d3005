/*
 * Wraps one inflated device_box_item view tree and hands out its 21 inner views as typed final
 * fields. It holds no data variables and runs no drawing pass of its own. The static inflate and
 * bind methods pass a root view to the two-argument constructor. That constructor has the data
 * binding library walk the tree with sViewsWithIds and collect the matching views into an array,
 * and the three-argument constructor then casts each array slot into its field and tags the root.
 * Callers change text, visibility and the like through the fields directly, since setVariable
 * accepts nothing and executeBindings draws nothing.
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

/** Binding for layout device_box_item: the views that the code reads, found by id. */
public class DeviceBoxItemBinding extends ViewDataBinding {
  /**
   * Maps each view id of the layout to the slot in the bindings array where mapBindings stores
   * that view. Slots run from 1 to 21, and each is read back by exactly one field in the
   * three-argument constructor, so adding a view needs a new id here, a larger array length and a
   * new field read.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bedTargetText, 1);
    sViewsWithIds.put(R.id.bedTempText, 2);
    sViewsWithIds.put(R.id.bottomView, 3);
    sViewsWithIds.put(R.id.boxTempLayout, 4);
    sViewsWithIds.put(R.id.boxTempText, 5);
    sViewsWithIds.put(R.id.detailLayout, 6);
    sViewsWithIds.put(R.id.elapsedTimeLayout, 7);
    sViewsWithIds.put(R.id.elapsedTimeText, 8);
    sViewsWithIds.put(R.id.expandArrow, 9);
    sViewsWithIds.put(R.id.idleExtraLayout, 10);
    sViewsWithIds.put(R.id.idleInfoLayout, 11);
    sViewsWithIds.put(R.id.leftTimeLayout, 12);
    sViewsWithIds.put(R.id.leftTimeText, 13);
    sViewsWithIds.put(R.id.nameText, 14);
    sViewsWithIds.put(R.id.nozzleTargetText, 15);
    sViewsWithIds.put(R.id.nozzleTempText, 16);
    sViewsWithIds.put(R.id.progressBar, 17);
    sViewsWithIds.put(R.id.progressLayout, 18);
    sViewsWithIds.put(R.id.progressText, 19);
    sViewsWithIds.put(R.id.statusIcon, 20);
    sViewsWithIds.put(R.id.titleBar, 21);
  }
  public final android.widget.TextView bedTargetText;
  public final android.widget.TextView bedTempText;
  public final android.view.View bottomView;
  public final android.widget.FrameLayout boxTempLayout;
  public final android.widget.TextView boxTempText;
  public final android.widget.FrameLayout detailLayout;
  public final android.widget.FrameLayout elapsedTimeLayout;
  public final android.widget.TextView elapsedTimeText;
  public final android.view.View expandArrow;
  public final android.widget.FrameLayout idleExtraLayout;
  public final android.widget.FrameLayout idleInfoLayout;
  public final android.widget.FrameLayout leftTimeLayout;
  public final android.widget.TextView leftTimeText;
  public final android.widget.TextView nameText;
  public final android.widget.TextView nozzleTargetText;
  public final android.widget.TextView nozzleTempText;
  public final android.widget.ProgressBar progressBar;
  public final android.widget.FrameLayout progressLayout;
  public final android.widget.TextView progressText;
  public final android.widget.ImageView statusIcon;
  public final android.widget.TextView titleBar;

  public DeviceBoxItemBinding(DataBindingComponent bindingComponent, View root) {
    // The 22 is the array length: slots 1 to 21 from sViewsWithIds, plus slot 0, which the
    // constructor never reads. The null means the layout has no included bindings.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  public DeviceBoxItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the base class that no observable fields are watched, so onFieldChange never has
    // anything to handle.
    super(bindingComponent, root, 0);
    // Each cast must match the view's class in the layout, or it throws ClassCastException here.
    // An id missing from the inflated tree leaves its slot null, so the field is null too.
    this.bedTargetText = (android.widget.TextView) bindings[1];
    this.bedTempText = (android.widget.TextView) bindings[2];
    this.bottomView = (android.view.View) bindings[3];
    this.boxTempLayout = (android.widget.FrameLayout) bindings[4];
    this.boxTempText = (android.widget.TextView) bindings[5];
    this.detailLayout = (android.widget.FrameLayout) bindings[6];
    this.elapsedTimeLayout = (android.widget.FrameLayout) bindings[7];
    this.elapsedTimeText = (android.widget.TextView) bindings[8];
    this.expandArrow = (android.view.View) bindings[9];
    this.idleExtraLayout = (android.widget.FrameLayout) bindings[10];
    this.idleInfoLayout = (android.widget.FrameLayout) bindings[11];
    this.leftTimeLayout = (android.widget.FrameLayout) bindings[12];
    this.leftTimeText = (android.widget.TextView) bindings[13];
    this.nameText = (android.widget.TextView) bindings[14];
    this.nozzleTargetText = (android.widget.TextView) bindings[15];
    this.nozzleTempText = (android.widget.TextView) bindings[16];
    this.progressBar = (android.widget.ProgressBar) bindings[17];
    this.progressLayout = (android.widget.FrameLayout) bindings[18];
    this.progressText = (android.widget.TextView) bindings[19];
    this.statusIcon = (android.widget.ImageView) bindings[20];
    this.titleBar = (android.widget.TextView) bindings[21];
    // Stores this binding as the root's tag so DataBindingUtil.getBinding can later return it for
    // the same view.
    setRootTag(root);
  }

  public static DeviceBoxItemBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  public static DeviceBoxItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the tree is bound while it stands alone, while a non-null
    // parent still supplies layout params; attaching, if asked, happens by hand afterwards. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.device_box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceBoxItemBinding bind(View view) {
    // Always builds a new binding, so binding the same view twice gives two objects, and the root
    // tag ends up pointing at the second.
    return new DeviceBoxItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty: views change only through the fields.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Only schedules a pass, and with executeBindings empty that pass changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, as no change is ever waiting to be drawn.
    return false;
  }
}
