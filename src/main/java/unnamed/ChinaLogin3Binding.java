/*
 * Binds m_account_page_china_login3. The included title layout is wrapped through its own binding,
 * and the code field, the get-code text and the login button are taken straight from the root by
 * id. The inflate and bind paths all end in the single constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_page_china_login3: the page to type the login code sent to a phone (RegisterCodeView). */
public class ChinaLogin3Binding extends ViewDataBinding {
  /**
   * Each field is set exactly once in the constructor. A view missing from the layout leaves its
   * field null, because findViewById returns null for it.
   */
  public final LoginTitleLayoutBinding loginTitleLayout;
  public final android.widget.EditText codeEt;
  public final androidx.appcompat.widget.AppCompatTextView getCodeTv;
  public final android.widget.TextView loginBtn;

  public ChinaLogin3Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each lookup stands on its own, so the order of these assignments does not affect the result.
    this.loginTitleLayout = LoginTitleLayoutBinding.bind(root.findViewById(R.id.loginTitleLayout));
    this.codeEt = root.findViewById(R.id.codeEt);
    this.getCodeTv = root.findViewById(R.id.getCodeTv);
    this.loginBtn = root.findViewById(R.id.loginBtn);
    setRootTag(root);
  }

  public static ChinaLogin3Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater lets it build layout params from the parent without adding the
   * view. attachToParent true then needs a non-null parent for addView.
   */
  public static ChinaLogin3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_account_page_china_login3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChinaLogin3Binding bind(View view) {
    return new ChinaLogin3Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * No variable id is accepted, so callers fill these views directly rather than through data
   * binding.
   */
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
