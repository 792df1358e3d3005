/*
 * Holds the eleven views of a device filter dialog and three binding variables: a cancel listener,
 * a confirm listener and a DevicesFilterViewModel. The views arrive through the constructor in a
 * fixed order. The variables are stored by the setters that a concrete subclass implements, and
 * the getters here return the fields those setters write. inflate builds the dialog's layout and
 * returns its binding.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.R;

/** Generated parent of DevicesFilterWindowBinding: the views they pass up and the variables they set. */
public abstract class BaseBindingObservable extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout constraint;
  public final androidx.recyclerview.widget.RecyclerView deviceStatusRv;
  public final androidx.appcompat.widget.AppCompatTextView deviceStatusTv;
  public final androidx.appcompat.widget.AppCompatTextView deviceTv;
  public final androidx.constraintlayout.widget.ConstraintLayout filterDeviceTypeCl;
  public final androidx.cardview.widget.CardView mModelCardview;
  public final androidx.core.widget.NestedScrollView mModelNestedscrollview2;
  /**
   * applyButton is an AppCompatImageView and cancelButton an AppCompatTextView, not Button
   * widgets; both take click listeners like any view.
   */
  public final androidx.appcompat.widget.AppCompatImageView applyButton;
  public final androidx.appcompat.widget.AppCompatTextView cancelButton;
  public final androidx.appcompat.widget.AppCompatTextView resetTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelTitleTv;

  /**
   * Views are taken in field order: view0 is constraint and view10 is sortModelTitleTv.
   */
  protected BaseBindingObservable(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.recyclerview.widget.RecyclerView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.constraintlayout.widget.ConstraintLayout view4,
      androidx.cardview.widget.CardView view5,
      androidx.core.widget.NestedScrollView view6,
      androidx.appcompat.widget.AppCompatImageView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10) {
    super(bindingComponent, root, localFieldCount);
    this.constraint = view0;
    this.deviceStatusRv = view1;
    this.deviceStatusTv = view2;
    this.deviceTv = view3;
    this.filterDeviceTypeCl = view4;
    this.mModelCardview = view5;
    this.mModelNestedscrollview2 = view6;
    this.applyButton = view7;
    this.cancelButton = view8;
    this.resetTv = view9;
    this.sortModelTitleTv = view10;
  }

  /**
   * Read by the getters below and left null until the subclass's setters assign them.
   */
  protected View.OnClickListener mCancelListener;
  protected View.OnClickListener mConfirmListener;
  protected com.rentetia.moduledevices.module.group.window.DevicesFilterViewModel mViewModel;

  public static BaseBindingObservable inflate(LayoutInflater inflater) {
    // Inflates m_devices_dialog_filter with no parent and returns the binding that data binding
    // maps to that layout. The generic result is cast to this type, so that binding must extend
    // BaseBindingObservable.
    return DataBindingUtil.inflate(inflater, R.layout.m_devices_dialog_filter, null, false);
  }

  public View.OnClickListener getCancelListener() { return mCancelListener; }

  public View.OnClickListener getConfirmListener() { return mConfirmListener; }

  public com.rentetia.moduledevices.module.group.window.DevicesFilterViewModel getViewModel() { return mViewModel; }

  public abstract void setCancelListener(View.OnClickListener value);

  public abstract void setConfirmListener(View.OnClickListener value);

  public abstract void setViewModel(com.rentetia.moduledevices.module.group.window.DevicesFilterViewModel value);
}
