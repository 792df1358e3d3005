/*
 * Holds direct references to the title and description text views of one inflated title layout, so
 * callers can set text without further lookups. Instances come from inflate, which inflates the
 * layout first, or from bind on a view already inflated, such as one included in a larger page;
 * both paths end in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_layout_login_title: a login page's title and line under it. */
public class LoginTitleLayoutBinding extends ViewDataBinding {
  public final android.widget.TextView loginTitleTv;
  public final android.widget.TextView loginDescTv;

  public LoginTitleLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The 0 is the count of observed fields; with none, onFieldChange has nothing to react to.
    super(bindingComponent, root, 0);
    // Looked up only under root; a layout without this id leaves the field null.
    this.loginTitleTv = root.findViewById(R.id.loginTitleTv);
    this.loginDescTv = root.findViewById(R.id.loginDescTv);
    // Tags root with this binding, so the data binding library can find it from the view later.
    setRootTag(root);
  }

  public static LoginTitleLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginTitleLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout's own root rather than parent; the
    // root is then added by hand.
    View root = inflater.inflate(R.layout.m_account_layout_login_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginTitleLayoutBinding bind(View view) {
    return new LoginTitleLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
