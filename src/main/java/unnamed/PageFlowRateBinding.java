/*
 * Binds an inflated m_devices_page_flow_rate tree and exposes five of its views as typed fields: a
 * TextView, two ImageViews, an EditText and a second TextView. inflate creates the tree and hands
 * it to bind. mapBindings then fills a bindings array by view id, and the three-argument
 * constructor casts each slot into its field and tags the root. The binding has no variables or
 * observed fields, so it never writes to these views itself.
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

/** Binding for layout m_devices_page_flow_rate: the views that the code reads, found by id. */
public class PageFlowRateBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id gets its own slot from 1 to 5, and the constructor reads each field back from the
    // same number.
    sViewsWithIds.put(R.id.flowRatePageProgressTv, 1);
    sViewsWithIds.put(R.id.flowRatePageCutIv, 2);
    sViewsWithIds.put(R.id.flowRatePageTargetEt, 3);
    sViewsWithIds.put(R.id.flowRatePageAddIv, 4);
    sViewsWithIds.put(R.id.flowRateDoneBtn, 5);
  }
  public final android.widget.TextView flowRatePageProgressTv;
  public final android.widget.ImageView flowRatePageCutIv;
  public final android.widget.EditText flowRatePageTargetEt;
  public final android.widget.ImageView flowRatePageAddIv;
  public final android.widget.TextView flowRateDoneBtn;

  public PageFlowRateBinding(DataBindingComponent bindingComponent, View root) {
    // Size 6 is one more than the highest slot, 5, so bindings[5] stays in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public PageFlowRateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type under that id, or it throws ClassCastException; an id
    // missing from the layout leaves its slot, and so its field, null.
    this.flowRatePageProgressTv = (android.widget.TextView) bindings[1];
    this.flowRatePageCutIv = (android.widget.ImageView) bindings[2];
    this.flowRatePageTargetEt = (android.widget.EditText) bindings[3];
    this.flowRatePageAddIv = (android.widget.ImageView) bindings[4];
    this.flowRateDoneBtn = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static PageFlowRateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageFlowRateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand afterwards; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.m_devices_page_flow_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageFlowRateBinding bind(View view) {
    return new PageFlowRateBinding(DataBindingUtil.getDefaultComponent(), view);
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
