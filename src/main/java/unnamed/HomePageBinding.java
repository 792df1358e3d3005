/*
 * Finds the seventeen views of home_page that other code reads and keeps each in a typed public
 * field; no variables or observed data are bound. inflate builds the tree unattached, optionally
 * adds it to the parent, then bind maps the views by id, and the constructor casts each found view
 * to its field's type and tags the root with this binding.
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

/** Binding for layout home_page: the views that the code reads, found by id. */
public class HomePageBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slots run 1 to 17 and slot 0 carries no
   * id, which is why the array is sized 18. A new entry needs the next slot number, a larger size
   * in the constructor call and a matching assignment.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.adBanner, 1);
    sViewsWithIds.put(R.id.aiIV, 2);
    sViewsWithIds.put(R.id.aiLayout, 3);
    sViewsWithIds.put(R.id.appBarLayout, 4);
    sViewsWithIds.put(R.id.diamondTabTv, 5);
    sViewsWithIds.put(R.id.flDiamond, 6);
    sViewsWithIds.put(R.id.homeItemRv, 7);
    sViewsWithIds.put(R.id.itemScrollView, 8);
    sViewsWithIds.put(R.id.msgIv, 9);
    sViewsWithIds.put(R.id.msgRedDot, 10);
    sViewsWithIds.put(R.id.scanIv, 11);
    sViewsWithIds.put(R.id.scrollProgressView, 12);
    sViewsWithIds.put(R.id.searchCameraIv, 13);
    sViewsWithIds.put(R.id.statusBarView, 14);
    sViewsWithIds.put(R.id.workItemLayout, 15);
    sViewsWithIds.put(R.id.workTabTv, 16);
    sViewsWithIds.put(R.id.searchBarLayout, 17);
  }
  public final com.youth.banner.Banner adBanner;
  public final android.view.View aiIV;
  public final android.widget.FrameLayout aiLayout;
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;
  public final androidx.appcompat.widget.AppCompatTextView diamondTabTv;
  public final android.widget.FrameLayout flDiamond;
  public final androidx.recyclerview.widget.RecyclerView homeItemRv;
  public final com.rentetia.sdprinter.module.homepage.ObservableScrollView itemScrollView;
  public final android.widget.ImageView msgIv;
  public final android.view.View msgRedDot;
  public final android.widget.ImageView scanIv;
  public final com.rentetia.sdprinter.module.homepage.ScrollbarView scrollProgressView;
  public final android.widget.ImageView searchCameraIv;
  public final android.view.View statusBarView;
  public final android.widget.FrameLayout workItemLayout;
  public final androidx.appcompat.widget.AppCompatTextView workTabTv;
  public final android.widget.LinearLayout searchBarLayout;

  public HomePageBinding(DataBindingComponent bindingComponent, View root) {
    // The count 18 must be at least one more than the largest slot in sViewsWithIds, or the array
    // is too short for the last views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }

  public HomePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are tracked, which fits onFieldChange always returning
    // false.
    super(bindingComponent, root, 0);
    // Each cast must match the view's class in the layout, or this constructor throws
    // ClassCastException.
    this.adBanner = (com.youth.banner.Banner) bindings[1];
    this.aiIV = (android.view.View) bindings[2];
    this.aiLayout = (android.widget.FrameLayout) bindings[3];
    this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[4];
    this.diamondTabTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.flDiamond = (android.widget.FrameLayout) bindings[6];
    this.homeItemRv = (androidx.recyclerview.widget.RecyclerView) bindings[7];
    this.itemScrollView = (com.rentetia.sdprinter.module.homepage.ObservableScrollView) bindings[8];
    this.msgIv = (android.widget.ImageView) bindings[9];
    this.msgRedDot = (android.view.View) bindings[10];
    this.scanIv = (android.widget.ImageView) bindings[11];
    this.scrollProgressView = (com.rentetia.sdprinter.module.homepage.ScrollbarView) bindings[12];
    this.searchCameraIv = (android.widget.ImageView) bindings[13];
    this.statusBarView = (android.view.View) bindings[14];
    this.workItemLayout = (android.widget.FrameLayout) bindings[15];
    this.workTabTv = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
    this.searchBarLayout = (android.widget.LinearLayout) bindings[17];
    // Tagging the root lets DataBindingUtil.getBinding find this binding from the view later.
    setRootTag(root);
  }

  public static HomePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call wraps the view in a new binding with the default component.
   */
  public static HomePageBinding bind(View view) {
    return new HomePageBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // There are no bindings to run: hasPendingBindings stays false and executeBindings does
    // nothing when the rebind comes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
