/*
 * Exposes the twelve views of the phone-rebinding screen: the account and code inputs, the area
 * code, the action texts and the labels. The id table gives every view a slot, and bind walks the
 * root once to fill a thirteen-entry array. The constructor then copies each slot into a final
 * field with a cast. No variables or observed fields exist, so a binding pass changes nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_fragment_rebind_phone: the views that the code reads, found by id. */
public class RebindPhoneBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 12 here match the indexes read in the constructor. For example, R.id.tvAreaCode
    // goes to slot 6 and is cast to AppCompatTextView.
    sViewsWithIds.put(R.id.accountEt, 1);
    sViewsWithIds.put(R.id.etCodeBorder, 2);
    sViewsWithIds.put(R.id.etPhoneBorder, 3);
    sViewsWithIds.put(R.id.ivPhone, 4);
    sViewsWithIds.put(R.id.nextBtn, 5);
    sViewsWithIds.put(R.id.tvAreaCode, 6);
    sViewsWithIds.put(R.id.clearIv, 7);
    sViewsWithIds.put(R.id.etCode, 8);
    sViewsWithIds.put(R.id.getValidateCodeTv, 9);
    sViewsWithIds.put(R.id.textPhone, 10);
    sViewsWithIds.put(R.id.textTips, 11);
    sViewsWithIds.put(R.id.tvTitle, 12);
  }
  public final android.widget.EditText accountEt;
  public final android.widget.EditText etCodeBorder;
  public final android.widget.EditText etPhoneBorder;
  public final android.widget.ImageView ivPhone;
  public final android.widget.TextView nextBtn;
  public final androidx.appcompat.widget.AppCompatTextView tvAreaCode;
  public final android.widget.ImageView clearIv;
  public final android.widget.EditText etCode;
  public final android.widget.TextView getValidateCodeTv;
  public final android.widget.TextView textPhone;
  public final android.widget.TextView textTips;
  public final android.widget.TextView tvTitle;

  public RebindPhoneBinding(DataBindingComponent bindingComponent, View root) {
    // Thirteen slots are needed so that index 12 fits. A mapped id that is not found under root
    // leaves its slot null, and so its field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public RebindPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passing 0 registers no observable fields, which fits with onFieldChange always answering
    // false.
    super(bindingComponent, root, 0);
    this.accountEt = (android.widget.EditText) bindings[1];
    // etCodeBorder and etPhoneBorder are cast to EditText. The layout must therefore hold an
    // EditText or a subclass under those ids, or construction throws ClassCastException.
    this.etCodeBorder = (android.widget.EditText) bindings[2];
    this.etPhoneBorder = (android.widget.EditText) bindings[3];
    this.ivPhone = (android.widget.ImageView) bindings[4];
    this.nextBtn = (android.widget.TextView) bindings[5];
    this.tvAreaCode = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    this.clearIv = (android.widget.ImageView) bindings[7];
    this.etCode = (android.widget.EditText) bindings[8];
    this.getValidateCodeTv = (android.widget.TextView) bindings[9];
    this.textPhone = (android.widget.TextView) bindings[10];
    this.textTips = (android.widget.TextView) bindings[11];
    this.tvTitle = (android.widget.TextView) bindings[12];
    setRootTag(root);
  }

  public static RebindPhoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RebindPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. parent is used only to add the root when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.m_account_fragment_rebind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RebindPhoneBinding bind(View view) {
    return new RebindPhoneBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules a binding pass, but executeBindings is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
