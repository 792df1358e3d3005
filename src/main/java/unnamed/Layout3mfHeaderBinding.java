/*
 * Binds layout m_comment_layout_3mf_header and exposes its TextView view3mfBtn. Both inflate
 * overloads end in bind, which builds the binding with the default component. The two-argument
 * constructor has mapBindings collect views by id, and the three-argument constructor casts and
 * stores them. With no variables or observed fields, setVariable returns false and
 * hasPendingBindings reports no work.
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

/** Binding for layout m_comment_layout_3mf_header: the views that the code reads, found by id. */
public class Layout3mfHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // view3mfBtn takes slot 1, hence the array size of 2 passed to mapBindings.
    sViewsWithIds.put(R.id.view3mfBtn, 1);
  }
  public final android.widget.TextView view3mfBtn;

  public Layout3mfHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public Layout3mfHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The cast needs the view with id view3mfBtn to be a TextView; otherwise a ClassCastException
    // is thrown here.
    this.view3mfBtn = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static Layout3mfHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static Layout3mfHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the addView below does the attaching and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.m_comment_layout_3mf_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static Layout3mfHeaderBinding bind(View view) {
    return new Layout3mfHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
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
