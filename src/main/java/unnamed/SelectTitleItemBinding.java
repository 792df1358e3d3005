/*
 * Holds the title text and divider of the m_devices_item_select_title layout, found by id through
 * sViewsWithIds. Callers set showDivider and isPick; only showDivider marks the binding dirty and
 * requests a rebind, after which executeBindings shows or hides the divider. mDirty records
 * whether that pass is still owed.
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

/** Binding for layout m_devices_item_select_title: the title of a device list, with its divider. */
public class SelectTitleItemBinding extends ViewDataBinding {
  /**
   * Maps each view id to the slot of the array that mapBindings fills; the constructor reads slot
   * 1 as the title and slot 2 as the divider.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleText, 1);
    sViewsWithIds.put(R.id.divider, 2);
  }
  public final android.widget.TextView titleText;
  public final android.view.View divider;
  protected Boolean mIsPick;
  /**
   * Starts true so the first binding pass sets the divider even if setShowDivider was never
   * called.
   */
  private boolean mDirty = true;
  protected Boolean mShowDivider;

  public SelectTitleItemBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: slots 1 and 2 come from sViewsWithIds, and no field reads slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public SelectTitleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.titleText = (android.widget.TextView) bindings[1];
    this.divider = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static SelectTitleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectTitleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root gets layout params from parent but is added to it
    // only below, when asked.
    View root = inflater.inflate(R.layout.m_devices_item_select_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectTitleItemBinding bind(View view) {
    return new SelectTitleItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /** Whether this titles the printers that match the file (true) or the others. */
  public void setIsPick(Boolean isPick) {
    // Only stores the value: unlike setShowDivider, it neither marks the binding dirty nor
    // requests a rebind.
    this.mIsPick = isPick;
  }

  public Boolean getIsPick() {
    return mIsPick;
  }

  public void setShowDivider(Boolean showDivider) {
    this.mShowDivider = showDivider;
    mDirty = true;
    requestRebind();
  }

  public Boolean getShowDivider() {
    return mShowDivider;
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
    mDirty = false;
    // Null counts as false: null or false gives GONE, and only TRUE gives VISIBLE.
    divider.setVisibility(Boolean.TRUE.equals(mShowDivider) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    mDirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }
}
