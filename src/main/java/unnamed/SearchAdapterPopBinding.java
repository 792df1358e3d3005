/*
 * Holds the RecyclerView of the search-range popup layout, found once when the binding is built.
 * The id table sends that one id to slot 1 of a two-slot bindings array, and the constructor casts
 * the slot into recyclerView. inflate always inflates without attaching, adds the root to parent
 * only on request, and then binds it. With no variables or observed fields, setVariable and
 * onFieldChange always return false, and executeBindings does nothing.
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

/** Binding for layout search_tab_popup_layout (the search range popup): the views that the code reads, found by id. */
public class SearchAdapterPopBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 must match the index the constructor reads for recyclerView.
    sViewsWithIds.put(R.id.recyclerView, 1);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public SearchAdapterPopBinding(DataBindingComponent bindingComponent, View root) {
    // The array has 2 slots: recyclerView's id uses slot 1, and index 0 goes unread here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public SearchAdapterPopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    setRootTag(root);
  }

  public static SearchAdapterPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchAdapterPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_tab_popup_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchAdapterPopBinding bind(View view) {
    return new SearchAdapterPopBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The popup layout has no variables, so every id is refused.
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
