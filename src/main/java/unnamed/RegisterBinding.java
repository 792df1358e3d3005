/*
 * Gives the register screen's code final fields for its twenty-eight views. These include the
 * account, code and password inputs, the clear and show-password icons, and the area-code row. The
 * password rule texts, the agreement check area and the next button are covered too. bind walks
 * the root once and fills an array according to the id table, then the three-argument constructor
 * casts each slot into its field. No variables or observed fields are declared, so a rebind
 * changes no view.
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

/** Binding for layout register: the views that the code reads, found by id. */
public class RegisterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots run from 1 to 28 with no gaps. For example, R.id.etPassword maps to 6, which the
    // constructor reads into etPassword as an EditText.
    sViewsWithIds.put(R.id.chbRegisterAgree, 1);
    sViewsWithIds.put(R.id.chbRegisterAgreeLayout, 2);
    sViewsWithIds.put(R.id.chbRegisterAgreeTouchArea, 3);
    sViewsWithIds.put(R.id.etAccount, 4);
    sViewsWithIds.put(R.id.etCode, 5);
    sViewsWithIds.put(R.id.etPassword, 6);
    sViewsWithIds.put(R.id.ivProtocolCheckbox, 7);
    sViewsWithIds.put(R.id.ivRegisterAccountClear, 8);
    sViewsWithIds.put(R.id.ivRegisterPasswordClear, 9);
    sViewsWithIds.put(R.id.llChbRegisterAgree, 10);
    sViewsWithIds.put(R.id.llPhoneAreaLayout, 11);
    sViewsWithIds.put(R.id.llRegisterAgreeLayout, 12);
    sViewsWithIds.put(R.id.nextBtn, 13);
    sViewsWithIds.put(R.id.passwordHideIv, 14);
    sViewsWithIds.put(R.id.passwordHideIv1, 15);
    sViewsWithIds.put(R.id.phoneCodeTypeDivider, 16);
    sViewsWithIds.put(R.id.tvAgreement, 17);
    sViewsWithIds.put(R.id.tvAreaCode, 18);
    sViewsWithIds.put(R.id.tvGetValidateCode, 19);
    sViewsWithIds.put(R.id.tvRegisterAreaName, 20);
    sViewsWithIds.put(R.id.tvRegisterSetRuleCount, 21);
    sViewsWithIds.put(R.id.tvRegisterSetRuleLetter, 22);
    sViewsWithIds.put(R.id.tvRegisterSetRuleNumber, 23);
    sViewsWithIds.put(R.id.tvRegisterType, 24);
    sViewsWithIds.put(R.id.tvTipSelectAgree, 25);
    // accountIcon, passwordInput2 and registerCL come after the alphabetical run of ids, but they
    // still take the next slots, 26 to 28.
    sViewsWithIds.put(R.id.accountIcon, 26);
    sViewsWithIds.put(R.id.passwordInput2, 27);
    sViewsWithIds.put(R.id.registerCL, 28);
  }
  /**
   * chbRegisterAgree, chbRegisterAgreeTouchArea, passwordHideIv1, phoneCodeTypeDivider and
   * registerCL are typed as plain View. Only View methods are available on them without a further
   * cast.
   */
  public final android.view.View chbRegisterAgree;
  public final android.widget.FrameLayout chbRegisterAgreeLayout;
  public final android.view.View chbRegisterAgreeTouchArea;
  public final android.widget.EditText etAccount;
  public final android.widget.EditText etCode;
  public final android.widget.EditText etPassword;
  public final android.widget.ImageView ivProtocolCheckbox;
  public final android.widget.ImageView ivRegisterAccountClear;
  public final android.widget.ImageView ivRegisterPasswordClear;
  public final android.widget.LinearLayout llChbRegisterAgree;
  public final android.widget.FrameLayout llPhoneAreaLayout;
  public final android.widget.FrameLayout llRegisterAgreeLayout;
  public final android.widget.TextView nextBtn;
  public final android.widget.ImageView passwordHideIv;
  public final android.view.View passwordHideIv1;
  public final android.view.View phoneCodeTypeDivider;
  /**
   * tvAgreement is a QMUISpanTouchFixTextView, so the layout must place that class or a subclass
   * under R.id.tvAgreement.
   */
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView tvAgreement;
  public final android.widget.TextView tvAreaCode;
  public final android.widget.TextView tvGetValidateCode;
  public final android.widget.TextView tvRegisterAreaName;
  public final android.widget.TextView tvRegisterSetRuleCount;
  public final android.widget.TextView tvRegisterSetRuleLetter;
  public final android.widget.TextView tvRegisterSetRuleNumber;
  public final android.widget.TextView tvRegisterType;
  public final android.widget.TextView tvTipSelectAgree;
  public final android.widget.ImageView accountIcon;
  public final android.widget.EditText passwordInput2;
  public final android.view.View registerCL;

  public RegisterBinding(DataBindingComponent bindingComponent, View root) {
    // Twenty-nine slots are needed so that index 28 fits. An id missing under root leaves its slot
    // null, and the matching field null too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
  }

  public RegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // With 0 local fields, nothing observable is registered, which matches onFieldChange returning
    // false.
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the view found under that id is of another type. The
    // layout and the field types must therefore change together.
    this.chbRegisterAgree = (android.view.View) bindings[1];
    this.chbRegisterAgreeLayout = (android.widget.FrameLayout) bindings[2];
    this.chbRegisterAgreeTouchArea = (android.view.View) bindings[3];
    this.etAccount = (android.widget.EditText) bindings[4];
    this.etCode = (android.widget.EditText) bindings[5];
    this.etPassword = (android.widget.EditText) bindings[6];
    this.ivProtocolCheckbox = (android.widget.ImageView) bindings[7];
    this.ivRegisterAccountClear = (android.widget.ImageView) bindings[8];
    this.ivRegisterPasswordClear = (android.widget.ImageView) bindings[9];
    this.llChbRegisterAgree = (android.widget.LinearLayout) bindings[10];
    this.llPhoneAreaLayout = (android.widget.FrameLayout) bindings[11];
    this.llRegisterAgreeLayout = (android.widget.FrameLayout) bindings[12];
    this.nextBtn = (android.widget.TextView) bindings[13];
    this.passwordHideIv = (android.widget.ImageView) bindings[14];
    this.passwordHideIv1 = (android.view.View) bindings[15];
    this.phoneCodeTypeDivider = (android.view.View) bindings[16];
    this.tvAgreement = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[17];
    this.tvAreaCode = (android.widget.TextView) bindings[18];
    this.tvGetValidateCode = (android.widget.TextView) bindings[19];
    this.tvRegisterAreaName = (android.widget.TextView) bindings[20];
    this.tvRegisterSetRuleCount = (android.widget.TextView) bindings[21];
    this.tvRegisterSetRuleLetter = (android.widget.TextView) bindings[22];
    this.tvRegisterSetRuleNumber = (android.widget.TextView) bindings[23];
    this.tvRegisterType = (android.widget.TextView) bindings[24];
    this.tvTipSelectAgree = (android.widget.TextView) bindings[25];
    this.accountIcon = (android.widget.ImageView) bindings[26];
    this.passwordInput2 = (android.widget.EditText) bindings[27];
    this.registerCL = (android.view.View) bindings[28];
    // Tags the root with this binding so it can be found from the view afterwards.
    setRootTag(root);
  }

  public static RegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false and added by hand only when attachToParent is
    // true. Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegisterBinding bind(View view) {
    // Uses the default binding component from DataBindingUtil, which is null unless one has been
    // set.
    return new RegisterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, so setVariable reports false for every one.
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
    // Schedules a pass of executeBindings, which is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because there are no bindings to run.
    return false;
  }
}
