/*
 * Shows one DownGroupDbInfo as a single TextView holding its group's formatted name. setItem
 * stores the item, sets bit 0 of mDirtyFlags and asks for a rebind, while invalidateAll sets bit
 * 1. executeBindings reads the flags and resets them to zero under the lock, then writes the text
 * if either bit was set. The inflate overloads end in bind, which builds the binding from the
 * view's tags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_down_group_zip, a download group row of the download centre
 * (DownGroupListFragment binds its DownGroupDbInfo as item): the archive's name, the group's formatName, as
 * the downloading page's group row (DownloadItemBinding) shows it.
 */
public class ItemDownGroupZipBinding extends ViewDataBinding {
  /**
   * Left empty because nameTv is found by its binding tag rather than by an id, so no id needs a
   * slot.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  public final TextView nameTv;
  protected com.rentetia.libdb.bean.DownGroupDbInfo mItem;
  /** Bit 0: the item; bit 1: rebind everything. */
  private long mDirtyFlags = -1L;

  public ItemDownGroupZipBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: index 0 for the root and index 1 for the tagged nameTv that the next constructor
    // reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ItemDownGroupZipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.nameTv = (TextView) bindings[1];
    // Clears the tag that mapBindings used to find nameTv, now that the field holds the view.
    this.nameTv.setTag(null);
    setRootTag(root);
    // Sets the flags to bit 1, so the first pass writes the text even before an item arrives; with
    // mItem still null that text is null.
    invalidateAll();
  }

  public static ItemDownGroupZipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDownGroupZipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_down_group_zip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDownGroupZipBinding bind(View view) {
    return new ItemDownGroupZipBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only BR.item is taken; any other id returns false, which tells the caller this layout has no
    // such variable.
    if (BR.item == variableId) {
      setItem((com.rentetia.libdb.bean.DownGroupDbInfo) variable);
      return true;
    }
    return false;
  }

  public void setItem(com.rentetia.libdb.bean.DownGroupDbInfo item) {
    // The field is written before the flag is raised, so the pass that bit 0 triggers reads the
    // new item.
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  public com.rentetia.libdb.bean.DownGroupDbInfo getItem() {
    return mItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing under one lock means a setItem that lands after this point leaves its
      // bit set for the next pass instead of being lost.
      mDirtyFlags = 0L;
    }
    com.rentetia.libdb.bean.DownGroupDbInfo item = mItem;
    // Mask 0x3 covers both bits: after the constructor the flags are 0x2 and the text is written;
    // after setItem they are 0x1 and it is written again.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null item gives null text, which empties the view rather than keeping the previous row's
      // name.
      TextViewBindingAdapter.setText(this.nameTv, item != null ? item.getGroup().getFormatName() : null);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while any bit is left: -1 before the constructor finishes, 0x2 or 0x1 until the next
      // executeBindings resets it to 0.
      return mDirtyFlags != 0;
    }
  }
}
