/*
 * Binds an item to the m_devices_item_dialog_ai_single row and writes its title into titleTv when
 * the item is an AIDetectionItemBean. setItem stores the item, marks the binding dirty and
 * requests a rebind. The framework later runs executeBindings, which clears the flag and copies
 * the title. The setters, executeBindings and hasPendingBindings all work on mDirty under the
 * binding's own lock.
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

/** Binding for layout m_devices_item_dialog_ai_single, an option in an AI setting's sheet: its title (the page marks the held one). */
public class ItemDialogAiSingleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.selectView, 1);
    sViewsWithIds.put(R.id.titleTv, 2);
  }
  public final android.view.View selectView;
  public final android.widget.TextView titleTv;
  public Object mItem;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public ItemDialogAiSingleBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ItemDialogAiSingleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.selectView = (android.view.View) bindings[1];
    this.titleTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static ItemDialogAiSingleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDialogAiSingleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_dialog_ai_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDialogAiSingleBinding bind(View view) {
    return new ItemDialogAiSingleBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * This is the only way to give the row its item, since setVariable refuses every id.
   */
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
      // The flag is cleared before mItem is read. A setItem that arrives during this pass sets it
      // again, so its rebind is not lost.
      mDirty = false;
    }
    // Any other value, including null, returns early and leaves the previous item's text, so a
    // reused row keeps its old title.
    if (!(mItem instanceof com.rentetia.moduledevices.model.bean.AIDetectionItemBean)) return;
    titleTv.setText(((com.rentetia.moduledevices.model.bean.AIDetectionItemBean) mItem).getTitle());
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
      // The field starts true from its initializer, so a new binding reports pending work until
      // its first pass, even though the constructor schedules none.
      return mDirty;
    }
  }
}
