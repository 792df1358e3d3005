/*
 * Binds layout empty_common_layout to three views. The id table assigns the button, icon and text
 * to slots 1, 2 and 3; mapBindings fills a four-slot array with slot 0 for the root; and the
 * second constructor casts each slot into its field. The table and that constructor are public,
 * and a subclass reuses both. No expressions are bound: setVariable refuses every id,
 * executeBindings does nothing and the binding never reports pending work.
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

/** Binding for layout empty_common_layout: the views that the code reads, found by id. */
public class EmptyCommonLayoutBinding extends ViewDataBinding {
  /**
   * Maps each view id to a slot; the slot numbers must equal the indices the second constructor
   * reads.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.emptyViewBtn, 1);
    sViewsWithIds.put(R.id.emptyViewIcon, 2);
    sViewsWithIds.put(R.id.emptyViewText, 3);
  }
  public final android.widget.Button emptyViewBtn;
  public final android.widget.ImageView emptyViewIcon;
  public final android.widget.TextView emptyViewText;

  public EmptyCommonLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  /**
   * Zero observed local fields, since the layout has no variables to watch.
   */
  public EmptyCommonLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the layout lacks one of these ids, its slot stays null and the field is null too, because
    // casting null succeeds.
    this.emptyViewBtn = (android.widget.Button) bindings[1];
    this.emptyViewIcon = (android.widget.ImageView) bindings[2];
    this.emptyViewText = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static EmptyCommonLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyCommonLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attached by hand after inflating so that bind receives the root rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyCommonLayoutBinding bind(View view) {
    return new EmptyCommonLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
