/*
 * Inflates slice_panel and keeps three id-bearing views: a close frame, a content frame and an
 * indicator view. It holds no variables and its executeBindings is empty, so whatever is shown
 * inside these views and whatever happens on a tap is set by the caller.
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

/** Binding for layout slice_panel: the views that the code reads, found by id. */
public class SlicePanelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 match the constructor's reads, so mapBindings is asked for 4 slots with slot 0
    // unread.
    sViewsWithIds.put(R.id.closeLayout, 1);
    sViewsWithIds.put(R.id.contentLayout, 2);
    sViewsWithIds.put(R.id.indicatorView, 3);
  }
  public final android.widget.FrameLayout closeLayout;
  public final android.widget.FrameLayout contentLayout;
  public final android.view.View indicatorView;

  public SlicePanelBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  /**
   * The array must come from mapBindings with this class's id table; slots filled from another
   * table would hold views of other types and fail these casts.
   */
  public SlicePanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeLayout = (android.widget.FrameLayout) bindings[1];
    this.contentLayout = (android.widget.FrameLayout) bindings[2];
    this.indicatorView = (android.view.View) bindings[3];
    // Tags the root so DataBindingUtil.getBinding can find this binding from the view.
    setRootTag(root);
  }

  public static SlicePanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SlicePanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.slice_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SlicePanelBinding bind(View view) {
    return new SlicePanelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields no observable is registered, so there is never a field change to
    // handle.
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
