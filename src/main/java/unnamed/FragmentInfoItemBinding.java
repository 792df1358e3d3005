/*
 * Binds one info row to a BoxDataInfo item. setItem stores the item, sets bit 0 of the dirty word
 * under the lock and asks for a rebind. The later executeBindings pass copies the title and
 * content into two text views, and shows the copy view only when the item reports isCopy. The
 * dirty word is shared by the setter, invalidateAll, hasPendingBindings and executeBindings, and
 * each reads or writes it inside synchronized(this).
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.moduledevices.model.bean.BoxDataInfo;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_devices_fragment_info_item, made by the data binder mapper: the BoxInfoItemBinding that
 * BoxInfoFragment's adapter casts to. It shows the row's title and value, and the copy button on copyable rows.
 */
public class FragmentInfoItemBinding extends BoxInfoItemBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /** Bit 0: the item; bit 1: rebind everything. */
  private long mDirtyFlags = -1L;

  public FragmentInfoItemBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: slot 0 is the root and slots 1 to 3 are the tagged text views; the empty
    // sViewsWithIds adds nothing found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public FragmentInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
    // Once the views are in the array, their binding tags have done their job and are cleared.
    this.titleTv.setTag(null);
    this.contentTv.setTag(null);
    this.copyTv.setTag(null);
    setRootTag(root);
    // Setting bit 1 here makes the first executeBindings write all three views even before any
    // item is set: with a null item the texts become null and the copy view is GONE.
    invalidateAll();
  }

  public static FragmentInfoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so bind always receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.m_devices_fragment_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInfoItemBinding bind(View view) {
    return new FragmentInfoItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, which tells the caller that this layout has no such variable.
    if (BR.item == variableId) {
      setItem((BoxDataInfo) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(BoxDataInfo item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Reading and clearing the flags under one lock means that a setItem arriving mid-pass sets
      // a fresh bit and triggers another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    BoxDataInfo item = mItem;
    // 0x3 covers both bits; for example, after setItem the flags are 0x1, 0x1 & 0x3 is nonzero,
    // and all three views are rewritten.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleTv, item != null ? item.getTitle() : null);
      TextViewBindingAdapter.setText(this.contentTv, item != null ? item.getContent() : null);
      this.copyTv.setVisibility(item != null && item.isCopy() ? View.VISIBLE : View.GONE);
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
      return mDirtyFlags != 0;
    }
  }
}
