/*
 * Binds the common list layout and gives code direct references to six of its views, among them a
 * RecyclerView, a SmartRefreshLayout and a bottom clear-text view. mapBindings collects those
 * views by id into the slot positions set in sViewsWithIds, and the three-argument constructor
 * copies each slot into a final field before tagging the root. With no variables or expressions,
 * the binding afterwards only holds these views.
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

/** Binding for layout common_list: the views that the code reads, found by id. */
public class CommonListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to an array slot from 1 to 6; slot 0 is not assigned by id here.
    sViewsWithIds.put(R.id.backgroundView, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.refreshLayout, 3);
    sViewsWithIds.put(R.id.searchbarBinding, 4);
    sViewsWithIds.put(R.id.bottomBarLayout, 5);
    sViewsWithIds.put(R.id.bottomClearTv, 6);
  }
  public final android.view.View backgroundView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
  public final android.view.View searchbarBinding;
  public final android.view.View bottomBarLayout;
  public final androidx.appcompat.widget.AppCompatTextView bottomClearTv;

  public CommonListBinding(DataBindingComponent bindingComponent, View root) {
    // The count 7 is the highest slot, 6, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public CommonListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast reads the view stored in its slot: the view with id recyclerView lands in
    // bindings[2] and is cast to RecyclerView. A slot whose id is absent from the layout leaves
    // its field null, and a view of another class makes the cast throw ClassCastException.
    this.backgroundView = (android.view.View) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3];
    this.searchbarBinding = (android.view.View) bindings[4];
    this.bottomBarLayout = (android.view.View) bindings[5];
    this.bottomClearTv = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    setRootTag(root);
  }

  public static CommonListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommonListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommonListBinding bind(View view) {
    return new CommonListBinding(DataBindingUtil.getDefaultComponent(), view);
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
