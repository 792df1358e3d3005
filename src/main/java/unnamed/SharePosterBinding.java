/*
 * Inflates layout share_poster and exposes six of its views as final fields, one of them an
 * included layout bound as its own binding. bind builds the binding with the default component.
 * The two-argument constructor collects the views by id, and the three-argument one reads them out
 * of that array by slot and tags the root.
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

/** Binding for layout share_poster: the views that the code reads, found by id. */
public class SharePosterBinding extends ViewDataBinding {
  /**
   * Maps a view id to its slot in the bindings array; e.g. R.id.avatarIv is put at 1, so the
   * constructor reads bindings[1] into avatarIv.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarIv, 1);
    sViewsWithIds.put(R.id.levelView, 2);
    sViewsWithIds.put(R.id.nickNameTv, 3);
    sViewsWithIds.put(R.id.posterIv, 4);
    sViewsWithIds.put(R.id.qrCodeLayout, 5);
    sViewsWithIds.put(R.id.titleTv, 6);
  }
  public final android.widget.ImageView avatarIv;
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final android.widget.TextView nickNameTv;
  public final com.rentetia.baselibrary.weight.CRRadiusImageView posterIv;
  public final unnamed.PosterShareBottomViewBinding qrCodeLayout;
  public final android.widget.TextView titleTv;

  public SharePosterBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the six mapped views sit at 1 to 6, and this class never reads slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public SharePosterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observable is watched, which is why onFieldChange has nothing to
    // do.
    super(bindingComponent, root, 0);
    this.avatarIv = (android.widget.ImageView) bindings[1];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[2];
    this.nickNameTv = (android.widget.TextView) bindings[3];
    this.posterIv = (com.rentetia.baselibrary.weight.CRRadiusImageView) bindings[4];
    // The included layout is found as a plain view and wrapped by its own bind; if the id is
    // absent from the inflated layout, the field stays null.
    this.qrCodeLayout = (bindings[5] != null) ? unnamed.PosterShareBottomViewBinding.bind((View) bindings[5]) : null;
    this.titleTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static SharePosterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SharePosterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SharePosterBinding bind(View view) {
    return new SharePosterBinding(DataBindingUtil.getDefaultComponent(), view);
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
