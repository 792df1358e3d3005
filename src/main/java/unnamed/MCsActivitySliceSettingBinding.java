/*
 * Inflates or wraps the slice-setting screen's view tree and exposes seven of its views as final
 * fields, each looked up once by the slot its id gets in sViewsWithIds. Both inflate overloads end
 * in bind, which calls the two-argument constructor. That constructor fills an Object array from
 * the tree and hands it to the three-argument one, which casts or wraps each slot into its field.
 * No variables or observable fields are bound, so the rebind hooks only schedule work that does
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

/** Binding for layout m_cs_activity_slice_setting: the views that the code reads, found by id. */
public class MCsActivitySliceSettingBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slots run from 1 to 7, and slot 0 is
   * never assigned from this map.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentStub, 1);
    sViewsWithIds.put(R.id.guideStub, 2);
    sViewsWithIds.put(R.id.loadingLayout, 3);
    sViewsWithIds.put(R.id.loadingPercentTv, 4);
    sViewsWithIds.put(R.id.loadingTipsTv, 5);
    sViewsWithIds.put(R.id.retryView, 6);
    sViewsWithIds.put(R.id.statusBarSpace, 7);
  }
  public final androidx.databinding.ViewStubProxy contentStub;
  public final androidx.databinding.ViewStubProxy guideStub;
  public final android.widget.FrameLayout loadingLayout;
  public final android.widget.TextView loadingPercentTv;
  public final android.widget.TextView loadingTipsTv;
  public final android.view.View retryView;
  public final android.view.View statusBarSpace;

  public MCsActivitySliceSettingBinding(DataBindingComponent bindingComponent, View root) {
    // The size 8 is one more than the highest slot, so index 7 (statusBarSpace) still fits in the
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public MCsActivitySliceSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Both ViewStub slots are wrapped in proxies and given this binding as their container, so a
    // layout later inflated from either stub is linked to this binding.
    this.contentStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1]);
    this.contentStub.setContainingBinding(this);
    this.guideStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
    this.guideStub.setContainingBinding(this);
    this.loadingLayout = (android.widget.FrameLayout) bindings[3];
    this.loadingPercentTv = (android.widget.TextView) bindings[4];
    this.loadingTipsTv = (android.widget.TextView) bindings[5];
    this.retryView = (android.view.View) bindings[6];
    this.statusBarSpace = (android.view.View) bindings[7];
    // Tags the root view with this binding so the binding can be fetched back from the view later.
    setRootTag(root);
  }

  public static MCsActivitySliceSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MCsActivitySliceSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_activity_slice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MCsActivitySliceSettingBinding bind(View view) {
    return new MCsActivitySliceSettingBinding(DataBindingUtil.getDefaultComponent(), view);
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
