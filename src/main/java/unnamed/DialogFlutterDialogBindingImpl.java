/*
 * Fills the view arguments of GcodeParamsBinding from its own dialog layout, finding only two
 * views by id: a card view and a frame layout. mapBindings builds a three-slot array from the id
 * table. The three-argument constructor then passes the two views to the superclass constructor
 * and null for the other view arguments. The update hooks here refuse variables and never report
 * pending bindings.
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

/** Binding for layout dialog_flutter_dialog: the views that the code reads, found by id. */
public class DialogFlutterDialogBindingImpl extends GcodeParamsBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.m_model_cardview, 1);
    sViewsWithIds.put(R.id.fragmentContainer, 2);
  }

  public DialogFlutterDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public DialogFlutterDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the GcodeParamsBinding constructor: the card view goes fifth and the
    // frame layout eighth. Any superclass field fed one of the nulls here has no view behind it
    // for this layout.
    super(bindingComponent, root, 0, null, (androidx.cardview.widget.CardView) bindings[1], null, null,
        (android.widget.FrameLayout) bindings[2]);
    setRootTag(root);
  }

  public static DialogFlutterDialogBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFlutterDialogBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_flutter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFlutterDialogBindingImpl bind(View view) {
    return new DialogFlutterDialogBindingImpl(DataBindingUtil.getDefaultComponent(), view);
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
