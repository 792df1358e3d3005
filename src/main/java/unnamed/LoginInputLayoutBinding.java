/*
 * Holds direct references to the views of the shared login input block, each found once by id in
 * the constructor. Pages read and change these views through the fields. The binding writes
 * nothing to them itself, since it has no variables and an empty executeBindings.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_layout_login_input: the account, password and main button of a login page; requestCodeBtn is the main button (id loginBtn): log in, or send the code. */
public class LoginInputLayoutBinding extends ViewDataBinding {
  public final android.view.View phoneLayout;
  public final android.widget.TextView areaCodeTv;
  public final android.widget.EditText phoneEt;
  public final android.widget.EditText emailEt;
  public final android.widget.EditText passwordEt;
  public final android.widget.TextView forgetPasswordTv;
  public final android.widget.TextView requestCodeBtn;

  public LoginInputLayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each lookup returns null when the inflated layout has no view with that id. A view of
    // another class makes the generic findViewById throw ClassCastException on assignment.
    this.phoneLayout = root.findViewById(R.id.phoneLayout);
    this.areaCodeTv = root.findViewById(R.id.areaCodeTv);
    this.phoneEt = root.findViewById(R.id.phoneEt);
    this.emailEt = root.findViewById(R.id.emailEt);
    this.passwordEt = root.findViewById(R.id.passwordEt);
    this.forgetPasswordTv = root.findViewById(R.id.forgetPasswordTv);
    this.requestCodeBtn = root.findViewById(R.id.loginBtn);
    setRootTag(root);
  }

  public static LoginInputLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it only lends layout params to
   * the inflated root.
   */
  public static LoginInputLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_account_layout_login_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginInputLayoutBinding bind(View view) {
    return new LoginInputLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Always false: with no variables there is never a pending rebind to report.
    return false;
  }
}
