/*
 * Holds the collected-items page: an included folder filter, a QMUISmoothTagSegment for the tabs,
 * and a NoScrollViewPager. mapBindings fills four slots once. The filter's slot is wrapped in the
 * binding of its own layout, and the other two are cast directly. No variables or observed fields
 * are declared, so setting a variable fails and invalidating only schedules the empty
 * executeBindings.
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

/** Binding for layout mine_all_collect: the views that the code reads, found by id. */
public class MineAllCollectBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchFilter, 1);
    sViewsWithIds.put(R.id.tabSegment, 2);
    sViewsWithIds.put(R.id.viewPager, 3);
  }
  /**
   * A nested binding rather than a view; the filter's views are reached through it.
   */
  public final LayoutMineCollectFolderFilterBinding searchFilter;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public MineAllCollectBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: index 0 plus ids 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public MineAllCollectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The slot goes to bind without a null check, so the layout must always contain the
    // searchFilter include.
    this.searchFilter = LayoutMineCollectFolderFilterBinding.bind((android.view.View) bindings[1]);
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[2];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[3];
    setRootTag(root);
  }

  public static MineAllCollectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineAllCollectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout params; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mine_all_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineAllCollectBinding bind(View view) {
    return new MineAllCollectBinding(DataBindingUtil.getDefaultComponent(), view);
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
