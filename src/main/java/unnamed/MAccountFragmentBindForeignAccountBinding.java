/*
 * Gives code typed access to fourteen views of one inflated layout: two text inputs with their
 * frames, a radio group with three radio buttons, icons, a constraint Group and the title and
 * submit texts. No data is bound to them. inflate builds the tree and hands its root to bind. The
 * constructor pair first collects the tagged views with mapBindings and then casts each slot into
 * a final field.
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

/** Binding for layout m_account_fragment_bind_foreign_account: the views that the code reads, found by id. */
public class MAccountFragmentBindForeignAccountBinding extends ViewDataBinding {
  /**
   * Keys are the ids to look up and values are array slots 1 through 14, one slot per field below,
   * in the same order as the constructor reads them.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.accountEt, 1);
    sViewsWithIds.put(R.id.accountLayout, 2);
    sViewsWithIds.put(R.id.areaCodeTv, 3);
    sViewsWithIds.put(R.id.bindTypeRg, 4);
    sViewsWithIds.put(R.id.clearIv, 5);
    sViewsWithIds.put(R.id.inputGroup, 6);
    sViewsWithIds.put(R.id.passwordEt, 7);
    sViewsWithIds.put(R.id.passwordLayout, 8);
    sViewsWithIds.put(R.id.passwordToggleIv, 9);
    sViewsWithIds.put(R.id.submitBtn, 10);
    sViewsWithIds.put(R.id.titleTv, 11);
    sViewsWithIds.put(R.id.emailRb, 12);
    sViewsWithIds.put(R.id.phoneRb, 13);
    sViewsWithIds.put(R.id.unbindRb, 14);
  }
  public final android.widget.EditText accountEt;
  public final android.widget.FrameLayout accountLayout;
  public final android.widget.TextView areaCodeTv;
  public final android.widget.RadioGroup bindTypeRg;
  public final android.widget.ImageView clearIv;
  public final androidx.constraintlayout.widget.Group inputGroup;
  public final android.widget.EditText passwordEt;
  public final android.widget.FrameLayout passwordLayout;
  public final android.widget.ImageView passwordToggleIv;
  public final android.widget.TextView submitBtn;
  public final android.widget.TextView titleTv;
  public final android.widget.RadioButton emailRb;
  public final android.widget.RadioButton phoneRb;
  public final android.widget.RadioButton unbindRb;

  public MAccountFragmentBindForeignAccountBinding(DataBindingComponent bindingComponent, View root) {
    // The array size 15 is the highest slot, 14, plus one; slot 0 stays unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public MAccountFragmentBindForeignAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The third argument is the count of local observable fields, zero here, which matches
    // onFieldChange never reporting a change.
    super(bindingComponent, root, 0);
    this.accountEt = (android.widget.EditText) bindings[1];
    this.accountLayout = (android.widget.FrameLayout) bindings[2];
    this.areaCodeTv = (android.widget.TextView) bindings[3];
    this.bindTypeRg = (android.widget.RadioGroup) bindings[4];
    this.clearIv = (android.widget.ImageView) bindings[5];
    // This slot holds a ConstraintLayout Group, which is itself a View in the tree; the
    // constructor only casts it, so any visibility handling is up to the caller.
    this.inputGroup = (androidx.constraintlayout.widget.Group) bindings[6];
    this.passwordEt = (android.widget.EditText) bindings[7];
    this.passwordLayout = (android.widget.FrameLayout) bindings[8];
    this.passwordToggleIv = (android.widget.ImageView) bindings[9];
    this.submitBtn = (android.widget.TextView) bindings[10];
    this.titleTv = (android.widget.TextView) bindings[11];
    this.emailRb = (android.widget.RadioButton) bindings[12];
    this.phoneRb = (android.widget.RadioButton) bindings[13];
    this.unbindRb = (android.widget.RadioButton) bindings[14];
    // Must run after the fields are set so that the root's tag points at a fully built binding.
    setRootTag(root);
  }

  public static MAccountFragmentBindForeignAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MAccountFragmentBindForeignAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached; attaching is done by hand below so that the value
    // passed to bind is the layout root and never the parent.
    View root = inflater.inflate(R.layout.m_account_fragment_bind_foreign_account, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly; the one-argument inflate always passes null and false, so it never reaches this
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MAccountFragmentBindForeignAccountBinding bind(View view) {
    return new MAccountFragmentBindForeignAccountBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules a rebind; since executeBindings is empty, the only effect is the scheduling
    // itself.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
