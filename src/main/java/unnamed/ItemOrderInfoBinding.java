/*
 * Fills one bought-model row from a ModelOrderInfoBean: model name, order id, formatted total
 * price and formatted pay time. setOrderInfo stores the bean, sets a dirty bit under the object's
 * lock and requests a rebind. executeBindings then takes and clears the bits and writes the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_order_info, made by the data binder mapper: the OrderInfoItemBinding that
 * ModelOrderAdapter (the bought models) casts to. It shows the model's name, the order number, the price and when
 * it was paid (the adapter sets the cover and the refund button itself).
 */
public class ItemOrderInfoBinding extends OrderInfoItemBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The thumbnail goes to slot 6 by id; slots 1 to 5 come from the layout's binding tags.
    sViewsWithIds.put(R.id.modelThumbnailIv, 6);
  }
  /** Bit 0: the order; bit 1: rebind everything. */
  private long mDirtyFlags = -1L;

  public ItemOrderInfoBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ItemOrderInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2],
        (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5],
        (QMUIRadiusImageView2) bindings[6]);
    this.modelNameText.setTag(null);
    this.orderNoText.setTag(null);
    this.priceText.setTag(null);
    this.statusText.setTag(null);
    this.timeText.setTag(null);
    setRootTag(root);
    // Sets the invalidate bit; the first pass still writes nothing if no bean has been set.
    invalidateAll();
  }

  public static ItemOrderInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOrderInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOrderInfoBinding bind(View view) {
    return new ItemOrderInfoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every id is refused, so the bean arrives only through setOrderInfo.
    return false;
  }

  @Override
  public void setOrderInfo(ModelOrderInfoBean orderInfo) {
    this.orderInfo = orderInfo;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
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
      mDirtyFlags = 0L;
    }
    ModelOrderInfoBean info = orderInfo;
    // A null bean returns before any write, so the views keep the text they last showed. The flags
    // are already cleared, so nothing is retried until the next set or invalidate.
    if ((dirtyFlags & 0x3L) == 0 || info == null) return;
    TextViewBindingAdapter.setText(modelNameText, info.getGroupName());
    TextViewBindingAdapter.setText(orderNoText, info.getOrderId());
    TextViewBindingAdapter.setText(priceText, ClipboardUtils.formatCount(info.getTotalPrice()));
    // Pay time is read as seconds and scaled to milliseconds with a long literal, so the product
    // is computed in long arithmetic; a time of zero or below clears the text.
    TextViewBindingAdapter.setText(timeText, info.getPayTime() > 0 ? TimeUtils.formatDate(info.getPayTime() * 1000L, "yyyy-MM-dd HH:mm") : null);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces any order bit set before; 0x2 alone still passes the 0x3 mask.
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
