/*
 * Exposes the VIP benefit tip layout's tag image, benefit text and open-VIP text as fields, found
 * once when the binding is built. The static id map gives each view a slot in the array that
 * mapBindings fills, and the constructor casts those slots into the fields. No data is bound here,
 * so the views show their XML content until code changes them through the fields.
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

/** Binding for layout layout_vip_benefit_tip: the views that the code reads, found by id. */
public class LayoutVipBenefitTipBindingImpl extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers start at 1 because slot 0 holds the root; they must match the indexes read in
    // the constructor.
    sViewsWithIds.put(R.id.benefitTagIv, 1);
    sViewsWithIds.put(R.id.benefitTextTv, 2);
    sViewsWithIds.put(R.id.openVipTv, 3);
  }
  public final android.widget.ImageView benefitTagIv;
  public final android.widget.TextView benefitTextTv;
  public final android.widget.TextView openVipTv;

  public LayoutVipBenefitTipBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root plus the three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public LayoutVipBenefitTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A mapped id absent from the layout leaves its slot null, and the cast passes null through.
    this.benefitTagIv = (android.widget.ImageView) bindings[1];
    this.benefitTextTv = (android.widget.TextView) bindings[2];
    this.openVipTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static LayoutVipBenefitTipBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutVipBenefitTipBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vip_benefit_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutVipBenefitTipBindingImpl bind(View view) {
    return new LayoutVipBenefitTipBindingImpl(DataBindingUtil.getDefaultComponent(), view);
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
