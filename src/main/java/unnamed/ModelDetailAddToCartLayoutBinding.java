/*
 * Wraps an inflated model_detail_add_to_cart_layout that has no id-found views. It holds the two
 * variables the including bar sets: a show flag and the detail view model. The setters only store
 * them and executeBindings is empty, so neither value changes any view.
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

/** Binding for layout model_detail_add_to_cart_layout: the views that the code reads, found by id. */
public class ModelDetailAddToCartLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // No ids are registered, so mapBindings returns an array with only slot 0.
    sViewsWithIds = new SparseIntArray();
  }

  public ModelDetailAddToCartLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ModelDetailAddToCartLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static ModelDetailAddToCartLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelDetailAddToCartLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_detail_add_to_cart_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelDetailAddToCartLayoutBinding bind(View view) {
    return new ModelDetailAddToCartLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  // The layout's variables, set by the detail bar that includes it.
  protected Boolean mShowAddToCart;
  /**
   * Null until setViewModel is called; nothing here checks it.
   */
  protected ModelDetailViewModel mViewModel;

  public void setShowAddToCart(Boolean showAddToCart) {
    // No rebind follows; the value is only kept.
    this.mShowAddToCart = showAddToCart;
  }

  public void setViewModel(ModelDetailViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variables can be reached only through the typed setters, not by id.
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
    // Schedules an executeBindings that does nothing here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because the setters never mark anything dirty.
    return false;
  }
}
