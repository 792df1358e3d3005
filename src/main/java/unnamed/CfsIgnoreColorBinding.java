/*
 * Binds the cfs_ignore_color layout and switches its parts by a count. setCount stores the value,
 * marks the binding dirty and requests a rebind; executeBindings then reads the stored value and
 * shows either the ring of the included item or the empty note. The dirty flag links the two steps
 * and answers hasPendingBindings.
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

/**
 * Binding for layout cfs_ignore_color, the auto-refill tip of a printer's filament system: the one group's ring where
 * there is one, the note that no slots refill each other where there are none (count).
 */
public class CfsIgnoreColorBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the root of an included layout, which the constructor wraps in its own binding.
    sViewsWithIds.put(R.id.includeRing, 1);
    sViewsWithIds.put(R.id.ivClose, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    // Slots 1 to 4 follow this order, and slot 0 is the root, so mapBindings needs five slots.
    sViewsWithIds.put(R.id.emptyTv, 4);
  }
  public final ItemCfsAutoBinding includeRing;
  public final android.widget.ImageView ivClose;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView emptyTv;
  /**
   * Typed Object, so any value can be stored; executeBindings treats everything except an Integer
   * as zero.
   */
  public Object mCount;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public CfsIgnoreColorBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public CfsIgnoreColorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The included layout gets its own binding built from its root view, so its fields are reached
    // through includeRing.
    this.includeRing = ItemCfsAutoBinding.bind((View) bindings[1]);
    this.ivClose = (android.widget.ImageView) bindings[2];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.emptyTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static CfsIgnoreColorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CfsIgnoreColorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cfs_ignore_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CfsIgnoreColorBinding bind(View view) {
    return new CfsIgnoreColorBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setCount(Object count) {
    this.mCount = count;
    // Every read and write of mDirty happens under this binding's lock.
    synchronized (this) {
      mDirty = true;
    }
    // Schedules executeBindings, which applies the stored count to the views.
    requestRebind();
  }

  public Object getCount() {
    return mCount;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false, so the count cannot be set by variable id; it can only be set through
    // setCount.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before the views are touched, so a setCount call that arrives during this pass
      // marks the binding dirty again.
      mDirty = false;
    }
    // null or a non-Integer value counts as 0. Example: setCount(null) shows emptyTv and hides the
    // ring.
    int count = mCount instanceof Integer ? (Integer) mCount : 0;
    // Example: a count of 1 shows the ring and hides emptyTv, while a count of 3 hides both the
    // ring and emptyTv.
    includeRing.getRoot().setVisibility(count == 1 ? View.VISIBLE : View.GONE);
    emptyTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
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
      // True from construction until the first executeBindings, so the first pending-bindings pass
      // always applies the count.
      return mDirty;
    }
  }
}
