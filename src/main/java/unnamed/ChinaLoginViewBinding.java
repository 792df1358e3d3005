package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout china_login_view: the views that the code reads, found by id. */
public class ChinaLoginViewBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.changeLoginTypeTv, 1);
    sViewsWithIds.put(R.id.emailLoginBtn, 2);
    sViewsWithIds.put(R.id.loginAgreementCb, 3);
    sViewsWithIds.put(R.id.loginAgreementLayout, 4);
    sViewsWithIds.put(R.id.loginAgreementTv, 5);
    sViewsWithIds.put(R.id.loginInputLayout, 6);
    sViewsWithIds.put(R.id.loginTitleLayout, 7);
    sViewsWithIds.put(R.id.rvGridLogin, 8);
  }
  public final android.widget.TextView changeLoginTypeTv;
  public final android.widget.TextView emailLoginBtn;
  public final android.widget.CheckBox loginAgreementCb;
  public final android.widget.FrameLayout loginAgreementLayout;
  public final android.widget.TextView loginAgreementTv;
  public final android.widget.FrameLayout loginInputLayout;
  public final android.widget.FrameLayout loginTitleLayout;
  public final androidx.recyclerview.widget.RecyclerView rvGridLogin;

  public ChinaLoginViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public ChinaLoginViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.changeLoginTypeTv = (android.widget.TextView) bindings[1];
    this.emailLoginBtn = (android.widget.TextView) bindings[2];
    this.loginAgreementCb = (android.widget.CheckBox) bindings[3];
    this.loginAgreementLayout = (android.widget.FrameLayout) bindings[4];
    this.loginAgreementTv = (android.widget.TextView) bindings[5];
    this.loginInputLayout = (android.widget.FrameLayout) bindings[6];
    this.loginTitleLayout = (android.widget.FrameLayout) bindings[7];
    this.rvGridLogin = (androidx.recyclerview.widget.RecyclerView) bindings[8];
    setRootTag(root);
  }

  public static ChinaLoginViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChinaLoginViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.china_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChinaLoginViewBinding bind(View view) {
    return new ChinaLoginViewBinding(DataBindingUtil.getDefaultComponent(), view);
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
