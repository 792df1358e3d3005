/*
 * Gives callers the login grid list, the email button and a nested title binding for one inflated
 * first login layout. The title part is bound as its own binding on the included view, so its two
 * text views are looked up in that subtree alone. Creation goes through inflate or bind, and both
 * end in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_login_type_1_layout: the first login page elsewhere (LoginDefaultView): the platforms and the email login. */
public class LoginType1LayoutBinding extends ViewDataBinding {
  public final LoginTitleLayoutBinding loginTitleLayout;
  public final androidx.recyclerview.widget.RecyclerView rvGridLogin;
  public final android.widget.TextView emailLoginBtn;

  public LoginType1LayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The nested binding searches for its ids under the view with id loginTitleLayout, not the
    // whole page, so the title and description ids must sit inside that include.
    this.loginTitleLayout = LoginTitleLayoutBinding.bind(root.findViewById(R.id.loginTitleLayout));
    this.rvGridLogin = root.findViewById(R.id.rvGridLogin);
    this.emailLoginBtn = root.findViewById(R.id.emailLoginBtn);
    setRootTag(root);
  }

  public static LoginType1LayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginType1LayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root, not parent, before bind wraps
    // it.
    View root = inflater.inflate(R.layout.m_account_login_type_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginType1LayoutBinding bind(View view) {
    return new LoginType1LayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No layout variables are declared, so every variable id is refused with false.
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
    // There are no bindings to run, so the requested rebind only reaches the empty
    // executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
