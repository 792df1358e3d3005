/*
 * Binds the m_user_activity_user_info layout and gives direct, typed access to its seventeen
 * id-bearing views, from the avatar and nickname rows to the scroll view. sViewsWithIds tells
 * mapBindings which slot each id goes in. The three-argument constructor then reads the filled
 * array, casts each slot to its widget class and stores it in a final field. inflate and bind both
 * lead to that constructor; no variables or observed fields exist, so the data binding overrides
 * do nothing.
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

/** Binding for layout m_user_activity_user_info: the views that the code reads, found by id. */
public class ActivityUserInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to a fixed slot from 1 to 17, and slot 0 is left for the root. For example,
    // R.id.nickNameEt is slot 9, so the view with that id becomes bindings[9] and then the
    // nickNameEt field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.areaLayout, 1);
    sViewsWithIds.put(R.id.areaTv, 2);
    sViewsWithIds.put(R.id.avatarIv, 3);
    sViewsWithIds.put(R.id.avatarLayout, 4);
    sViewsWithIds.put(R.id.birthdayLayout, 5);
    sViewsWithIds.put(R.id.birthdayTv, 6);
    sViewsWithIds.put(R.id.introductionLayout, 7);
    sViewsWithIds.put(R.id.introductionTv, 8);
    sViewsWithIds.put(R.id.nickNameEt, 9);
    sViewsWithIds.put(R.id.nickNameLayout, 10);
    sViewsWithIds.put(R.id.qrCodeLayout, 11);
    sViewsWithIds.put(R.id.repWorkLayout, 12);
    sViewsWithIds.put(R.id.repWorkTv, 13);
    sViewsWithIds.put(R.id.scrollView, 14);
    sViewsWithIds.put(R.id.sexLayout, 15);
    sViewsWithIds.put(R.id.userIdTv, 16);
    sViewsWithIds.put(R.id.sexTv, 17);
  }
  public final android.widget.FrameLayout areaLayout;
  public final android.widget.TextView areaTv;
  public final android.widget.ImageView avatarIv;
  public final android.widget.FrameLayout avatarLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout birthdayLayout;
  public final android.widget.TextView birthdayTv;
  public final android.widget.FrameLayout introductionLayout;
  public final android.widget.TextView introductionTv;
  public final android.widget.EditText nickNameEt;
  public final android.widget.FrameLayout nickNameLayout;
  public final android.widget.FrameLayout qrCodeLayout;
  public final android.widget.FrameLayout repWorkLayout;
  public final android.widget.TextView repWorkTv;
  public final android.widget.ScrollView scrollView;
  public final android.widget.FrameLayout sexLayout;
  public final android.widget.TextView userIdTv;
  public final android.widget.TextView sexTv;

  public ActivityUserInfoBinding(DataBindingComponent bindingComponent, View root) {
    // There are 18 slots, one past the highest index, 17; an id given slot 18 or more would fall
    // outside the array, so this count must grow with the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }

  public ActivityUserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view class in the layout, or construction throws
    // ClassCastException; a slot whose id is absent from the layout stays null, and so does its
    // field.
    this.areaLayout = (android.widget.FrameLayout) bindings[1];
    this.areaTv = (android.widget.TextView) bindings[2];
    this.avatarIv = (android.widget.ImageView) bindings[3];
    this.avatarLayout = (android.widget.FrameLayout) bindings[4];
    this.birthdayLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
    this.birthdayTv = (android.widget.TextView) bindings[6];
    this.introductionLayout = (android.widget.FrameLayout) bindings[7];
    this.introductionTv = (android.widget.TextView) bindings[8];
    this.nickNameEt = (android.widget.EditText) bindings[9];
    this.nickNameLayout = (android.widget.FrameLayout) bindings[10];
    this.qrCodeLayout = (android.widget.FrameLayout) bindings[11];
    this.repWorkLayout = (android.widget.FrameLayout) bindings[12];
    this.repWorkTv = (android.widget.TextView) bindings[13];
    this.scrollView = (android.widget.ScrollView) bindings[14];
    this.sexLayout = (android.widget.FrameLayout) bindings[15];
    this.userIdTv = (android.widget.TextView) bindings[16];
    this.sexTv = (android.widget.TextView) bindings[17];
    // Runs after every field is set, so a binding found on the root view is already complete.
    setRootTag(root);
  }

  public static ActivityUserInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so the view passed to bind is always the
    // layout's own root.
    View root = inflater.inflate(R.layout.m_user_activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUserInfoBinding bind(View view) {
    return new ActivityUserInfoBinding(DataBindingUtil.getDefaultComponent(), view);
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
