/*
 * Binds a row of m_devices_item_ai_single from two variables. The item, an AIDetectionItemBean,
 * supplies the title and the single value text; hasChildren shows or hides the child list. Both
 * setters mark the binding dirty and request a rebind, and executeBindings clears the flag and
 * redraws all three views from the current values. Until the first pass, hasPendingBindings
 * answers true.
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

/**
 * Binding for layout m_devices_item_ai_single, an AI setting with options (AiSettingPageAdapter): its title, the title of
 * the option it holds, and its child rows while it has any.
 */
public class ItemAiSingleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // childList takes slot 1 and the two texts take slots 2 and 3. The constructor reads these
    // same indexes.
    sViewsWithIds.put(R.id.aiItemTitle, 2);
    sViewsWithIds.put(R.id.childList, 1);
    sViewsWithIds.put(R.id.valueTv, 3);
  }
  public final androidx.recyclerview.widget.RecyclerView childList;
  public final android.widget.TextView aiItemTitle;
  public final android.widget.TextView valueTv;
  public Object mHasChildren;
  public Object mItem;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public ItemAiSingleBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots hold the three mapped views at indexes 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ItemAiSingleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.aiItemTitle = (android.widget.TextView) bindings[2];
    this.childList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.valueTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static ItemAiSingleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAiSingleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_ai_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAiSingleBinding bind(View view) {
    return new ItemAiSingleBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Without an item bean the pass stops here, so neither text nor the list visibility changes,
    // even after setHasChildren was called.
    if (!(mItem instanceof AIDetectionItemBean)) return;
    aiItemTitle.setText(((AIDetectionItemBean) mItem).getTitle());
    valueTv.setText(((AIDetectionItemBean) mItem).getSingleValue());
    // Only Boolean.TRUE shows the list. false, null or any non-Boolean hides it with GONE, so it
    // takes no space; for example, the String "true" still hides it.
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
