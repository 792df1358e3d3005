/*
 * Finds the title, the view under id suspendedHeader and two RecyclerViews of the parameter list
 * layout. Each list gets a second field name, so pages written against either name can share one
 * binding. Both names of a list hold the same RecyclerView instance, so an adapter or layout
 * manager set through one is seen through the other. No variables are bound and the views are
 * never rebound.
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

/** Binding for layout params_list: the views that the code reads, found by id. */
public class ParamsListBinding extends ViewDataBinding {
  /**
   * Four ids give slots 1 to 4; the array of 5 passed below leaves slot 0 unread.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.suspendedHeader, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.menuRecyclerView, 4);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.view.View suspendedHeader;
  public final android.widget.TextView title;
  /** The parameter rows: the same list as recyclerView, under the name the FDM/LCD pages use. */
  public final androidx.recyclerview.widget.RecyclerView paramsRecyclerView;
  /** The group menu beside the rows (the FDM page calls it groupRecyclerView). */
  public final androidx.recyclerview.widget.RecyclerView menuRecyclerView;
  public final androidx.recyclerview.widget.RecyclerView groupRecyclerView;

  public ParamsListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ParamsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.suspendedHeader = (android.view.View) bindings[2];
    this.title = (android.widget.TextView) bindings[3];
    // This copies the field set just before it, so it must stay after that line; a final field can
    // only be assigned in the constructor.
    this.paramsRecyclerView = this.recyclerView;
    this.menuRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    // The same ordering holds for the menu list: this copy needs the menu slot already read.
    this.groupRecyclerView = this.menuRecyclerView;
    setRootTag(root);
  }

  public static ParamsListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ParamsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.params_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ParamsListBinding bind(View view) {
    return new ParamsListBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // This only schedules a rebind, and executeBindings has nothing to apply.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
