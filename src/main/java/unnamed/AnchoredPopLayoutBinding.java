/*
 * Ties layout anchored_pop_layout to typed fields and has no data variables. inflate builds the
 * view tree and bind wraps it. The short constructor has mapBindings collect views into an array
 * by the slots in sViewsWithIds, and the long one casts them into fields.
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

/** Binding for layout anchored_pop_layout: the views that the code reads, found by id. */
public class AnchoredPopLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionTv, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
  }
  public final android.widget.TextView actionTv;
  public final android.widget.ImageView closeIv;

  public AnchoredPopLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The 3 sizes the bindings array so that slot indices up to 2 fit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public AnchoredPopLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast assumes the id names that view type in the layout; an empty slot gives a null
    // field.
    this.actionTv = (android.widget.TextView) bindings[1];
    this.closeIv = (android.widget.ImageView) bindings[2];
    setRootTag(root);
  }

  public static AnchoredPopLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnchoredPopLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the root by hand makes bind receive the layout's own
    // root rather than the parent that an attaching inflate returns; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.anchored_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnchoredPopLayoutBinding bind(View view) {
    return new AnchoredPopLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // With no variables, every id is refused, and nothing observed ever asks for a rebind.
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
