/*
 * Holds six views of layout tool_page, found by id: bottomLine, bottomNavView (a TabLayout),
 * contentLayout, layerContainer, touchOutside and titleTv. It takes no variable, observes no data,
 * and has an empty executeBindings, so the page that uses it drives these views itself.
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

/** Binding for layout tool_page: the views that the code reads, found by id. */
public class ToolPageBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 6; the id touch_outside becomes the field touchOutside.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomLine, 1);
    sViewsWithIds.put(R.id.bottomNavView, 2);
    sViewsWithIds.put(R.id.contentLayout, 3);
    sViewsWithIds.put(R.id.layerContainer, 4);
    sViewsWithIds.put(R.id.touch_outside, 5);
    sViewsWithIds.put(R.id.titleTv, 6);
  }
  public final android.view.View bottomLine;
  public final com.google.android.material.tabs.TabLayout bottomNavView;
  public final android.widget.FrameLayout contentLayout;
  public final android.widget.FrameLayout layerContainer;
  public final android.view.View touchOutside;
  public final android.widget.TextView titleTv;

  public ToolPageBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root at 0 and the six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ToolPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields are registered.
    super(bindingComponent, root, 0);
    this.bottomLine = (android.view.View) bindings[1];
    // bottomNavView must be a TabLayout and the two containers must be FrameLayouts in the layout,
    // or the casts here throw ClassCastException.
    this.bottomNavView = (com.google.android.material.tabs.TabLayout) bindings[2];
    this.contentLayout = (android.widget.FrameLayout) bindings[3];
    this.layerContainer = (android.widget.FrameLayout) bindings[4];
    this.touchOutside = (android.view.View) bindings[5];
    this.titleTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static ToolPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; it receives the root only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tool_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolPageBinding bind(View view) {
    return new ToolPageBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable is refused.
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
    // With nothing to bind, this only schedules an empty pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is ever pending.
    return false;
  }
}
