/*
 * Gives typed access to four views of the model_search_bar layout: the container, the text field,
 * the clear icon and the search action. It has no inflate methods and no two-argument constructor.
 * Instead, bind runs mapBindings itself and passes the filled array to the constructor. The layout
 * declares no variables, so the data-binding overrides do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_search_bar (the search bar of a user's model search): the views that the code reads, found by id. */
public class ModelSearchBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchContainer, 1);
    sViewsWithIds.put(R.id.searchHintText, 2);
    sViewsWithIds.put(R.id.ivClear, 3);
    sViewsWithIds.put(R.id.tvSearch, 4);
  }
  public final android.view.View searchContainer;
  public final androidx.appcompat.widget.AppCompatEditText searchHintText;
  public final androidx.appcompat.widget.AppCompatImageView ivClear;
  public final androidx.appcompat.widget.AppCompatTextView tvSearch;

  public ModelSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Cast from its slot; a view whose id is not under the root leaves null in its slot, and the
    // field is null.
    this.searchContainer = (android.view.View) bindings[1];
    this.searchHintText = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
    this.ivClear = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
    this.tvSearch = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    setRootTag(root);
  }

  public static ModelSearchBarBinding bind(View view) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Five slots hold indices 0 to 4, and tvSearch's slot 4 is the highest.
    return new ModelSearchBarBinding(component, view, mapBindings(component, view, 5, null, sViewsWithIds));
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because the layout declares no variables.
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
    // Nothing is ever pending, as no variable exists to change.
    return false;
  }
}
