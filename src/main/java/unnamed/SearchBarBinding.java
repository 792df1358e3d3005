/*
 * Inflates or wraps the search_bar layout and exposes five of its views as typed fields. The
 * static table gives each view id a slot in the array that mapBindings fills while walking the
 * view tree, and the constructor casts those slots into the fields. Both inflate overloads end in
 * bind, which uses the default binding component. The layout binds no data, so the update hooks do
 * no work.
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

/** Binding for layout search_bar: the views that the code reads, found by id. */
public class SearchBarBinding extends ViewDataBinding {
  /**
   * Slots start at 1. For example, vipTipTv is stored at bindings[5], which the constructor reads
   * as a TextView.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vipCloseIv, 1);
    sViewsWithIds.put(R.id.vipOpenTv, 2);
    sViewsWithIds.put(R.id.vipTipBg, 3);
    sViewsWithIds.put(R.id.vipTipIv, 4);
    sViewsWithIds.put(R.id.vipTipTv, 5);
  }
  public final android.widget.ImageView vipCloseIv;
  public final android.widget.TextView vipOpenTv;
  public final android.view.View vipTipBg;
  public final android.widget.ImageView vipTipIv;
  public final android.widget.TextView vipTipTv;

  public SearchBarBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots cover indices 0 to 5, one past the highest id slot. A view absent from the tree
    // leaves its slot, and so its field, null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.vipCloseIv = (android.widget.ImageView) bindings[1];
    this.vipOpenTv = (android.widget.TextView) bindings[2];
    this.vipTipBg = (android.view.View) bindings[3];
    this.vipTipIv = (android.widget.ImageView) bindings[4];
    this.vipTipTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static SearchBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand. A null parent with attachToParent true
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchBarBinding bind(View view) {
    return new SearchBarBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is rejected.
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
