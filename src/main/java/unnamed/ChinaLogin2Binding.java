/*
 * Exposes the two included layouts of m_account_page_china_login2, each wrapped in its own binding
 * class. The constructor finds each include's root by id and binds it, so it needs neither
 * mapBindings nor an id table.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_page_china_login2: the China build's email page (ChinaEmailView). */
public class ChinaLogin2Binding extends ViewDataBinding {
  public final LoginTitleLayoutBinding loginTitleLayout;
  public final LoginInputLayoutBinding loginInputLayout;

  public ChinaLogin2Binding(DataBindingComponent bindingComponent, View root) {
    // Zero observed fields, since the layout declares no variables; setVariable accordingly
    // rejects every id.
    super(bindingComponent, root, 0);
    // Both include ids must be present in the inflated layout, because findViewById returns null
    // for an id it does not find.
    this.loginTitleLayout = LoginTitleLayoutBinding.bind(root.findViewById(R.id.loginTitleLayout));
    this.loginInputLayout = LoginInputLayoutBinding.bind(root.findViewById(R.id.loginInputLayout));
    setRootTag(root);
  }

  public static ChinaLogin2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation and must be non-null when
   * attachToParent is true.
   */
  public static ChinaLogin2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_account_page_china_login2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChinaLogin2Binding bind(View view) {
    return new ChinaLogin2Binding(DataBindingUtil.getDefaultComponent(), view);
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
