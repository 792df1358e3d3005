/*
 * Binds the slice-profile layout to twenty-one typed views: search controls, profile name and
 * setting rows made of icon and text views, a save area and five material TabLayouts. Construction
 * runs through the two-argument constructor, where mapBindings walks the inflated tree and puts
 * each view whose id is in sViewsWithIds at its slot. The three-argument constructor then casts
 * slots 1 to 21 into the fields in the same order. Nothing is observable, so the rebind, variable
 * and field-change hooks all do nothing.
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

/** Binding for layout fragment_slice_profile_set: the views that the code reads, found by id. */
public class FragmentSliceProfileSetBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers run from 1 to 21 in the same alphabetical order as the fields. Adding a view
    // means a new put here, a new field, a cast in the constructor and a larger count in the
    // two-argument constructor.
    sViewsWithIds.put(R.id.clearTextIv, 1);
    sViewsWithIds.put(R.id.currentProfileNameTv, 2);
    sViewsWithIds.put(R.id.profileAttachIv, 3);
    sViewsWithIds.put(R.id.profileAttachTv, 4);
    sViewsWithIds.put(R.id.profileInfillIv, 5);
    sViewsWithIds.put(R.id.profileInfillTv, 6);
    sViewsWithIds.put(R.id.profileLayerHeightTv, 7);
    sViewsWithIds.put(R.id.profileListCl, 8);
    sViewsWithIds.put(R.id.profileNameTv, 9);
    sViewsWithIds.put(R.id.profileSupportTv, 10);
    sViewsWithIds.put(R.id.saveIconIv, 11);
    sViewsWithIds.put(R.id.saveLayout, 12);
    sViewsWithIds.put(R.id.saveTextTv, 13);
    sViewsWithIds.put(R.id.searchContentCl, 14);
    sViewsWithIds.put(R.id.searchKeywordText, 15);
    sViewsWithIds.put(R.id.searchTv, 16);
    sViewsWithIds.put(R.id.tabHeightBg, 17);
    sViewsWithIds.put(R.id.tabHeightLayer, 18);
    sViewsWithIds.put(R.id.tabNormalBg, 19);
    sViewsWithIds.put(R.id.tabNormalLayer, 20);
    // tabSegment takes the last slot, 21, which is why the array passed to mapBindings has 22
    // entries.
    sViewsWithIds.put(R.id.tabSegment, 21);
  }
  public final android.widget.ImageView clearTextIv;
  public final android.widget.TextView currentProfileNameTv;
  public final android.widget.ImageView profileAttachIv;
  public final android.widget.TextView profileAttachTv;
  public final android.widget.ImageView profileInfillIv;
  public final android.widget.TextView profileInfillTv;
  public final android.widget.TextView profileLayerHeightTv;
  public final androidx.constraintlayout.widget.ConstraintLayout profileListCl;
  public final android.widget.TextView profileNameTv;
  public final android.widget.TextView profileSupportTv;
  public final android.widget.ImageView saveIconIv;
  public final android.widget.FrameLayout saveLayout;
  public final android.widget.TextView saveTextTv;
  public final androidx.constraintlayout.widget.ConstraintLayout searchContentCl;
  public final android.widget.TextView searchKeywordText;
  public final android.widget.TextView searchTv;
  public final com.google.android.material.tabs.TabLayout tabHeightBg;
  public final com.google.android.material.tabs.TabLayout tabHeightLayer;
  public final com.google.android.material.tabs.TabLayout tabNormalBg;
  public final com.google.android.material.tabs.TabLayout tabNormalLayer;
  public final com.google.android.material.tabs.TabLayout tabSegment;

  public FragmentSliceProfileSetBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 22 is slot 0 for the root plus indexes 1 to 21 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  public FragmentSliceProfileSetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view's class in the layout, or construction throws
    // ClassCastException. An id absent from the layout leaves its slot, and so its field, null.
    this.clearTextIv = (android.widget.ImageView) bindings[1];
    this.currentProfileNameTv = (android.widget.TextView) bindings[2];
    this.profileAttachIv = (android.widget.ImageView) bindings[3];
    this.profileAttachTv = (android.widget.TextView) bindings[4];
    this.profileInfillIv = (android.widget.ImageView) bindings[5];
    this.profileInfillTv = (android.widget.TextView) bindings[6];
    this.profileLayerHeightTv = (android.widget.TextView) bindings[7];
    this.profileListCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
    this.profileNameTv = (android.widget.TextView) bindings[9];
    this.profileSupportTv = (android.widget.TextView) bindings[10];
    this.saveIconIv = (android.widget.ImageView) bindings[11];
    this.saveLayout = (android.widget.FrameLayout) bindings[12];
    this.saveTextTv = (android.widget.TextView) bindings[13];
    this.searchContentCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[14];
    this.searchKeywordText = (android.widget.TextView) bindings[15];
    this.searchTv = (android.widget.TextView) bindings[16];
    // The four TabLayouts named Bg and Layer are separate views, each with its own id and slot,
    // apart from tabSegment.
    this.tabHeightBg = (com.google.android.material.tabs.TabLayout) bindings[17];
    this.tabHeightLayer = (com.google.android.material.tabs.TabLayout) bindings[18];
    this.tabNormalBg = (com.google.android.material.tabs.TabLayout) bindings[19];
    this.tabNormalLayer = (com.google.android.material.tabs.TabLayout) bindings[20];
    this.tabSegment = (com.google.android.material.tabs.TabLayout) bindings[21];
    // Tags the root view with this binding so the binding can be retrieved from that view later.
    setRootTag(root);
  }

  public static FragmentSliceProfileSetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSliceProfileSetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives root the parent's layout params without adding it.
    // The explicit addView attaches it only when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_slice_profile_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSliceProfileSetBinding bind(View view) {
    return new FragmentSliceProfileSetBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which is empty, so invalidating all bindings
    // changes nothing on screen.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // No pending work is ever reported, since there are no variables or observed fields to go
    // stale.
    return false;
  }
}
