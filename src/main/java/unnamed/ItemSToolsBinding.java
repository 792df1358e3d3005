/*
 * Shows a small-tools card. setItem stores an item, sets bit 0x1 of mDirtyFlags and asks for a
 * rebind; executeBindings later copies the item's name and formatted like count into tvDesc and
 * tvFavorNum. The three views come from the bindings array that mapBindings fills using
 * sViewsWithIds. hasPendingBindings reads the same flag under the same lock, so a new binding
 * starts out pending.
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

/** Binding for layout item_s_tools: the views that the code reads, found by id. */
public class ItemSToolsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.svgaView, 1);
    sViewsWithIds.put(R.id.tv_desc, 2);
    sViewsWithIds.put(R.id.tv_favor_num, 3);
  }
  public final com.opensource.svgaplayer.SVGAImageView svgaView;
  public final android.widget.TextView tvDesc;
  public final androidx.appcompat.widget.AppCompatTextView tvFavorNum;
  public Object mItem;
  /**
   * Starts at 0x1, so a fresh binding reports pending work before any item is set.
   */
  private long mDirtyFlags = 0x1L;

  public ItemSToolsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ItemSToolsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.svgaView = (com.opensource.svgaplayer.SVGAImageView) bindings[1];
    this.tvDesc = (android.widget.TextView) bindings[2];
    this.tvFavorNum = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    setRootTag(root);
  }

  public static ItemSToolsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSToolsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_s_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSToolsBinding bind(View view) {
    return new ItemSToolsBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(Object item) {
    this.mItem = item;
    // mItem is written before the lock is taken, so an executeBindings that takes the lock
    // afterwards reads this item.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  public Object getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every variable, so setItem is the only way to give this binding data.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag before reading mItem means a setItem that lands during this run sets the
      // flag again and gets its own rebind instead of being lost.
      mDirtyFlags = 0;
    }
    // A null item or any other type leaves both texts as they were, for example text from an
    // earlier item.
    if (mItem instanceof com.rentetia.baselibrary.model.bean.SmallToolsBean) {
      com.rentetia.baselibrary.model.bean.SmallToolsBean item = (com.rentetia.baselibrary.model.bean.SmallToolsBean) mItem;
      tvDesc.setText(item.getName());
      tvFavorNum.setText(ClipboardUtils.formatCountNullable(item.getLikeShow()));
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
