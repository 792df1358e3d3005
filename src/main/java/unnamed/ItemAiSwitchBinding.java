/*
 * Binds a row of m_devices_item_ai_switch: the title comes from the AIDetectionItemBean set
 * through setItem, and the child list shows only when hasChildren is Boolean.TRUE. switchIcon is
 * exposed but never touched here, so its image is left to the caller. Both setters flag the
 * binding dirty and request a rebind, and executeBindings clears the flag before redrawing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.model.bean.AIDetectionItemBean;
import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_item_ai_switch, an AI detection switched on or off: its title and its child rows (the page sets the switch). */
public class ItemAiSwitchBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The title is slot 3, the list slot 1 and the icon slot 2. The constructor casts each slot to
    // its view type, so a layout mismatch fails at construction with a ClassCastException.
    sViewsWithIds.put(R.id.aiItemTitle, 3);
    sViewsWithIds.put(R.id.childList, 1);
    sViewsWithIds.put(R.id.switchIcon, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView childList;
  /**
   * executeBindings never draws this view, so whatever image the caller sets survives rebinds.
   */
  public final android.widget.ImageView switchIcon;
  public final android.widget.TextView aiItemTitle;
  public Object mHasChildren;
  public Object mItem;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public ItemAiSwitchBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ItemAiSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.aiItemTitle = (android.widget.TextView) bindings[3];
    this.childList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.switchIcon = (android.widget.ImageView) bindings[2];
    setRootTag(root);
  }

  public static ItemAiSwitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAiSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_ai_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAiSwitchBinding bind(View view) {
    return new ItemAiSwitchBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setHasChildren(Object hasChildren) {
    this.mHasChildren = hasChildren;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getHasChildren() {
    return mHasChildren;
  }

  public void setItem(Object item) {
    this.mItem = item;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getItem() {
    return mItem;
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
    synchronized (this) {
      mDirty = false;
    }
    // A null or non-bean item skips both steps and leaves the list visibility from the last pass.
    if (!(mItem instanceof AIDetectionItemBean)) return;
    aiItemTitle.setText(((AIDetectionItemBean) mItem).getTitle());
    // Any value but Boolean.TRUE, null included, hides the list with GONE.
    childList.setVisibility(Boolean.TRUE.equals(mHasChildren) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
