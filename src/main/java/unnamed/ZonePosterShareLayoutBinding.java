/*
 * Gives typed access to the ten views of the zone_poster_share_layout layout. These are the avatar
 * shape view, the modeler and VIP icons, the level view, a frame holding a model list, the
 * nickname and share-content text, a user-data list, and an included bottom block. inflate builds
 * the root, and bind scans it once with the static id-to-slot map. The three-argument constructor
 * casts each slot to its field. The included block gets its own binding instead of a raw view.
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

/** Binding for layout zone_poster_share_layout: the views that the code reads, found by id. */
public class ZonePosterShareLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slots run from 1 through 10, each used once. Adding a view means a new slot number, a
    // new field, a new cast and a larger count below.
    sViewsWithIds.put(R.id.avatarIv, 1);
    sViewsWithIds.put(R.id.iv_modeler, 2);
    sViewsWithIds.put(R.id.levelView, 3);
    sViewsWithIds.put(R.id.modelLayout, 4);
    sViewsWithIds.put(R.id.modelRecyclerView, 5);
    sViewsWithIds.put(R.id.nickNameTv, 6);
    sViewsWithIds.put(R.id.qrCodeLayout, 7);
    sViewsWithIds.put(R.id.shareContentTv, 8);
    sViewsWithIds.put(R.id.userDataRecyclerView, 9);
    sViewsWithIds.put(R.id.vipIv, 10);
  }
  public final com.rentetia.baselibrary.weight.SixWayShapeView avatarIv;
  public final android.widget.ImageView ivModeler;
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final android.widget.FrameLayout modelLayout;
  public final androidx.recyclerview.widget.RecyclerView modelRecyclerView;
  public final android.widget.TextView nickNameTv;
  public final unnamed.PosterShareBottomViewBinding qrCodeLayout;
  public final android.widget.TextView shareContentTv;
  public final androidx.recyclerview.widget.RecyclerView userDataRecyclerView;
  public final android.widget.ImageView vipIv;

  public ZonePosterShareLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 11 is one above the highest slot, 10, so bindings[10] in the constructor stays
    // in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public ZonePosterShareLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The avatar and level fields are custom view classes, so the casts need those exact types in
    // the layout.
    this.avatarIv = (com.rentetia.baselibrary.weight.SixWayShapeView) bindings[1];
    this.ivModeler = (android.widget.ImageView) bindings[2];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[3];
    this.modelLayout = (android.widget.FrameLayout) bindings[4];
    this.modelRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[5];
    this.nickNameTv = (android.widget.TextView) bindings[6];
    // Slot 7 is the root of an included layout, and PosterShareBottomViewBinding.bind wraps it so
    // callers reach its views through qrCodeLayout. When mapBindings left that slot null, the
    // field is null too, so callers have to check it.
    this.qrCodeLayout = (bindings[7] != null) ? unnamed.PosterShareBottomViewBinding.bind((View) bindings[7]) : null;
    this.shareContentTv = (android.widget.TextView) bindings[8];
    this.userDataRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[9];
    this.vipIv = (android.widget.ImageView) bindings[10];
    setRootTag(root);
  }

  public static ZonePosterShareLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ZonePosterShareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent only to get its layout params. It is attached
    // afterwards only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.zone_poster_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZonePosterShareLayoutBinding bind(View view) {
    return new ZonePosterShareLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
