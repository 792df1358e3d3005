/*
 * Holds the three views of the Z offset page, the cut and add image views with the value text
 * between them, read once from the inflated tree. The path is inflate, then bind, then
 * mapBindings, then the constructor, which copies the filled slots into final fields. No variables
 * are bound and executeBindings is empty, so callers set text and listeners on these fields
 * themselves.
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

/** Binding for layout m_devices_page_z_offset: the views that the code reads, found by id. */
public class PageZOffsetBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is never read, so the highest
   * slot, 3, gives the array size of 4 passed below.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.zOffsetPageZCutIv, 1);
    sViewsWithIds.put(R.id.zOffsetPageValueTv, 2);
    sViewsWithIds.put(R.id.zOffsetPageZAddIv, 3);
  }
  public final android.widget.ImageView zOffsetPageZCutIv;
  public final android.widget.TextView zOffsetPageValueTv;
  public final android.widget.ImageView zOffsetPageZAddIv;

  public PageZOffsetBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public PageZOffsetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are tracked, which is why onFieldChange never reacts.
    super(bindingComponent, root, 0);
    this.zOffsetPageZCutIv = (android.widget.ImageView) bindings[1];
    this.zOffsetPageValueTv = (android.widget.TextView) bindings[2];
    this.zOffsetPageZAddIv = (android.widget.ImageView) bindings[3];
    setRootTag(root);
  }

  public static PageZOffsetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageZOffsetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, and the
    // parent only lends layout params; passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_page_z_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageZOffsetBinding bind(View view) {
    return new PageZOffsetBinding(DataBindingUtil.getDefaultComponent(), view);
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
