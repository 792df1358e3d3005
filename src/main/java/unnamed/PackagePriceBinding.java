/*
 * Inflates layout package_price and exposes its views as final fields: the title, rate and
 * approximate price texts, the inputPrice edit field, and the cancel and confirm buttons.
 * sViewsWithIds numbers the ids 1 to 6 in name order, and mapBindings fills an array by those
 * numbers. The three-argument constructor then casts each slot to its field. The layout has no
 * variables or observed fields, so the binding hooks do nothing.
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

/** Binding for layout package_price: the views that the code reads, found by id. */
public class PackagePriceBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.approxPriceText, 1);
    sViewsWithIds.put(R.id.cancelButton, 2);
    sViewsWithIds.put(R.id.confirmButton, 3);
    sViewsWithIds.put(R.id.inputPrice, 4);
    sViewsWithIds.put(R.id.rateText, 5);
    sViewsWithIds.put(R.id.titleText, 6);
  }
  public final android.widget.TextView approxPriceText;
  public final android.widget.TextView cancelButton;
  public final android.widget.TextView confirmButton;
  public final android.widget.EditText inputPrice;
  public final android.widget.TextView rateText;
  public final android.widget.TextView titleText;

  public PackagePriceBinding(DataBindingComponent bindingComponent, View root) {
    // Six mapped ids from slot 1 need 6 + 1 = 7 slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public PackagePriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so onFieldChange is never invoked with one.
    super(bindingComponent, root, 0);
    this.approxPriceText = (android.widget.TextView) bindings[1];
    this.cancelButton = (android.widget.TextView) bindings[2];
    this.confirmButton = (android.widget.TextView) bindings[3];
    // The layout must hold an EditText or subclass under inputPrice, or this cast throws.
    this.inputPrice = (android.widget.EditText) bindings[4];
    this.rateText = (android.widget.TextView) bindings[5];
    this.titleText = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static PackagePriceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PackagePriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params, then added by hand only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.package_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PackagePriceBinding bind(View view) {
    return new PackagePriceBinding(DataBindingUtil.getDefaultComponent(), view);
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
