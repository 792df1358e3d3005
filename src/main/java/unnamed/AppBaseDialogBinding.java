/*
 * Gives layout app_base_dialog three typed TextView fields and has no data variables. inflate
 * creates the tree and bind wraps it with the default component. The two constructors turn the
 * slot array from mapBindings into fields.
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

/** Binding for layout app_base_dialog: the views that the code reads, found by id. */
public class AppBaseDialogBinding extends ViewDataBinding {
  /**
   * The long constructor reads slots 1 to 3, which is why the short one asks mapBindings for an
   * array of 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeButton, 1);
    sViewsWithIds.put(R.id.descText, 2);
    sViewsWithIds.put(R.id.titleText, 3);
  }
  public final android.widget.TextView closeButton;
  public final android.widget.TextView descText;
  public final android.widget.TextView titleText;

  public AppBaseDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public AppBaseDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast assumes the id is a TextView in the layout; an empty slot leaves its field null.
    this.closeButton = (android.widget.TextView) bindings[1];
    this.descText = (android.widget.TextView) bindings[2];
    this.titleText = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static AppBaseDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppBaseDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after an unattached inflate keeps root as the layout's own view for bind;
    // a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.app_base_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppBaseDialogBinding bind(View view) {
    return new AppBaseDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused, onFieldChange never asks for a rebind and executeBindings has
    // nothing to write.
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
