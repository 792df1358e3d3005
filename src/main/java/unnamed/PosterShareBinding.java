/*
 * Binds the poster_share layout: avatar, nickname, level badge, content text, poster image and an
 * included QR-code block. The id table gives slots 1 to 6, and mapBindings fills a seven-slot
 * array from the views under the root. The constructor casts slots 1 to 5 into view fields. Slot 6
 * is wrapped in its own PosterShareBottomViewBinding instead, so qrCodeShowIv is reached through
 * qrCodeLayout.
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

/** Binding for layout poster_share: the views that the code reads, found by id. */
public class PosterShareBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarIv, 1);
    sViewsWithIds.put(R.id.contentTv, 2);
    sViewsWithIds.put(R.id.levelView, 3);
    sViewsWithIds.put(R.id.nickNameTv, 4);
    sViewsWithIds.put(R.id.posterIv, 5);
    // The qrCodeLayout slot holds the included layout's root view, not a binding. The constructor
    // turns it into one.
    sViewsWithIds.put(R.id.qrCodeLayout, 6);
  }
  public final android.widget.ImageView avatarIv;
  public final android.widget.TextView contentTv;
  /**
   * The view with id levelView must be a UserLevelView and posterIv a CRRadiusImageView, or the
   * casts in the constructor throw.
   */
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final android.widget.TextView nickNameTv;
  public final com.rentetia.baselibrary.weight.CRRadiusImageView posterIv;
  public final unnamed.PosterShareBottomViewBinding qrCodeLayout;

  public PosterShareBinding(DataBindingComponent bindingComponent, View root) {
    // Size 7 is one more than the largest index, 6, so every id in the table has a slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public PosterShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.avatarIv = (android.widget.ImageView) bindings[1];
    this.contentTv = (android.widget.TextView) bindings[2];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[3];
    this.nickNameTv = (android.widget.TextView) bindings[4];
    this.posterIv = (com.rentetia.baselibrary.weight.CRRadiusImageView) bindings[5];
    // bind maps the included root's own ids, such as qrCodeShowIv. If the layout has no
    // qrCodeLayout view, the field is null rather than a binding over nothing.
    this.qrCodeLayout = (bindings[6] != null) ? unnamed.PosterShareBottomViewBinding.bind((View) bindings[6]) : null;
    setRootTag(root);
  }

  public static PosterShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosterShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Attaching happens below when attachToParent is true,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.poster_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PosterShareBinding bind(View view) {
    return new PosterShareBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are accepted, so every set reports false.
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
    // The requested rebind runs the empty executeBindings, so none of the six views change.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
