/*
 * Wraps the popup_bar layout and exposes its joinView text view, which is found by id when the
 * binding is built. The layout carries no variables, so setVariable rejects every id and
 * executeBindings stays empty.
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

/** Binding for layout popup_bar: the views that the code reads, found by id. */
public class PopupBarBinding extends ViewDataBinding {
  /**
   * Only joinView is mapped, to slot 1.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.joinView, 1);
  }
  public final androidx.appcompat.widget.AppCompatTextView joinView;

  public PopupBarBinding(DataBindingComponent bindingComponent, View root) {
    // An array of 2 covers slot 0 and joinView's slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public PopupBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // This field is null if the layout has no view with joinView's id. The cast throws
    // ClassCastException if that view is not an AppCompatTextView.
    this.joinView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    setRootTag(root);
  }

  public static PopupBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the root takes its layout params from it, even though attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.popup_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupBarBinding bind(View view) {
    return new PopupBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
