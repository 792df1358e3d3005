/*
 * Binds the model_include_price layout. It finds its three views with findViewById on the root and
 * binds no data, so callers set the price text and the VIP mark themselves.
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

/** Binding for layout model_include_price: the views that the code reads, found by id. */
public class ModelIncludePriceBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Left empty, so mapBindings maps no child view, and the fields come from findViewById
    // instead.
    sViewsWithIds = new SparseIntArray();
  }
  public final android.widget.LinearLayout llPrice;
  public final androidx.appcompat.widget.AppCompatTextView tvPrice;
  public final View vipView;

  public ModelIncludePriceBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ModelIncludePriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // findViewById returns null for an id not found under root, so a field can be null if the
    // layout lacks that view.
    this.llPrice = root.findViewById(R.id.llPrice);
    this.tvPrice = root.findViewById(R.id.tvPrice);
    this.vipView = root.findViewById(R.id.vipView);
    setRootTag(root);
  }

  public static ModelIncludePriceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelIncludePriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.model_include_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelIncludePriceBinding bind(View view) {
    return new ModelIncludePriceBinding(DataBindingUtil.getDefaultComponent(), view);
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
