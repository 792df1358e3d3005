/*
 * Gives typed access to the rep_work_list layout: a CommonLoadingView and a tips text. Both
 * inflate overloads end in bind, which runs mapBindings with three slots: the root in slot 0 and
 * the two views in slots 1 and 2. The binding has no variables or observed fields, so each hook
 * below is a no-op or reports false.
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

/** Binding for layout rep_work_list: the views that the code reads, found by id. */
public class RepWorkListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each listed id is given the slot that the three-argument constructor reads, so adding a view
    // means adding both an entry here and a larger size in mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loadingView, 1);
    sViewsWithIds.put(R.id.tipsView, 2);
  }
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final android.widget.TextView tipsView;

  public RepWorkListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public RepWorkListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The loading view's class in the layout must match this cast; an id that is absent leaves the
    // field null.
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[1];
    this.tipsView = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static RepWorkListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RepWorkListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.rep_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RepWorkListBinding bind(View view) {
    return new RepWorkListBinding(DataBindingUtil.getDefaultComponent(), view);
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
