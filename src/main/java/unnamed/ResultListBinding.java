/*
 * Gives typed access to the m_imagemodel_result_list layout: a hint block with its text and close
 * view, and a status tip inside a frame layout with its own close view. Inflation goes through
 * bind, where mapBindings walks the tree once and fills slots 1 to 6 by id, with the root in slot
 * 0. The constructor then copies each slot into a final field. There are no variables or observed
 * fields, so the hooks report nothing to bind.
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

/** Binding for layout m_imagemodel_result_list: the views that the code reads, found by id. */
public class ResultListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots follow the order of the constructor's reads and must stay below the size of 7 passed
    // to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hintClose, 1);
    sViewsWithIds.put(R.id.hintText, 2);
    sViewsWithIds.put(R.id.hintView, 3);
    sViewsWithIds.put(R.id.statusTip, 4);
    sViewsWithIds.put(R.id.tipClose, 5);
    sViewsWithIds.put(R.id.tipLayout, 6);
  }
  public final android.view.View hintClose;
  public final android.widget.TextView hintText;
  public final android.view.View hintView;
  public final android.widget.TextView statusTip;
  public final android.view.View tipClose;
  public final android.widget.FrameLayout tipLayout;

  public ResultListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ResultListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The close and hint views are cast only to View, so any view type works for them. The text
    // views and tipLayout must match their casts, and an id missing from the layout leaves its
    // field null.
    this.hintClose = (android.view.View) bindings[1];
    this.hintText = (android.widget.TextView) bindings[2];
    this.hintView = (android.view.View) bindings[3];
    this.statusTip = (android.widget.TextView) bindings[4];
    this.tipClose = (android.view.View) bindings[5];
    this.tipLayout = (android.widget.FrameLayout) bindings[6];
    setRootTag(root);
  }

  public static ResultListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ResultListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.m_imagemodel_result_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResultListBinding bind(View view) {
    return new ResultListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every id is refused and nothing is stored.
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
    // Only schedules the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
