/*
 * Gives typed access to the render_loading layout: two frame layouts for the loading and failed
 * states, a tip image, a reload text and a step text. Inflating goes through bind, which runs
 * mapBindings over the tree and copies the found views into the final fields by slot. There are no
 * variables or observed fields, so the hooks below report nothing to bind.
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

/** Binding for layout render_loading: the views that the code reads, found by id. */
public class RenderLoadingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, so these start at 1
    // and the array size passed to mapBindings is 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loadFailedLayout, 1);
    sViewsWithIds.put(R.id.loadingLayout, 2);
    sViewsWithIds.put(R.id.loadingTipIv, 3);
    sViewsWithIds.put(R.id.reloadTv, 4);
    sViewsWithIds.put(R.id.stepTextTv, 5);
  }
  public final android.widget.FrameLayout loadFailedLayout;
  public final android.widget.FrameLayout loadingLayout;
  public final android.widget.ImageView loadingTipIv;
  public final android.widget.TextView reloadTv;
  public final android.widget.TextView stepTextTv;

  public RenderLoadingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public RenderLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout, or construction fails with a
    // ClassCastException. An id that is absent from the layout leaves its slot, and so its field,
    // null.
    this.loadFailedLayout = (android.widget.FrameLayout) bindings[1];
    this.loadingLayout = (android.widget.FrameLayout) bindings[2];
    this.loadingTipIv = (android.widget.ImageView) bindings[3];
    this.reloadTv = (android.widget.TextView) bindings[4];
    this.stepTextTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static RenderLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RenderLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.render_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RenderLoadingBinding bind(View view) {
    return new RenderLoadingBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every variable id is refused.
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
    // Requests a rebind, which only runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
