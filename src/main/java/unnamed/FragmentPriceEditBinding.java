package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout fragment_price_edit: the views that the code reads, found by id. */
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
  public final androidx.constraintlayout.widget.ConstraintLayout clReson;
  public final android.widget.EditText etPrice;
  public final android.widget.ScrollView modelPriceEditCl;
  public final android.widget.TextView titleBar;
  public final android.widget.TextView tvPriceHint;
  public final android.widget.TextView tvSubmit;
  public Object mAgreementClickListener;
  public Object mViewModel;

  public FragmentPriceEditBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public FragmentPriceEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clReson = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.etPrice = (android.widget.EditText) bindings[2];
    this.modelPriceEditCl = (android.widget.ScrollView) bindings[3];
    this.titleBar = (android.widget.TextView) bindings[4];
    this.tvPriceHint = (android.widget.TextView) bindings[5];
    this.tvSubmit = (android.widget.TextView) bindings[6];
    setRootTag(root);
    // The price field is bound both ways to the view model's package total (in hundredths).
    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPrice, null, null, null, etPriceandroidTextAttrChanged);
  }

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
  }

  public Object getAgreementClickListener() {
    return mAgreementClickListener;
  }


  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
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
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
