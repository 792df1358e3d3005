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
 * Binding for layout fragment_price_edit, the price page of a published model (EditPriceFragment): the package price
 * (the view model's total, in the field and read back from it) with what it comes to in money and the rate, the
 * reason for a new price (the view model's remark, read back too) and the purchase agreement, which taps through the
 * agreement listener.
 */
public class FragmentPriceEditBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cl_reson, 1);
    sViewsWithIds.put(R.id.etPrice, 2);
    sViewsWithIds.put(R.id.modelPriceEditCl, 3);
    sViewsWithIds.put(R.id.titleBar, 4);
    sViewsWithIds.put(R.id.tvPriceHint, 5);
    sViewsWithIds.put(R.id.tv_submit, 6);
  }
  /** The price in money, the rate, the reason field and the agreement (tagged binding_7..10 in the layout). */
  public final android.widget.TextView moneyTv;
  public final android.widget.TextView rateTv;
  public final android.widget.EditText remarkEt;
  public final android.widget.TextView agreementTv;
  public final androidx.constraintlayout.widget.ConstraintLayout clReson;
  public final android.widget.EditText etPrice;
  public final android.widget.ScrollView modelPriceEditCl;
  public final android.widget.TextView titleBar;
  public final android.widget.TextView tvPriceHint;
  public final android.widget.TextView tvSubmit;
  public Object mAgreementClickListener;
  public Object mViewModel;
  /** Set by the setters and by changes of the view model, cleared when the page is drawn. */
  private boolean mDirty = true;

  public FragmentPriceEditBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public FragmentPriceEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Observed: 0 the view model.
    super(bindingComponent, root, 1);
    this.clReson = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.etPrice = (android.widget.EditText) bindings[2];
    this.modelPriceEditCl = (android.widget.ScrollView) bindings[3];
    this.titleBar = (android.widget.TextView) bindings[4];
    this.tvPriceHint = (android.widget.TextView) bindings[5];
    this.tvSubmit = (android.widget.TextView) bindings[6];
    this.moneyTv = (android.widget.TextView) bindings[7];
    this.rateTv = (android.widget.TextView) bindings[8];
    this.remarkEt = (android.widget.EditText) bindings[9];
    this.agreementTv = (android.widget.TextView) bindings[10];
    setRootTag(root);
    // The price field is bound both ways to the view model's package total (in hundredths).
    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPrice, null, null, null, etPriceandroidTextAttrChanged);
    // The reason field is bound both ways to the view model's remark.
    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkEt, null, null, null, remarkEtandroidTextAttrChanged);
  }

  private final androidx.databinding.InverseBindingListener remarkEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      if (mViewModel instanceof GroupModelEditViewModel) {
        ((GroupModelEditViewModel) mViewModel).setRemark(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(remarkEt));
      }
    }
  };

  private final androidx.databinding.InverseBindingListener etPriceandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPrice);
      if (mViewModel instanceof GroupModelEditViewModel) {
        long price = 0L;
        try {
          price = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
          // An empty field (or one the digit filter let nothing into) is a price of 0.
        }
        ((GroupModelEditViewModel) mViewModel).updateTotalPrice(price);
      }
    }
  };

  public static FragmentPriceEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPriceEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_price_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPriceEditBinding bind(View view) {
    return new FragmentPriceEditBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setAgreementClickListener(Object agreementClickListener) {
    this.mAgreementClickListener = agreementClickListener;
    markDirty();
  }

  public Object getAgreementClickListener() {
    return mAgreementClickListener;
  }


  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    updateRegistration(0, viewModel instanceof androidx.databinding.Observable ? (androidx.databinding.Observable) viewModel : null);
    markDirty();
  }

  private void markDirty() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    agreementTv.setOnClickListener(mAgreementClickListener instanceof View.OnClickListener ? (View.OnClickListener) mAgreementClickListener : null);
    if (!(mViewModel instanceof GroupModelEditViewModel)) return;
    GroupModelEditViewModel model = (GroupModelEditViewModel) mViewModel;
    androidx.databinding.adapters.TextViewBindingAdapter.setText(etPrice, String.valueOf(model.getTotalPrice()));
    moneyTv.setText(model.formatPrice(model.getTotalPrice()));
    rateTv.setText(model.getExchangeRateHint(getRoot().getContext()));
    androidx.databinding.adapters.TextViewBindingAdapter.setText(remarkEt, model.getRemark());
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
