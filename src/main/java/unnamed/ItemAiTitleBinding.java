/*
 * Binds a group header row of m_devices_item_ai_title: the title comes from the
 * AIDetectionItemBean set through setItem, and the child list's visibility comes from hasChildren.
 * Each setter flags the binding dirty under the instance lock and requests a rebind.
 * executeBindings clears the flag first, then redraws both views from the current fields.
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

/** Binding for layout m_devices_item_ai_title, a group of AI detections: its title, and its rows while it has any. */
public class ItemAiTitleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.aiItemTitle, 1);
    // Here the title is slot 1 and the list slot 2, the reverse of ItemAiSingleBinding, so indexes
    // cannot be copied between the classes.
    sViewsWithIds.put(R.id.childList, 2);
  }
  public final android.widget.TextView aiItemTitle;
  public final androidx.recyclerview.widget.RecyclerView childList;
  public Object mHasChildren;
  public Object mItem;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public ItemAiTitleBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots fit the two mapped ids at indexes 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ItemAiTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.aiItemTitle = (android.widget.TextView) bindings[1];
    this.childList = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    setRootTag(root);
  }

  public static ItemAiTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAiTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_ai_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAiTitleBinding bind(View view) {
    return new ItemAiTitleBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // The bean is matched by its fully qualified class name. A null or other item leaves both
    // views as they were last drawn.
    if (!(mItem instanceof com.rentetia.moduledevices.model.bean.AIDetectionItemBean)) return;
    aiItemTitle.setText(((com.rentetia.moduledevices.model.bean.AIDetectionItemBean) mItem).getTitle());
    // Only Boolean.TRUE shows the list. Otherwise it is GONE rather than INVISIBLE, so a header
    // without children gives up the list's space.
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
