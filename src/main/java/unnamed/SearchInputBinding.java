/*
 * Wraps the search_input layout and exposes its cancel and confirm texts, edit box, clean icon and
 * measuring text view as typed fields. A static table assigns each id a slot, mapBindings fills
 * those slots while walking the inflated tree, and the constructor casts them into the fields.
 * inflate and bind both build through that constructor with the default binding component. Because
 * the layout binds nothing, setVariable rejects every id and nothing is ever pending.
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

/** Binding for layout search_input: the views that the code reads, found by id. */
public class SearchInputBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids take slots 1 to 5 in this order. For example, inputEdit is read from bindings[3] as an
    // EditText.
    sViewsWithIds.put(R.id.cancelText, 1);
    sViewsWithIds.put(R.id.confirmText, 2);
    sViewsWithIds.put(R.id.inputEdit, 3);
    sViewsWithIds.put(R.id.m_ps_iv_clean, 4);
    sViewsWithIds.put(R.id.measureText, 5);
  }
  public final androidx.appcompat.widget.AppCompatTextView cancelText;
  public final androidx.appcompat.widget.AppCompatTextView confirmText;
  public final android.widget.EditText inputEdit;
  public final androidx.appcompat.widget.AppCompatImageView mPsIvClean;
  public final android.widget.TextView measureText;

  public SearchInputBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots hold indices 0 through 5. Any view missing from the tree yields a null field
    // rather than an error.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public SearchInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cancelText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.confirmText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.inputEdit = (android.widget.EditText) bindings[3];
    this.mPsIvClean = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.measureText = (android.widget.TextView) bindings[5];
    // The root is tagged with this binding so it can be looked up from the view afterwards.
    setRootTag(root);
  }

  public static SearchInputBinding inflate(LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static SearchInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchInputBinding bind(View view) {
    return new SearchInputBinding(DataBindingUtil.getDefaultComponent(), view);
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
