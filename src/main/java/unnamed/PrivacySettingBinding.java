/*
 * Gives twelve views of m_aide_activity_privacy_setting as typed fields: switches, text views,
 * layouts, a constraint Group and a QMUI list item. sViewsWithIds numbers the ids 1 to 12 in name
 * order, and mapBindings in the two-argument constructor fills a 13-slot array from the inflated
 * tree. The three-argument constructor casts each slot into its field and tags the root. No
 * variables or observed fields exist, so the data binding overrides below do nothing or return
 * false.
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

/** Binding for layout m_aide_activity_privacy_setting: the views that the code reads, found by id. */
public class PrivacySettingBinding extends ViewDataBinding {
  /**
   * Slot numbers here must match the bindings indexes read in the constructor; renumbering one
   * side alone puts a view into the wrong field or fails its cast.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.adultContentCL, 1);
    sViewsWithIds.put(R.id.adultTypeDescTv, 2);
    sViewsWithIds.put(R.id.adultTypeTv, 3);
    sViewsWithIds.put(R.id.blacklistItem, 4);
    sViewsWithIds.put(R.id.firstSwitch, 5);
    sViewsWithIds.put(R.id.groupBlack, 6);
    sViewsWithIds.put(R.id.myProfileGroup, 7);
    sViewsWithIds.put(R.id.privacyLinkTv, 8);
    sViewsWithIds.put(R.id.privacySwitch, 9);
    sViewsWithIds.put(R.id.profilePageCL, 10);
    sViewsWithIds.put(R.id.profilePageTv, 11);
    sViewsWithIds.put(R.id.secondSwitch, 12);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout adultContentCL;
  public final android.widget.TextView adultTypeDescTv;
  public final android.widget.TextView adultTypeTv;
  public final com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView blacklistItem;
  public final androidx.appcompat.widget.SwitchCompat firstSwitch;
  public final android.view.View groupBlack;
  public final androidx.constraintlayout.widget.Group myProfileGroup;
  public final android.widget.TextView privacyLinkTv;
  public final androidx.appcompat.widget.SwitchCompat privacySwitch;
  public final androidx.constraintlayout.widget.ConstraintLayout profilePageCL;
  public final android.widget.TextView profilePageTv;
  public final androidx.appcompat.widget.SwitchCompat secondSwitch;

  public PrivacySettingBinding(DataBindingComponent bindingComponent, View root) {
    // 13 is the 12 ids plus the unread slot 0; an id added at slot 13 would need this raised to
    // 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public PrivacySettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.adultContentCL = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.adultTypeDescTv = (android.widget.TextView) bindings[2];
    this.adultTypeTv = (android.widget.TextView) bindings[3];
    // The layout must use exactly this QMUI list item class or a subclass under blacklistItem, or
    // the cast throws.
    this.blacklistItem = (com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView) bindings[4];
    this.firstSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[5];
    // groupBlack is kept as a plain View, so this cast does not fix its real class.
    this.groupBlack = (android.view.View) bindings[6];
    this.myProfileGroup = (androidx.constraintlayout.widget.Group) bindings[7];
    this.privacyLinkTv = (android.widget.TextView) bindings[8];
    this.privacySwitch = (androidx.appcompat.widget.SwitchCompat) bindings[9];
    this.profilePageCL = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
    this.profilePageTv = (android.widget.TextView) bindings[11];
    this.secondSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[12];
    setRootTag(root);
  }

  public static PrivacySettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrivacySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_aide_activity_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacySettingBinding bind(View view) {
    return new PrivacySettingBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules executeBindings, which is empty, so the call ends without touching any view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since executeBindings has nothing to flush.
    return false;
  }
}
