/*
 * Holds the ten views of fragment_bind_account that other code reads: the account and code inputs,
 * the area-code and region views, the clear and code buttons, and the next button. A static table
 * gives each view id a slot. The first constructor asks mapBindings to fill an 11-slot array, and
 * the second casts each slot into its final field. There are no variables, so the binding steps do
 * nothing.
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

/** Binding for layout fragment_bind_account: the views that the code reads, found by id. */
public class FragmentBindAccountBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots run from 1 to 10 in an 11-slot array, and slot 0 is read into no field. Adding a view
    // takes a new id here, a count one larger below and a matching cast in the constructor.
    sViewsWithIds.put(R.id.accountEt, 1);
    sViewsWithIds.put(R.id.areaCodeGroup, 2);
    sViewsWithIds.put(R.id.areaCodeTv, 3);
    sViewsWithIds.put(R.id.clearIv, 4);
    sViewsWithIds.put(R.id.getValidateCodeTv, 5);
    sViewsWithIds.put(R.id.nextBtn, 6);
    sViewsWithIds.put(R.id.passwordHideIv1, 7);
    sViewsWithIds.put(R.id.regionLayout, 8);
    sViewsWithIds.put(R.id.regionNameTv, 9);
    sViewsWithIds.put(R.id.validateCodeEt, 10);
  }
  public final android.widget.EditText accountEt;
  /**
   * A ConstraintLayout Group shows or hides the views it references together.
   */
  public final androidx.constraintlayout.widget.Group areaCodeGroup;
  public final android.widget.TextView areaCodeTv;
  public final android.widget.ImageView clearIv;
  public final android.widget.TextView getValidateCodeTv;
  public final android.widget.TextView nextBtn;
  /**
   * Typed as plain View, so callers get only View methods without a cast.
   */
  public final android.view.View passwordHideIv1;
  public final android.widget.FrameLayout regionLayout;
  public final android.widget.TextView regionNameTv;
  public final android.widget.EditText validateCodeEt;

  public FragmentBindAccountBinding(DataBindingComponent bindingComponent, View root) {
    // 11 must stay one more than the highest slot in sViewsWithIds, or reading bindings[10] goes
    // out of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public FragmentBindAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view's type in the layout, or construction throws
    // ClassCastException; a slot whose id is missing from the layout stays null, and so does its
    // field.
    this.accountEt = (android.widget.EditText) bindings[1];
    this.areaCodeGroup = (androidx.constraintlayout.widget.Group) bindings[2];
    this.areaCodeTv = (android.widget.TextView) bindings[3];
    this.clearIv = (android.widget.ImageView) bindings[4];
    this.getValidateCodeTv = (android.widget.TextView) bindings[5];
    this.nextBtn = (android.widget.TextView) bindings[6];
    this.passwordHideIv1 = (android.view.View) bindings[7];
    this.regionLayout = (android.widget.FrameLayout) bindings[8];
    this.regionNameTv = (android.widget.TextView) bindings[9];
    this.validateCodeEt = (android.widget.EditText) bindings[10];
    setRootTag(root);
  }

  public static FragmentBindAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBindAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params without being attached; it is added by hand when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBindAccountBinding bind(View view) {
    return new FragmentBindAccountBinding(DataBindingUtil.getDefaultComponent(), view);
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
