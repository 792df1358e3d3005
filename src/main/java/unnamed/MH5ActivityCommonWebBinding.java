/*
 * Binds mh5_activity_common_web and exposes its rootCLayout ConstraintLayout. There are no
 * variables, so every rebind is empty. The subclass MH5ActivityCommonWebBindingImpl adds nothing
 * and calls the two-argument constructor here.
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

/** Binding for layout mh5_activity_common_web: the views that the code reads, found by id. */
public class MH5ActivityCommonWebBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Two slots: the root at 0 and rootCLayout at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rootCLayout, 1);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout rootCLayout;

  public MH5ActivityCommonWebBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public MH5ActivityCommonWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the view is missing the field is null. If it is of another type, the cast throws.
    this.rootCLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    setRootTag(root);
  }

  public static MH5ActivityCommonWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MH5ActivityCommonWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mh5_activity_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MH5ActivityCommonWebBinding bind(View view) {
    return new MH5ActivityCommonWebBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Returns false because no data is tracked.
    return false;
  }
}
