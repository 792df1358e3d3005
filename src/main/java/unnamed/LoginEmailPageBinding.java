/*
 * Binds the email login page and exposes its two included layouts as nested bindings: the title
 * block and the shared input block with the email and password fields. The constructor finds each
 * include by id in the inflated root and binds it before tagging the root. The nested bindings
 * therefore exist as soon as inflate or bind returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_page_login_email: the email and password page (ForeignInputView). */
public class LoginEmailPageBinding extends ViewDataBinding {
  public final LoginTitleLayoutBinding loginTitleLayout;
  public final LoginInputLayoutBinding loginInputLayout;

  public LoginEmailPageBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Both ids must be present in the page's layout; the nested bind receives whatever
    // findViewById returns, which is null for a missing id.
    this.loginTitleLayout = LoginTitleLayoutBinding.bind(root.findViewById(R.id.loginTitleLayout));
    this.loginInputLayout = LoginInputLayoutBinding.bind(root.findViewById(R.id.loginInputLayout));
    setRootTag(root);
  }

  public static LoginEmailPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginEmailPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_account_page_login_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginEmailPageBinding bind(View view) {
    return new LoginEmailPageBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every set call reports false.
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
