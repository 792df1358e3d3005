/*
 * Holds direct references to the thirteen id-tagged views of the mobile_have_put_net layout, found
 * once when the binding is built, so callers read them as fields instead of looking them up.
 * inflate creates the view tree and passes its root to bind, which resolves the views through
 * mapBindings and the id table, then tags the root with this binding. The layout declares no
 * variables and nothing is observed, so the draw step does nothing.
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

/** Binding for layout mobile_have_put_net: the views that the code reads, found by id. */
public class MobileHavePutNetBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. The slot number is the
   * index the constructor reads, so an id moved here must move there too: R.id.ipView goes to slot
   * 7, which becomes ipView.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cd_way, 1);
    sViewsWithIds.put(R.id.clickView, 2);
    sViewsWithIds.put(R.id.dns1View, 3);
    sViewsWithIds.put(R.id.dns2View, 4);
    sViewsWithIds.put(R.id.gatewayView, 5);
    sViewsWithIds.put(R.id.group_ip, 6);
    sViewsWithIds.put(R.id.ipView, 7);
    sViewsWithIds.put(R.id.maskView, 8);
    sViewsWithIds.put(R.id.tvWay, 9);
    sViewsWithIds.put(R.id.wayLayout, 10);
    sViewsWithIds.put(R.id.rvWay, 11);
    sViewsWithIds.put(R.id.tvBottom, 12);
    sViewsWithIds.put(R.id.tv_submit, 13);
  }
  public final android.view.View cdWay;
  public final android.view.View clickView;
  public final com.rentetia.moduledevices.module.net.IPEditTextView dns1View;
  public final com.rentetia.moduledevices.module.net.IPEditTextView dns2View;
  public final com.rentetia.moduledevices.module.net.IPEditTextView gatewayView;
  public final android.view.View groupIp;
  public final com.rentetia.moduledevices.module.net.IPEditTextView ipView;
  public final com.rentetia.moduledevices.module.net.IPEditTextView maskView;
  public final android.widget.TextView tvWay;
  public final android.widget.FrameLayout wayLayout;
  public final androidx.recyclerview.widget.RecyclerView rvWay;
  public final android.widget.TextView tvBottom;
  public final android.widget.TextView tvSubmit;

  public MobileHavePutNetBinding(DataBindingComponent bindingComponent, View root) {
    // 14 is the array size: the id table fills slots 1 to 13, and the other constructor never
    // reads slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  public MobileHavePutNetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields, so nothing can be registered and no change notice
    // reaches onFieldChange.
    super(bindingComponent, root, 0);
    this.cdWay = (android.view.View) bindings[1];
    this.clickView = (android.view.View) bindings[2];
    // Five of the fields are IPEditTextView (dns1, dns2, gateway, ip, mask); the cast fails with
    // ClassCastException if the layout holds another class under that id.
    this.dns1View = (com.rentetia.moduledevices.module.net.IPEditTextView) bindings[3];
    this.dns2View = (com.rentetia.moduledevices.module.net.IPEditTextView) bindings[4];
    this.gatewayView = (com.rentetia.moduledevices.module.net.IPEditTextView) bindings[5];
    this.groupIp = (android.view.View) bindings[6];
    this.ipView = (com.rentetia.moduledevices.module.net.IPEditTextView) bindings[7];
    this.maskView = (com.rentetia.moduledevices.module.net.IPEditTextView) bindings[8];
    this.tvWay = (android.widget.TextView) bindings[9];
    this.wayLayout = (android.widget.FrameLayout) bindings[10];
    this.rvWay = (androidx.recyclerview.widget.RecyclerView) bindings[11];
    this.tvBottom = (android.widget.TextView) bindings[12];
    this.tvSubmit = (android.widget.TextView) bindings[13];
    // Stores this binding on the root view, so a later DataBindingUtil lookup of that view returns
    // it.
    setRootTag(root);
  }

  public static MobileHavePutNetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MobileHavePutNetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout's own root comes back; with true the inflater would
    // return parent. Parent still supplies the layout parameters, and the root is then attached by
    // hand.
    View root = inflater.inflate(R.layout.mobile_have_put_net, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MobileHavePutNetBinding bind(View view) {
    // Builds a new binding on every call; any binding already tagged on the view is not reused.
    return new MobileHavePutNetBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout has no variables, so every id is refused with false.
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
    // Schedules a rebind, which runs the empty executeBindings; hasPendingBindings still answers
    // false.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
