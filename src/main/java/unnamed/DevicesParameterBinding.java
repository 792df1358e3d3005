/*
 * Wraps an inflated parameter panel made of an arrow image, a content frame, an overlay view, an
 * included inner-tab layout and an outer tab list. The static table gives each id a slot. The
 * constructor casts five slots into view fields and passes slot 4 to the included layout's own
 * binding. The factories reach the constructor through bind with the default component. No
 * variables are bound, so the update hooks are inert.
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

/** Binding for layout devices_parameter: the views that the code reads, found by id. */
public class DevicesParameterBinding extends ViewDataBinding {
  /**
   * Built once at class load. outerTabRv takes slot 6, the highest, so the array has 7 slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arrowIv, 1);
    sViewsWithIds.put(R.id.contentLayout, 2);
    sViewsWithIds.put(R.id.expandLayer, 3);
    sViewsWithIds.put(R.id.innerTab, 4);
    sViewsWithIds.put(R.id.outerTabLayout, 5);
    sViewsWithIds.put(R.id.outerTabRv, 6);
  }
  public final android.widget.ImageView arrowIv;
  public final android.widget.FrameLayout contentLayout;
  public final android.view.View expandLayer;
  /**
   * Holds a nested binding object rather than a view, built from the root of the included layout.
   */
  public final MDevicesLayoutInnerTabBinding innerTab;
  public final androidx.constraintlayout.widget.ConstraintLayout outerTabLayout;
  public final androidx.recyclerview.widget.RecyclerView outerTabRv;

  public DevicesParameterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public DevicesParameterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.arrowIv = (android.widget.ImageView) bindings[1];
    this.contentLayout = (android.widget.FrameLayout) bindings[2];
    this.expandLayer = (android.view.View) bindings[3];
    // Slot 4 holds the root view of the included layout, which is wrapped by that binding's bind
    // instead of being cast.
    this.innerTab = MDevicesLayoutInnerTabBinding.bind((View) bindings[4]);
    // Throws ClassCastException if the view with this id is not a ConstraintLayout.
    this.outerTabLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
    this.outerTabRv = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    setRootTag(root);
  }

  public static DevicesParameterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DevicesParameterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.devices_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DevicesParameterBinding bind(View view) {
    return new DevicesParameterBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Requests a rebind, but executeBindings has nothing to run.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
