/*
 * Wraps the search_include layout and gives typed access to four of its views: a clear icon, an
 * edit box and two text views. Ids are matched to array slots by the static table, mapBindings
 * fills the array from the view tree, and the second constructor casts each slot into its field.
 * Whether the binding comes from inflate or from bind, it goes through that constructor with the
 * default component. No data is bound, so the rebinding hooks are empty.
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

/** Binding for layout search_include: the views that the code reads, found by id. */
public class SearchIncludeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // clearIv lands in bindings[1] and is cast to AppCompatImageView. A view of another class
    // under that id would fail the cast.
    sViewsWithIds.put(R.id.clearIv, 1);
    sViewsWithIds.put(R.id.m_cs_print_et_search, 2);
    sViewsWithIds.put(R.id.searchTv, 3);
    sViewsWithIds.put(R.id.tvConfirm, 4);
  }
  public final androidx.appcompat.widget.AppCompatImageView clearIv;
  public final androidx.appcompat.widget.AppCompatEditText mCsPrintEtSearch;
  public final androidx.appcompat.widget.AppCompatTextView searchTv;
  public final android.widget.TextView tvConfirm;

  public SearchIncludeBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots span indices 0 to 4. Ids not found in the tree leave their fields null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public SearchIncludeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clearIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.mCsPrintEtSearch = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
    this.searchTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.tvConfirm = (android.widget.TextView) bindings[4];
    // Tagging the root lets DataBindingUtil.getBinding return this binding from the view later.
    setRootTag(root);
  }

  public static SearchIncludeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchIncludeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so with a null parent the root's XML layout params are not
    // applied.
    View root = inflater.inflate(R.layout.search_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchIncludeBinding bind(View view) {
    return new SearchIncludeBinding(DataBindingUtil.getDefaultComponent(), view);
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
