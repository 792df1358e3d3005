/*
 * Binds the root inflated from mcs_activity_slice_setting, exposing two ViewStubs as proxies plus
 * three plain views. inflate adds the root to a parent if asked, then calls bind, which runs
 * mapBindings and hands the filled array to the constructor. The constructor wraps the stubs and
 * reads the plain views out of their slots. Nothing is observed or bound by variables, so the
 * binding hooks do nothing.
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

/** Binding for layout mcs_activity_slice_setting: the views that the code reads, found by id. */
public class McsActivitySliceSettingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are read back by index in the three-argument constructor; each index must match
    // the cast used there.
    sViewsWithIds.put(R.id.contentStub, 1);
    sViewsWithIds.put(R.id.guideStub, 2);
    sViewsWithIds.put(R.id.retryView, 3);
    sViewsWithIds.put(R.id.statusBarView, 4);
    sViewsWithIds.put(R.id.tv_tips, 5);
  }
  public final androidx.databinding.ViewStubProxy contentStub;
  public final androidx.databinding.ViewStubProxy guideStub;
  public final android.view.View retryView;
  public final android.view.View statusBarView;
  public final android.widget.TextView tvTips;

  public McsActivitySliceSettingBinding(DataBindingComponent bindingComponent, View root) {
    // Size 6: five mapped ids plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public McsActivitySliceSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The ViewStub is wrapped in a proxy because the stub leaves the tree once inflated; the proxy
    // keeps track of it.
    this.contentStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1]);
    // Links the proxy to this binding, so the layout it inflates later is bound with this
    // binding's component.
    this.contentStub.setContainingBinding(this);
    this.guideStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
    this.guideStub.setContainingBinding(this);
    // Cast as a plain View, so callers get only View methods on retryView and statusBarView.
    this.retryView = (android.view.View) bindings[3];
    this.statusBarView = (android.view.View) bindings[4];
    this.tvTips = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static McsActivitySliceSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static McsActivitySliceSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the binding sees this layout's root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mcs_activity_slice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static McsActivitySliceSettingBinding bind(View view) {
    return new McsActivitySliceSettingBinding(DataBindingUtil.getDefaultComponent(), view);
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
