/*
 * Inflates m_model_layout_coupon_simple_item and fills five text views from a coupon handed to
 * setCoupon. setCoupon and invalidateAll set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears the flags under the lock, and writes the texts only when
 * a bit is set and the coupon is a CouponInfoEntity.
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

import com.rentetia.modulemodel.model.bean.CouponInfoEntity;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_layout_coupon_simple_item, made by the data binder mapper: the CouponItemBinding that the
 * coupon rows cast to. It shows the coupon's worth, name, the order sum it needs, its last valid day and whether it
 * can still be taken (receiveStatus 2 taken, 3 taken and more to take, 4 none left, else to take).
 */
public class LayoutCouponSimpleItemBinding extends CouponItemBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /** Bit 0: the coupon; bit 1: rebind everything. */
  private long mDirtyFlags = -1L;

  public LayoutCouponSimpleItemBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, of which 1 to 5 are cast to the TextViews passed to CouponItemBinding; the id map
    // is empty.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public LayoutCouponSimpleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
        (TextView) bindings[4], (TextView) bindings[5]);
    this.valueTv.setTag(null);
    this.nameTv.setTag(null);
    this.reachTv.setTag(null);
    this.validTv.setTag(null);
    this.statusTv.setTag(null);
    setRootTag(root);
    // Sets bit 1 so the first pass binds. If no coupon exists yet, that pass returns early with
    // the flags cleared, and a later setCoupon sets bit 0 again.
    invalidateAll();
  }

  public static LayoutCouponSimpleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutCouponSimpleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_layout_coupon_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCouponSimpleItemBinding bind(View view) {
    return new LayoutCouponSimpleItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so the coupon can only be given through setCoupon.
    return false;
  }

  @Override
  public void setCoupon(Object coupon) {
    // The field is written before the flag is set, so a pass that sees the flag also reads the new
    // coupon.
    this.mCoupon = coupon;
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
    // Example: after setCoupon the flags are 0x1, and 0x1 & 0x3 is 1, so binding goes on. A null
    // coupon or another type returns here and leaves the previous texts on screen.
    if ((dirtyFlags & 0x3L) == 0 || !(mCoupon instanceof CouponInfoEntity)) return;
    CouponInfoEntity coupon = (CouponInfoEntity) mCoupon;
    android.content.Context context = getRoot().getContext();
    TextViewBindingAdapter.setText(valueTv, ClipboardUtils.formatCount(coupon.getValue()));
    TextViewBindingAdapter.setText(nameTv, coupon.getName());
    TextViewBindingAdapter.setText(reachTv, context.getString(R.string.m_model_coupon_reach, ClipboardUtils.formatCount(coupon.getReachValue())));
    TextViewBindingAdapter.setText(validTv, context.getString(R.string.m_model_coupon_valid_until, TimeUtils.formatDate(coupon.getEffectiveEnd(), "yyyy.MM.dd")));
    int status;
    // Example: receiveStatus 3 picks m_model_coupon_receive_continue, while 0, 1 or any value
    // above 4 falls to m_model_text_get_coupon.
    switch (coupon.getReceiveStatus()) {
      case 2: status = R.string.m_model_coupon_already; break;
      case 3: status = R.string.m_model_coupon_receive_continue; break;
      case 4: status = R.string.m_model_coupon_ran_out; break;
      default: status = R.string.m_model_text_get_coupon; break;
    }
    statusTv.setText(status);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so a pending bit 0 is dropped. Both bits lead to the same full
      // pass, so nothing is lost.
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
