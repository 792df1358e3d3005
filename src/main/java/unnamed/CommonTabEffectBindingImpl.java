/*
 * Fills a CommonTabEffectBinding with ten views found by id in the tab effect layout. The
 * two-argument constructor asks mapBindings for an 11-slot array using sViewsWithIds, and the
 * three-argument constructor casts slots 1 to 10 and passes them to the superclass constructor in
 * that order before tagging the root. With no variables, observed fields or expressions, the
 * binding changes no view after construction.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.rentetia.sdprinter.R;

/** Binding for layout common_tab_effect, made by the data binder mapper. */
public class CommonTabEffectBindingImpl extends CommonTabEffectBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here line up with the argument order in the constructor below: headerView goes
    // to slot 1, the first view argument.
    sViewsWithIds.put(R.id.headerView, 1);
    sViewsWithIds.put(R.id.contentLayout, 2);
    sViewsWithIds.put(R.id.titleText, 3);
    sViewsWithIds.put(R.id.dividerView, 4);
    sViewsWithIds.put(R.id.leftPanel, 5);
    sViewsWithIds.put(R.id.rightPanel, 6);
    sViewsWithIds.put(R.id.tabContainer, 7);
    sViewsWithIds.put(R.id.indicatorView, 8);
    sViewsWithIds.put(R.id.tabList, 9);
    sViewsWithIds.put(R.id.progressBar, 10);
  }

  public CommonTabEffectBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public CommonTabEffectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow slot order: the view with id progressBar is stored in bindings[10] and cast to
    // SeekBar. A missing id passes null, and a view of another class throws ClassCastException.
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (com.qmuiteam.qmui.layout.QMUIFrameLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (View) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[7]
        , (View) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.SeekBar) bindings[10]);
    setRootTag(root);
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
