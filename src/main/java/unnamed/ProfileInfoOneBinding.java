/*
 * Binds the m_cs_fragment_profile_info_top layout and exposes sixteen of its views: texts, arrow
 * and icon images, a constraint Group, a frame layout and three plain views. sViewsWithIds gives
 * thirteen ids slots 1 to 13 in name order and three more ids slots 14 to 16. mapBindings in the
 * two-argument constructor fills a 17-slot array from the tree, and the three-argument constructor
 * casts every slot into its field and tags the root. Nothing is observed and no variable exists,
 * so the data binding overrides do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

/** Binding for layout m_cs_fragment_profile_info_top (the modulecloudslice mapper binds it, ProfileInfoFragmentBinding casts it to this name): the views that the code reads, found by id. */
public class ProfileInfoOneBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.devicesNameTv, 1);
    sViewsWithIds.put(R.id.materialArrowIv, 2);
    sViewsWithIds.put(R.id.materialTv, 3);
    sViewsWithIds.put(R.id.paramsArrowIv, 4);
    sViewsWithIds.put(R.id.paramsContentGroup, 5);
    sViewsWithIds.put(R.id.paramsTitleLayout, 6);
    sViewsWithIds.put(R.id.profileAttachIv, 7);
    sViewsWithIds.put(R.id.profileAttachTv, 8);
    sViewsWithIds.put(R.id.profileInfillIv, 9);
    sViewsWithIds.put(R.id.profileInfillTv, 10);
    sViewsWithIds.put(R.id.profileLayerHeightTv, 11);
    sViewsWithIds.put(R.id.profileNameTv, 12);
    sViewsWithIds.put(R.id.profileSupportTv, 13);
    // These three ids come after the alphabetical run and take 14, 15 and 16; the constructor
    // reads them at the same indexes.
    sViewsWithIds.put(R.id.closeLayout, 14);
    sViewsWithIds.put(R.id.deviceLayout, 15);
    sViewsWithIds.put(R.id.filamentLayout, 16);
  }
  public final android.widget.TextView devicesNameTv;
  public final android.widget.ImageView materialArrowIv;
  public final android.widget.TextView materialTv;
  public final android.widget.ImageView paramsArrowIv;
  public final androidx.constraintlayout.widget.Group paramsContentGroup;
  public final android.widget.FrameLayout paramsTitleLayout;
  public final android.widget.ImageView profileAttachIv;
  public final android.widget.TextView profileAttachTv;
  public final android.widget.ImageView profileInfillIv;
  public final android.widget.TextView profileInfillTv;
  public final android.widget.TextView profileLayerHeightTv;
  public final android.widget.TextView profileNameTv;
  public final android.widget.TextView profileSupportTv;
  public final android.view.View closeLayout;
  public final android.view.View deviceLayout;
  public final android.view.View filamentLayout;

  public ProfileInfoOneBinding(DataBindingComponent bindingComponent, View root) {
    // 17 is one past slot 16, filamentLayout, the highest index in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  public ProfileInfoOneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.devicesNameTv = (android.widget.TextView) bindings[1];
    this.materialArrowIv = (android.widget.ImageView) bindings[2];
    this.materialTv = (android.widget.TextView) bindings[3];
    this.paramsArrowIv = (android.widget.ImageView) bindings[4];
    // paramsContentGroup is a ConstraintLayout Group, a helper that refers to other views by id
    // rather than holding them as children.
    this.paramsContentGroup = (androidx.constraintlayout.widget.Group) bindings[5];
    this.paramsTitleLayout = (android.widget.FrameLayout) bindings[6];
    this.profileAttachIv = (android.widget.ImageView) bindings[7];
    this.profileAttachTv = (android.widget.TextView) bindings[8];
    this.profileInfillIv = (android.widget.ImageView) bindings[9];
    this.profileInfillTv = (android.widget.TextView) bindings[10];
    this.profileLayerHeightTv = (android.widget.TextView) bindings[11];
    this.profileNameTv = (android.widget.TextView) bindings[12];
    this.profileSupportTv = (android.widget.TextView) bindings[13];
    // closeLayout, deviceLayout and filamentLayout are typed as plain View, so any view class
    // under those ids passes the cast.
    this.closeLayout = (android.view.View) bindings[14];
    this.deviceLayout = (android.view.View) bindings[15];
    this.filamentLayout = (android.view.View) bindings[16];
    setRootTag(root);
  }

  public static ProfileInfoOneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileInfoOneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Uses the modulecloudslice R, so the layout and its ids resolve against that module's
    // resources.
    View root = inflater.inflate(R.layout.m_cs_fragment_profile_info_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileInfoOneBinding bind(View view) {
    return new ProfileInfoOneBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always false: with no variables declared, even PropertyIds.status (190) is refused.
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
    // Schedules executeBindings, which is empty, so nothing on screen changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Never pending, since there is no binding expression to evaluate.
    return false;
  }
}
