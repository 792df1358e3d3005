/*
 * Binds the printer page's root layout: eight plain views plus ten included sections, each wrapped
 * in its own binding class. Inflating or binding walks the tree once with mapBindings. The
 * three-argument constructor casts the plain views into fields and passes each included section's
 * root view to that section's bind, so every nested binding is built at the same time as this one.
 * A nested field is null when its section's root was not found, so callers reading these fields
 * must handle null.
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

/** Binding for layout device_view: the views that the code reads, found by id. */
public class DeviceViewBinding extends ViewDataBinding {
  /**
   * Slots 1 to 18 mix plain views with the roots of included layouts; the constructor decides per
   * slot whether to cast or to wrap.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.masks, 1);
    sViewsWithIds.put(R.id.deviceNameTv, 2);
    sViewsWithIds.put(R.id.mDevicesPower, 3);
    sViewsWithIds.put(R.id.mDevicesTvBack, 4);
    sViewsWithIds.put(R.id.masksTwo, 5);
    sViewsWithIds.put(R.id.statusView, 6);
    sViewsWithIds.put(R.id.toolbar_layout, 7);
    sViewsWithIds.put(R.id.upgradingIv, 8);
    sViewsWithIds.put(R.id.upgradingTv, 9);
    sViewsWithIds.put(R.id.cameraLayout, 10);
    sViewsWithIds.put(R.id.deviceInfoLayout, 11);
    sViewsWithIds.put(R.id.errorLayout, 12);
    sViewsWithIds.put(R.id.printLayout, 13);
    sViewsWithIds.put(R.id.queueLayout, 14);
    sViewsWithIds.put(R.id.selectLayout, 15);
    sViewsWithIds.put(R.id.videoContentLayout, 16);
    sViewsWithIds.put(R.id.flCfsAll, 17);
    sViewsWithIds.put(R.id.flParamsFact, 18);
  }
  public final android.view.View masks;
  public final android.widget.TextView deviceNameTv;
  public final android.view.View mDevicesPower;
  public final android.view.View mDevicesTvBack;
  public final android.widget.FrameLayout masksTwo;
  public final android.widget.FrameLayout statusView;
  /**
   * Typed as the included layout's binding rather than a view; its views are reached through that
   * binding's own fields.
   */
  public final unnamed.DeviceViewToolbarLayoutBinding toolbarLayout;
  public final android.widget.ImageView upgradingIv;
  public final android.widget.TextView upgradingTv;
  public final unnamed.DeviceViewCameraLayoutBinding cameraLayout;
  public final unnamed.DeviceViewDeviceInfoLayoutBinding deviceInfoLayout;
  public final unnamed.DeviceViewErrorLayoutBinding errorLayout;
  public final unnamed.DeviceViewPrintLayoutBinding printLayout;
  public final unnamed.DeviceViewQueueLayoutBinding queueLayout;
  public final unnamed.DeviceViewSelectLayoutBinding selectLayout;
  public final unnamed.VideoContentBinding videoContentLayout;
  public final unnamed.DeviceViewFlCfsAllBinding flCfsAll;
  public final unnamed.DeviceViewFlParamsFactBinding flParamsFact;

  public DeviceViewBinding(DataBindingComponent bindingComponent, View root) {
    // 19 is one past slot 18, which is used for flParamsFact.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  public DeviceViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.masks = (android.view.View) bindings[1];
    this.deviceNameTv = (android.widget.TextView) bindings[2];
    this.mDevicesPower = (android.view.View) bindings[3];
    this.mDevicesTvBack = (android.view.View) bindings[4];
    this.masksTwo = (android.widget.FrameLayout) bindings[5];
    this.statusView = (android.widget.FrameLayout) bindings[6];
    // The slot holds the included layout's root view, and wrapping it here gives it its own
    // binding. A missing view leaves the field null instead of failing.
    this.toolbarLayout = (bindings[7] != null) ? unnamed.DeviceViewToolbarLayoutBinding.bind((View) bindings[7]) : null;
    this.upgradingIv = (android.widget.ImageView) bindings[8];
    this.upgradingTv = (android.widget.TextView) bindings[9];
    // The camera section's bind runs its own mapBindings over this subtree, so its switch icon is
    // found only inside the included root.
    this.cameraLayout = (bindings[10] != null) ? unnamed.DeviceViewCameraLayoutBinding.bind((View) bindings[10]) : null;
    this.deviceInfoLayout = (bindings[11] != null) ? unnamed.DeviceViewDeviceInfoLayoutBinding.bind((View) bindings[11]) : null;
    this.errorLayout = (bindings[12] != null) ? unnamed.DeviceViewErrorLayoutBinding.bind((View) bindings[12]) : null;
    this.printLayout = (bindings[13] != null) ? unnamed.DeviceViewPrintLayoutBinding.bind((View) bindings[13]) : null;
    this.queueLayout = (bindings[14] != null) ? unnamed.DeviceViewQueueLayoutBinding.bind((View) bindings[14]) : null;
    this.selectLayout = (bindings[15] != null) ? unnamed.DeviceViewSelectLayoutBinding.bind((View) bindings[15]) : null;
    this.videoContentLayout = (bindings[16] != null) ? unnamed.VideoContentBinding.bind((View) bindings[16]) : null;
    this.flCfsAll = (bindings[17] != null) ? unnamed.DeviceViewFlCfsAllBinding.bind((View) bindings[17]) : null;
    this.flParamsFact = (bindings[18] != null) ? unnamed.DeviceViewFlParamsFactBinding.bind((View) bindings[18]) : null;
    // Tags the page root with this binding, so later lookups from that view return this instance.
    setRootTag(root);
  }

  public static DeviceViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; bind below builds the outer and all nested bindings before the caller
    // gets the result.
    View root = inflater.inflate(R.layout.device_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewBinding bind(View view) {
    return new DeviceViewBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared for the page or passed down to the nested bindings, so every id
    // returns false.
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
