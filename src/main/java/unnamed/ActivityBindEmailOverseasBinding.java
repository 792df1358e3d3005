/*
 * Gives typed access to fourteen views of the activity_bind_email_overseas layout: edit texts, tip
 * texts, icons, buttons and frames. inflate creates the root or bind wraps an existing one, then
 * mapBindings walks the tree and drops each view with an id into the slot given by sViewsWithIds,
 * and the three-argument constructor casts slots 1 to 14 into final fields. There are no
 * variables, observed fields or binding expressions, so the data-binding hooks are empty and the
 * fields stay fixed for the binding's life.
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

/** Binding for layout activity_bind_email_overseas: the views that the code reads, found by id. */
public class ActivityBindEmailOverseasBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots are numbered 1 to 14 in the order the ids are listed: clearIv is 1, passwordEt is 10
    // and tipTv is 14.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clearIv, 1);
    sViewsWithIds.put(R.id.clearIvPassword, 2);
    sViewsWithIds.put(R.id.codeEt, 3);
    sViewsWithIds.put(R.id.digitTipTv, 4);
    sViewsWithIds.put(R.id.emailEt, 5);
    sViewsWithIds.put(R.id.getValidateCodeTv, 6);
    sViewsWithIds.put(R.id.lengthTipTv, 7);
    sViewsWithIds.put(R.id.letterTipTv, 8);
    sViewsWithIds.put(R.id.nextBtn, 9);
    sViewsWithIds.put(R.id.passwordEt, 10);
    sViewsWithIds.put(R.id.passwordHideIv, 11);
    sViewsWithIds.put(R.id.passwordLayout, 12);
    sViewsWithIds.put(R.id.passwordTipLayout, 13);
    sViewsWithIds.put(R.id.tipTv, 14);
  }
  public final android.widget.ImageView clearIv;
  public final android.view.View clearIvPassword;
  public final android.widget.EditText codeEt;
  public final android.widget.TextView digitTipTv;
  public final android.widget.EditText emailEt;
  public final android.widget.TextView getValidateCodeTv;
  public final android.widget.TextView lengthTipTv;
  public final android.widget.TextView letterTipTv;
  public final android.widget.TextView nextBtn;
  public final android.widget.EditText passwordEt;
  public final android.widget.ImageView passwordHideIv;
  public final android.widget.FrameLayout passwordLayout;
  public final android.widget.FrameLayout passwordTipLayout;
  public final android.widget.TextView tipTv;

  public ActivityBindEmailOverseasBinding(DataBindingComponent bindingComponent, View root) {
    // The size 15 is the highest slot, 14, plus one, so every index fits; slot 0 is never read
    // here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public ActivityBindEmailOverseasBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched, which matches onFieldChange returning false.
    super(bindingComponent, root, 0);
    // Every cast below must match the type of the view carrying that id, or construction throws
    // ClassCastException; for example, slot 3 must hold an EditText.
    this.clearIv = (android.widget.ImageView) bindings[1];
    // Unlike clearIv, this field is typed only as View, so any view type with this id is accepted
    // and callers get only View methods.
    this.clearIvPassword = (android.view.View) bindings[2];
    this.codeEt = (android.widget.EditText) bindings[3];
    this.digitTipTv = (android.widget.TextView) bindings[4];
    this.emailEt = (android.widget.EditText) bindings[5];
    this.getValidateCodeTv = (android.widget.TextView) bindings[6];
    this.lengthTipTv = (android.widget.TextView) bindings[7];
    this.letterTipTv = (android.widget.TextView) bindings[8];
    this.nextBtn = (android.widget.TextView) bindings[9];
    this.passwordEt = (android.widget.EditText) bindings[10];
    this.passwordHideIv = (android.widget.ImageView) bindings[11];
    this.passwordLayout = (android.widget.FrameLayout) bindings[12];
    this.passwordTipLayout = (android.widget.FrameLayout) bindings[13];
    this.tipTv = (android.widget.TextView) bindings[14];
    // Tags the root with this binding so that a later lookup from the view returns it.
    setRootTag(root);
  }

  public static ActivityBindEmailOverseasBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBindEmailOverseasBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the parent only supplies layout params; attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.activity_bind_email_overseas, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBindEmailOverseasBinding bind(View view) {
    return new ActivityBindEmailOverseasBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused with false.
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
    // Requests a rebind, but executeBindings is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
