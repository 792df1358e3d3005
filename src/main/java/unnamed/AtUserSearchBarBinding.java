/*
 * Inflates the at-user search bar, or wraps a view of it, and resolves its four views in one
 * mapBindings pass over the tree. Each view lands in the slot that sViewsWithIds assigns; the
 * layout has no variables or observed fields.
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

/** Binding for layout at_user_search_bar: the views that the code reads, found by id. */
public class AtUserSearchBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 follow these puts, so changing a slot here means changing the matching index
    // and cast in the constructor below.
    sViewsWithIds.put(R.id.clearTextIv, 1);
    sViewsWithIds.put(R.id.etSearchContent, 2);
    sViewsWithIds.put(R.id.searchModeView, 3);
    sViewsWithIds.put(R.id.tvSearch, 4);
  }
  public final android.widget.ImageView clearTextIv;
  public final android.widget.EditText etSearchContent;
  public final android.view.View searchModeView;
  public final android.widget.TextView tvSearch;

  public AtUserSearchBarBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots are allocated: 1 to 4 for the mapped ids, with slot 0 not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public AtUserSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so nothing is observed.
    super(bindingComponent, root, 0);
    // Each cast must match the view's type in at_user_search_bar, or construction throws
    // ClassCastException.
    this.clearTextIv = (android.widget.ImageView) bindings[1];
    this.etSearchContent = (android.widget.EditText) bindings[2];
    this.searchModeView = (android.view.View) bindings[3];
    this.tvSearch = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static AtUserSearchBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AtUserSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.at_user_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AtUserSearchBarBinding bind(View view) {
    // AtUserActivityBinding also calls this on the included bar's root, which must therefore be a
    // view of this layout.
    return new AtUserSearchBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
