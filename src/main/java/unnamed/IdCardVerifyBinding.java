package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.moduleuser.module.id.viewmodel.IDCardImage;
import com.rentetia.sdprinter.R;

/** Binding for layout id_card_verify: the views that the code reads, found by id. */
public class IdCardVerifyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tipText, 1);
    sViewsWithIds.put(R.id.actualNameEt, 2);
    sViewsWithIds.put(R.id.idNumberEt, 3);
    sViewsWithIds.put(R.id.frontIv, 4);
    sViewsWithIds.put(R.id.reverseIv, 5);
    sViewsWithIds.put(R.id.handCoverIv, 6);
    sViewsWithIds.put(R.id.idVerifyTv, 7);
  }
  public final android.widget.TextView tipText;
  public final android.widget.EditText actualNameEt;
  public final android.widget.EditText idNumberEt;
  public final android.widget.ImageView frontIv;
  public final android.widget.ImageView reverseIv;
  public final android.widget.ImageView handCoverIv;
  public final android.widget.TextView idVerifyTv;
  public Object mViewModel;

  public IdCardVerifyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public IdCardVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tipText = (android.widget.TextView) bindings[1];
    this.actualNameEt = (android.widget.EditText) bindings[2];
    this.idNumberEt = (android.widget.EditText) bindings[3];
    this.frontIv = (android.widget.ImageView) bindings[4];
    this.reverseIv = (android.widget.ImageView) bindings[5];
    this.handCoverIv = (android.widget.ImageView) bindings[6];
    this.idVerifyTv = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static IdCardVerifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IdCardVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.id_card_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IdCardVerifyBinding bind(View view) {
    return new IdCardVerifyBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * The layout's bindings to the view model: the name and ID number fields write into its verifyBean (read at each
   * edit, as loading the status replaces it), the three card pictures pick their image, the verify button submits.
   */
  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    VerifyIdViewModel vm = (VerifyIdViewModel) viewModel;
    TextViewBindingAdapter.setTextWatcher(actualNameEt, null, null, null,
        () -> vm.getVerifyBean().setRealName(TextViewBindingAdapter.getTextString(actualNameEt)));
    TextViewBindingAdapter.setTextWatcher(idNumberEt, null, null, null,
        () -> vm.getVerifyBean().setCardId(TextViewBindingAdapter.getTextString(idNumberEt)));
    frontIv.setOnClickListener(v -> vm.selectType(IDCardImage.FRONT));
    reverseIv.setOnClickListener(v -> vm.selectType(IDCardImage.REVERSE));
    handCoverIv.setOnClickListener(v -> vm.selectType(IDCardImage.HAND));
    idVerifyTv.setOnClickListener(v -> vm.submit(v.getContext()));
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
