/*
 * Binds china_login_view. It exposes eight fields: six plain views found by id, and the input and
 * title includes, each wrapped in its own binding. The constructor does all the lookups, tags the
 * root and registers zero observed fields, and the inflate and bind helpers reach it through
 * DataBindingUtil's default component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout china_login_view: the China build's first login page (LoginChinaView). */
public class ChinaLoginViewBinding extends ViewDataBinding {
  /**
   * The fields are final and assigned only in the constructor. Any id the layout lacks comes back
   * from findViewById as null and stays null for the life of the binding.
   */
  public final android.widget.TextView changeLoginTypeTv;
  public final android.widget.TextView emailLoginBtn;
  public final android.widget.CheckBox loginAgreementCb;
  public final android.view.View loginAgreementLayout;
  /**
   * The agreement text is typed as the QMUI span-touch text view, so the view with this id in the
   * layout must be of that class.
   */
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView loginAgreementTv;
  public final LoginInputLayoutBinding loginInputLayout;
  public final LoginTitleLayoutBinding loginTitleLayout;
  public final androidx.recyclerview.widget.RecyclerView rvGridLogin;

  public ChinaLoginViewBinding(DataBindingComponent bindingComponent, View root) {
    // With zero local fields, onFieldChange returns false for every change.
    super(bindingComponent, root, 0);
    this.changeLoginTypeTv = root.findViewById(R.id.changeLoginTypeTv);
    this.emailLoginBtn = root.findViewById(R.id.emailLoginBtn);
    this.loginAgreementCb = root.findViewById(R.id.loginAgreementCb);
    this.loginAgreementLayout = root.findViewById(R.id.loginAgreementLayout);
    this.loginAgreementTv = root.findViewById(R.id.loginAgreementTv);
    // The include root is found by id and then bound, so the nested binding shares this layout's
    // views instead of inflating copies of them.
    this.loginInputLayout = LoginInputLayoutBinding.bind(root.findViewById(R.id.loginInputLayout));
    this.loginTitleLayout = LoginTitleLayoutBinding.bind(root.findViewById(R.id.loginTitleLayout));
    this.rvGridLogin = root.findViewById(R.id.rvGridLogin);
    setRootTag(root);
  }

  public static ChinaLoginViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes the layout params during inflation; a null parent works only with
   * attachToParent false.
   */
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

  /**
   * The rebind that invalidateAll schedules runs an empty executeBindings, so there is never
   * pending work to report.
   */
  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
