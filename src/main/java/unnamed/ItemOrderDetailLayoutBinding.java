/*
 * Shows one file of an order in a row. setOrderChild and setOrder store their argument, set a
 * dirty bit under the object's lock and request a rebind. executeBindings takes and clears those
 * bits and, if any is set, rewrites all three views from both stored values, so the setters may
 * run in either order.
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

import com.rentetia.modulemodel.model.bean.ModelOrderChildBean;
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean;
import com.rentetia.modulemodel.model.bean.PricingType;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_order_detail_layout, made by the data binder mapper: the ModelOrderDetailItemBinding
 * that ModelOrderDetailAdapter casts to. It shows the file's name and size, and its price when the order is priced by
 * the file (the adapter sets the cover itself).
 */
public class ItemOrderDetailLayoutBinding extends ModelOrderDetailItemBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /** Bit 0: the file; bit 1: the order; bit 2: rebind everything. */
  private long mDirtyFlags = -1L;

  public ItemOrderDetailLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the views tagged for binding land in slots 1 to 3, and the id map is empty.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ItemOrderDetailLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
    // Clears the binding tags used for mapping so they do not stay on the views.
    this.nameTv.setTag(null);
    this.sizeTv.setTag(null);
    this.priceTv.setTag(null);
    setRootTag(root);
    // Marks the row dirty so the first pass fills the views even before any setter runs.
    invalidateAll();
  }

  public static ItemOrderDetailLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOrderDetailLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_order_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderDetailLayoutBinding bind(View view) {
    return new ItemOrderDetailLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so the order and the file reach this binding only through the
    // typed setters.
    return false;
  }

  @Override
  public void setOrderChild(Object orderChild) {
    this.mOrderChild = orderChild;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  public void setOrder(Object order) {
    this.mOrder = order;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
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
      dirtyFlags = mDirtyFlags;
      // Because the flags are cleared inside the lock, a setter racing this pass sets a fresh bit
      // for the next pass instead of losing it.
      mDirtyFlags = 0L;
    }
    if ((dirtyFlags & 0x7L) == 0) return;
    // Values of other types count as absent, which clears the name and size text.
    ModelOrderChildBean child = mOrderChild instanceof ModelOrderChildBean ? (ModelOrderChildBean) mOrderChild : null;
    ModelOrderInfoBean order = mOrder instanceof ModelOrderInfoBean ? (ModelOrderInfoBean) mOrder : null;
    TextViewBindingAdapter.setText(nameTv, child != null ? child.getFileName() : null);
    TextViewBindingAdapter.setText(sizeTv, child != null ? ClipboardUtils.formatFileSize(child.getFileSize()) : null);
    // Example: with no order set, or a pricing method other than TYPE_SINGLE's value, byFile is
    // false and the price view is GONE, though its text is still set below.
    boolean byFile = order != null && order.getPricingMethod() == PricingType.TYPE_SINGLE.getV();
    priceTv.setVisibility(byFile ? View.VISIBLE : View.GONE);
    TextViewBindingAdapter.setText(priceTv, child != null ? ClipboardUtils.formatCount(child.getPrice()) : null);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigned rather than or-ed; 0x4 alone passes the 0x7 mask, so the next pass rewrites
      // everything.
      mDirtyFlags = 0x4L;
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
