/*
 * Finds the four text views of the child_model_header layout by id and exposes them as final
 * fields: add file, model count, original price and purchased. Callers fill them. No variables are
 * bound, so a rebind changes nothing.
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

/** Binding for layout child_model_header: the views that the code reads, found by id. */
public class ChildModelHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Indexes 1 to 4 here must match the casts in the array constructor; a view moved to another
    // index would be cast as the wrong field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addFileTv, 1);
    sViewsWithIds.put(R.id.modelCountTv, 2);
    sViewsWithIds.put(R.id.originalPriceTv, 3);
    sViewsWithIds.put(R.id.purchasedTv, 4);
  }
  public final android.widget.TextView addFileTv;
  public final android.widget.TextView modelCountTv;
  public final android.widget.TextView originalPriceTv;
  public final android.widget.TextView purchasedTv;

  public ChildModelHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots, the highest index (4) plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ChildModelHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0: no observable is watched, so onFieldChange always returns false.
    super(bindingComponent, root, 0);
    this.addFileTv = (android.widget.TextView) bindings[1];
    this.modelCountTv = (android.widget.TextView) bindings[2];
    this.originalPriceTv = (android.widget.TextView) bindings[3];
    this.purchasedTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static ChildModelHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChildModelHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only for layout params; the root is added to the parent separately
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.child_model_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChildModelHeaderBinding bind(View view) {
    return new ChildModelHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Refuses every id, as the layout declares no variables here.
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
    // Always false, since executeBindings has nothing to apply.
    return false;
  }
}
