/*
 * Inflates i_zone and keeps the seven views that other code reads, including the included header,
 * which gets its own binding. inflate builds the root unattached, optionally adds it to the
 * parent, and bind maps views by id into slots 1 to 7 before the constructor casts them into
 * fields; nothing is bound to data.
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

/** Binding for layout i_zone: the views that the code reads, found by id. */
public class IZoneBinding extends ViewDataBinding {
  /**
   * Slots 1 to 7 carry ids and slot 0 has none, so the array below is made with 8 slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.collapsingLayout, 2);
    sViewsWithIds.put(R.id.contentLayout, 3);
    sViewsWithIds.put(R.id.headerViewLayout, 4);
    sViewsWithIds.put(R.id.loadingView, 5);
    sViewsWithIds.put(R.id.tabSegment, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
  }
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;
  public final android.widget.FrameLayout collapsingLayout;
  public final android.widget.FrameLayout contentLayout;
  /**
   * Typed as the header's own binding rather than a view, so the header's views are reached
   * through it.
   */
  public final IzoneHeaderBinding headerViewLayout;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 tabSegment;
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  public IZoneBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public IZoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
    this.collapsingLayout = (android.widget.FrameLayout) bindings[2];
    this.contentLayout = (android.widget.FrameLayout) bindings[3];
    // includes is passed as null to mapBindings, so the included header arrives as a plain view
    // found by its id and is bound here with IzoneHeaderBinding.bind.
    this.headerViewLayout = IzoneHeaderBinding.bind((android.view.View) bindings[4]);
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[5];
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment2) bindings[6];
    this.viewPager = (androidx.viewpager2.widget.ViewPager2) bindings[7];
    setRootTag(root);
  }

  public static IZoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IZoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards means a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.i_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IZoneBinding bind(View view) {
    return new IZoneBinding(DataBindingUtil.getDefaultComponent(), view);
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
