/*
 * Inflates m_cs_item_menu_other_binding and binds one MenuInfoBean to menuTitleTv. setItem stores
 * the bean, marks bit 0 dirty and requests a rebind. executeBindings later takes and clears the
 * flags under the lock and, if bit 0 was set and the item is non-null, writes the item's name into
 * the title. The flags start with every bit set, so the first pass after construction applies
 * whatever item is present.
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

/** Binding for layout m_cs_item_menu_other_binding: the views that the code reads, found by id. */
public class CsItemMenuOtherBindingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.menuTitleTv, 1);
  }
  public final androidx.appcompat.widget.AppCompatTextView menuTitleTv;
  /**
   * Read by executeBindings when it runs, not when setItem is called, so the last item set before
   * a pass is the one shown.
   */
  protected com.rentetia.modulecloudslice.model.bean.MenuInfoBean mItem;
  /** Bit 0: the item (its title). */
  private long mDirtyFlags = -1L;

  public CsItemMenuOtherBindingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public CsItemMenuOtherBindingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.menuTitleTv = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    setRootTag(root);
  }

  public void setItem(com.rentetia.modulecloudslice.model.bean.MenuInfoBean item) {
    this.mItem = item;
    // The flag is set under the same lock that executeBindings uses to read and clear it, so a
    // mark made during a pass survives for the next one.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  public com.rentetia.modulecloudslice.model.bean.MenuInfoBean getItem() {
    return mItem;
  }

  public static CsItemMenuOtherBindingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemMenuOtherBindingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_menu_other_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemMenuOtherBindingBinding bind(View view) {
    return new CsItemMenuOtherBindingBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so the item can be set only by calling setItem, not through
    // setVariable.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Takes a snapshot, then clears. Marks added after this point request a new pass rather than
      // being wiped by this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    com.rentetia.modulecloudslice.model.bean.MenuInfoBean item = mItem;
    // A null item leaves the title's previous text in place. For example, setItem(null) after a
    // bean named "A" still shows "A".
    if ((dirtyFlags & 0x1L) != 0 && item != null) {
      this.menuTitleTv.setText(item.getName());
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only bit 0, the one piece of state this binding has, so the next pass re-applies the
      // title.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first pass, because the flags start at -1. It is true
      // again after any setItem or invalidateAll, until the next pass runs.
      return mDirtyFlags != 0;
    }
  }
}
