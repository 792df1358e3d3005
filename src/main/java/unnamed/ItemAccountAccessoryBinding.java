/*
 * Inflates the item_account_accessory layout, or wraps a view already inflated from it, and
 * exposes two of its views, an arrow image and an email text, as final fields. inflate calls bind,
 * and bind calls the two-argument constructor. That constructor finds both views by id, and the
 * three-argument constructor casts them from slots 1 and 2. No variables or observed fields exist,
 * so the update hooks do nothing.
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

/** Binding for layout item_account_accessory: the views that the code reads, found by id. */
public class ItemAccountAccessoryBinding extends ViewDataBinding {
  /**
   * Slot numbers here must match the indices read in the constructor: arrowImage in 1,
   * item_acount_email in 2.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arrowImage, 1);
    sViewsWithIds.put(R.id.item_acount_email, 2);
  }
  public final android.widget.ImageView arrowImage;
  public final android.widget.TextView itemAcountEmail;

  public ItemAccountAccessoryBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 covers slots 1 and 2. Slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ItemAccountAccessoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: no observable object is tracked.
    super(bindingComponent, root, 0);
    // The cast throws ClassCastException if the view with this id is not an ImageView.
    this.arrowImage = (android.widget.ImageView) bindings[1];
    this.itemAcountEmail = (android.widget.TextView) bindings[2];
    // Tags the root so that DataBindingUtil.getBinding returns this instance for it.
    setRootTag(root);
  }

  public static ItemAccountAccessoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAccountAccessoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent can supply layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_account_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAccountAccessoryBinding bind(View view) {
    return new ItemAccountAccessoryBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for all ids, as no variable is declared here.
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
