/*
 * Exposes the avatar, text, level, nickname, poster image and bottom-block views of
 * m_group_post_dialog_share_poster. All six are found by id in one pass. The bottom block comes
 * back as a plain view and is wrapped here in its own PosterShareBottomViewBinding. No variables
 * are bound, so callers fill every view.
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

/** Binding for layout m_group_post_dialog_share_poster: the views that the code reads, found by id. */
public class MGroupPostDialogSharePosterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 6 follow the order of the put calls, and slot 0 is the root, hence an array of 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarView, 1);
    sViewsWithIds.put(R.id.contentText, 2);
    sViewsWithIds.put(R.id.levelView, 3);
    sViewsWithIds.put(R.id.nickNameView, 4);
    sViewsWithIds.put(R.id.posterImage, 5);
    sViewsWithIds.put(R.id.qrCodeLayout, 6);
  }
  public final android.widget.ImageView avatarView;
  public final android.widget.TextView contentText;
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final android.widget.TextView nickNameView;
  public final com.rentetia.baselibrary.weight.CRRadiusImageView posterImage;
  /**
   * Built by binding a plain view rather than through an include entry, so mapBindings never
   * creates it.
   */
  public final unnamed.PosterShareBottomViewBinding qrCodeLayout;

  public MGroupPostDialogSharePosterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MGroupPostDialogSharePosterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.avatarView = (android.widget.ImageView) bindings[1];
    this.contentText = (android.widget.TextView) bindings[2];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[3];
    this.nickNameView = (android.widget.TextView) bindings[4];
    this.posterImage = (com.rentetia.baselibrary.weight.CRRadiusImageView) bindings[5];
    // If the layout has no view with this id, slot 6 is null and so is this field. The other
    // fields are cast without such a check.
    this.qrCodeLayout = (bindings[6] != null) ? unnamed.PosterShareBottomViewBinding.bind((View) bindings[6]) : null;
    setRootTag(root);
  }

  public static MGroupPostDialogSharePosterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupPostDialogSharePosterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_group_post_dialog_share_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupPostDialogSharePosterBinding bind(View view) {
    return new MGroupPostDialogSharePosterBinding(DataBindingUtil.getDefaultComponent(), view);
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
