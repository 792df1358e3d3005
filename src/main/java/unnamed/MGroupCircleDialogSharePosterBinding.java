/*
 * Exposes the share poster dialog's views as final fields. sViewsWithIds gives each id a slot, and
 * mapBindings fills an array by slot. The constructor casts eleven slots to views and turns the
 * qrCodeLayout slot into the binding of the included bottom view. No data is bound, so
 * executeBindings is empty and setVariable accepts nothing.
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

/** Binding for layout m_group_circle_dialog_share_poster: the views that the code reads, found by id. */
public class MGroupCircleDialogSharePosterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 11 follow alphabetical id order, but posterBgIv sits outside that order at slot
    // 12. Only the number, not the position in this list, decides where its view lands.
    sViewsWithIds.put(R.id.authorAvatarIv, 1);
    sViewsWithIds.put(R.id.authorLevelView, 2);
    sViewsWithIds.put(R.id.authorNameTv, 3);
    sViewsWithIds.put(R.id.circleDescTv, 4);
    sViewsWithIds.put(R.id.circleNameTv, 5);
    sViewsWithIds.put(R.id.likeCountTv, 6);
    sViewsWithIds.put(R.id.postContentTv, 7);
    sViewsWithIds.put(R.id.postCountTv, 8);
    sViewsWithIds.put(R.id.postCoverIv, 9);
    sViewsWithIds.put(R.id.qrCodeLayout, 10);
    sViewsWithIds.put(R.id.recommendPostLayout, 11);
    sViewsWithIds.put(R.id.posterBgIv, 12);
  }
  public final android.widget.ImageView posterBgIv;
  public final android.widget.ImageView authorAvatarIv;
  public final com.rentetia.baselibrary.weight.UserLevelView authorLevelView;
  public final android.widget.TextView authorNameTv;
  public final android.widget.TextView circleDescTv;
  public final android.widget.TextView circleNameTv;
  public final android.widget.TextView likeCountTv;
  public final android.widget.TextView postContentTv;
  public final android.widget.TextView postCountTv;
  public final android.widget.ImageView postCoverIv;
  /**
   * Null when the qrCodeLayout view is absent from the inflated layout.
   */
  public final unnamed.PosterShareBottomViewBinding qrCodeLayout;
  public final android.widget.FrameLayout recommendPostLayout;

  public MGroupCircleDialogSharePosterBinding(DataBindingComponent bindingComponent, View root) {
    // Size 13 is needed because the highest slot is 12; with size 12, reading bindings[12] would
    // fail with an index error.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public MGroupCircleDialogSharePosterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // posterBgIv is read first, but from bindings[12], the slot its id was put at.
    this.posterBgIv = (android.widget.ImageView) bindings[12];
    this.authorAvatarIv = (android.widget.ImageView) bindings[1];
    this.authorLevelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[2];
    this.authorNameTv = (android.widget.TextView) bindings[3];
    this.circleDescTv = (android.widget.TextView) bindings[4];
    this.circleNameTv = (android.widget.TextView) bindings[5];
    this.likeCountTv = (android.widget.TextView) bindings[6];
    this.postContentTv = (android.widget.TextView) bindings[7];
    this.postCountTv = (android.widget.TextView) bindings[8];
    this.postCoverIv = (android.widget.ImageView) bindings[9];
    // Slot 10 holds the included layout's root view; when the layout lacks it, the field is left
    // null instead of calling bind on null.
    this.qrCodeLayout = (bindings[10] != null) ? unnamed.PosterShareBottomViewBinding.bind((View) bindings[10]) : null;
    this.recommendPostLayout = (android.widget.FrameLayout) bindings[11];
    setRootTag(root);
  }

  public static MGroupCircleDialogSharePosterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupCircleDialogSharePosterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout's own root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.m_group_circle_dialog_share_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupCircleDialogSharePosterBinding bind(View view) {
    return new MGroupCircleDialogSharePosterBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Always false, since nothing is bound.
    return false;
  }
}
