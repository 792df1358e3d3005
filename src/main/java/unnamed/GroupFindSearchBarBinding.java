/*
 * Binds the group_find_search_bar layout and exposes its four controls: clear and close image
 * buttons, a search text view and the search edit field. The constructor walks the tree into a
 * five-slot array, casts slots 1 to 4 into those fields and tags the root. GroupFindBinding also
 * reaches this constructor, through bind, when it wraps its searchBar view.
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

/** Binding for layout group_find_search_bar: the views that the code reads, found by id. */
public class GroupFindSearchBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Four ids take slots 1 to 4, in the order the constructor reads them back.
    sViewsWithIds.put(R.id.clearButton, 1);
    sViewsWithIds.put(R.id.closeSearchButton, 2);
    sViewsWithIds.put(R.id.searchButton, 3);
    sViewsWithIds.put(R.id.searchEdit, 4);
  }
  public final android.widget.ImageView clearButton;
  public final android.widget.ImageView closeSearchButton;
  public final android.widget.TextView searchButton;
  public final android.widget.EditText searchEdit;

  public GroupFindSearchBarBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: highest mapped slot 4 plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public GroupFindSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clearButton = (android.widget.ImageView) bindings[1];
    this.closeSearchButton = (android.widget.ImageView) bindings[2];
    this.searchButton = (android.widget.TextView) bindings[3];
    // Each cast fixes the widget type: searchEdit must be an EditText and searchButton a TextView,
    // or construction throws a ClassCastException.
    this.searchEdit = (android.widget.EditText) bindings[4];
    setRootTag(root);
  }

  public static GroupFindSearchBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupFindSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_find_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupFindSearchBarBinding bind(View view) {
    // When called from GroupFindBinding, view is the search bar's root inside the larger tree, and
    // this binding then tags that view.
    return new GroupFindSearchBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
