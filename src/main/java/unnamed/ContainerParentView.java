/*
 * Maps a common_tools_container tree to seven typed fields, found once at construction. The id
 * table gives each named child a slot from 1 to 6, and mapBindings fills a seven-slot array from
 * the tree. The three-argument constructor then casts each slot to its field, taking slot 0 as the
 * root layout, before tagging the root. The binding has no variables or observed fields, so it
 * serves only as a holder of view references.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.weights.R;

/**
 * Binding for layout common_tools_container, the parent of the editors' tool panels: a bottom
 * sheet (panel content) that opens and hides above the tab bar, the layer bar floating above it,
 * and the area behind.
 */
public class ContainerParentView extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the constructor's casts below: an id put in another slot would be
    // cast to the wrong view type.
    sViewsWithIds.put(R.id.touch_outside, 1);
    sViewsWithIds.put(R.id.floatingView, 2);
    sViewsWithIds.put(R.id.bottomSheetLayout, 3);
    sViewsWithIds.put(R.id.contentLayout, 4);
    sViewsWithIds.put(R.id.bottomLine, 5);
    sViewsWithIds.put(R.id.bottomNavView, 6);
  }
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
  public final android.widget.FrameLayout touchOutside;
  public final android.widget.FrameLayout floatingView;
  public final androidx.constraintlayout.widget.ConstraintLayout bottomSheetLayout;
  public final android.widget.FrameLayout contentLayout;
  public final android.view.View bottomLine;
  /**
   * Typed with the base library's own BottomNavigationView, not a platform widget, so the layout
   * must use that class at this id.
   */
  public final com.rentetia.baselibrary.weight.BottomNavigationView bottomNavView;

  public ContainerParentView(DataBindingComponent bindingComponent, View root) {
    // 7 is the array size: slot 0 plus the six ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ContainerParentView(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the view at that slot has another type; a slot left
    // unfilled gives a null field, since null casts cleanly.
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.touchOutside = (android.widget.FrameLayout) bindings[1];
    this.floatingView = (android.widget.FrameLayout) bindings[2];
    this.bottomSheetLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.contentLayout = (android.widget.FrameLayout) bindings[4];
    this.bottomLine = (android.view.View) bindings[5];
    this.bottomNavView = (com.rentetia.baselibrary.weight.BottomNavigationView) bindings[6];
    setRootTag(root);
  }

  public static ContainerParentView inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContainerParentView inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Uses the weights module's R, so this inflates that module's common_tools_container; the root
    // is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.common_tools_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContainerParentView bind(View view) {
    return new ContainerParentView(DataBindingUtil.getDefaultComponent(), view);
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
