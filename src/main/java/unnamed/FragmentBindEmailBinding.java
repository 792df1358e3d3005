/*
 * Holds fifteen views of fragment_bind_email in final fields: the email, password and code inputs,
 * their clear and visibility controls, three check texts, the code and submit buttons, a tip text
 * and the close control. The static table maps each view id to a slot from 1 to 15. The first
 * constructor has mapBindings fill a 16-slot array, and the second casts each slot into its field.
 * No variables exist, so the binding steps do nothing.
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

/** Binding for layout fragment_bind_email: the views that the code reads, found by id. */
public class FragmentBindEmailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must stay distinct and below the array size given to mapBindings; slot 0 is
    // left out and no field reads it.
    sViewsWithIds.put(R.id.btnSubmit, 1);
    sViewsWithIds.put(R.id.checkLetter, 2);
    sViewsWithIds.put(R.id.checkMaxLength, 3);
    sViewsWithIds.put(R.id.checkNumber, 4);
    sViewsWithIds.put(R.id.clearEmail, 5);
    sViewsWithIds.put(R.id.clearPassword, 6);
    sViewsWithIds.put(R.id.close, 7);
    sViewsWithIds.put(R.id.codeStyleCl, 8);
    sViewsWithIds.put(R.id.emailEdittext, 9);
    sViewsWithIds.put(R.id.passwordVisibleToggle, 10);
    sViewsWithIds.put(R.id.pwsLayout, 11);
    sViewsWithIds.put(R.id.sendEmailCode, 12);
    sViewsWithIds.put(R.id.tipMsgTv, 13);
    sViewsWithIds.put(R.id.validateCodeEdittext, 14);
    sViewsWithIds.put(R.id.validatePassword, 15);
  }
  public final android.widget.TextView btnSubmit;
  public final android.widget.TextView checkLetter;
  public final android.widget.TextView checkMaxLength;
  public final android.widget.TextView checkNumber;
  /**
   * clearEmail, clearPassword and close are typed as plain View, so callers get click and
   * visibility handling without a cast.
   */
  public final android.view.View clearEmail;
  public final android.view.View clearPassword;
  public final android.view.View close;
  public final androidx.constraintlayout.widget.ConstraintLayout codeStyleCl;
  /**
   * Typed as TextView, which still gives getText and setText; calls found only on EditText would
   * need a cast.
   */
  public final android.widget.TextView emailEdittext;
  public final android.widget.ImageView passwordVisibleToggle;
  public final android.widget.FrameLayout pwsLayout;
  public final android.widget.TextView sendEmailCode;
  public final android.widget.TextView tipMsgTv;
  public final android.widget.TextView validateCodeEdittext;
  public final android.widget.EditText validatePassword;

  public FragmentBindEmailBinding(DataBindingComponent bindingComponent, View root) {
    // 16 must stay one more than the highest slot in the table, or reading bindings[15] goes out
    // of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  public FragmentBindEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A cast that does not match the view's type in the layout throws ClassCastException; an id
    // missing from the layout leaves its slot null, and the field too.
    this.btnSubmit = (android.widget.TextView) bindings[1];
    this.checkLetter = (android.widget.TextView) bindings[2];
    this.checkMaxLength = (android.widget.TextView) bindings[3];
    this.checkNumber = (android.widget.TextView) bindings[4];
    this.clearEmail = (android.view.View) bindings[5];
    this.clearPassword = (android.view.View) bindings[6];
    this.close = (android.view.View) bindings[7];
    this.codeStyleCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
    this.emailEdittext = (android.widget.TextView) bindings[9];
    this.passwordVisibleToggle = (android.widget.ImageView) bindings[10];
    this.pwsLayout = (android.widget.FrameLayout) bindings[11];
    this.sendEmailCode = (android.widget.TextView) bindings[12];
    this.tipMsgTv = (android.widget.TextView) bindings[13];
    this.validateCodeEdittext = (android.widget.TextView) bindings[14];
    this.validatePassword = (android.widget.EditText) bindings[15];
    // Tagging the root lets this binding be found again from the view.
    setRootTag(root);
  }

  public static FragmentBindEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBindEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; addView attaches the root when asked, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_bind_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBindEmailBinding bind(View view) {
    return new FragmentBindEmailBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable is declared, so every id is refused with false.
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
