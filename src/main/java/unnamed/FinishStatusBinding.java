/*
 * Holds the submit and tip text views of the finish_status layout, found once by id when the
 * binding is built. inflate inflates the layout and hands the root to bind. The constructor has
 * mapBindings fill a three-slot array from the id table, and the second constructor casts slots 1
 * and 2 to TextView. The layout has no variables, so the binding steps do nothing.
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

/** Binding for layout finish_status: the views that the code reads, found by id. */
public class FinishStatusBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.submit, 1);
    sViewsWithIds.put(R.id.tip, 2);
  }
  public final android.widget.TextView submit;
  public final android.widget.TextView tip;

  public FinishStatusBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: slot 0 for the root, then submit and tip; an id missing from the layout leaves
    // its field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public FinishStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.submit = (android.widget.TextView) bindings[1];
    this.tip = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static FinishStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FinishStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added after inflating, so parent must be non-null.
    View root = inflater.inflate(R.layout.finish_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FinishStatusBinding bind(View view) {
    return new FinishStatusBinding(DataBindingUtil.getDefaultComponent(), view);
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
