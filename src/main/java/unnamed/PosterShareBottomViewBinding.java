/*
 * Binds l_thirty_poster_share_bottom_view to its QR image view and takes no variables.
 * PosterShareBinding builds one of these by passing its qrCodeLayout view to bind, while inflate
 * serves standalone use. Both paths reach the constructor, which casts slot 1 into qrCodeShowIv
 * and tags the root.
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

/** Binding for layout l_thirty_poster_share_bottom_view: the views that the code reads, found by id. */
public class PosterShareBottomViewBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // This is the single mapped id, in slot 1. The two-slot array below keeps slot 0 for the root.
    sViewsWithIds.put(R.id.qrCodeShowIv, 1);
  }
  public final android.widget.ImageView qrCodeShowIv;

  public PosterShareBottomViewBinding(DataBindingComponent bindingComponent, View root) {
    // Size 2 must stay above the highest index in the table, which is 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public PosterShareBottomViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The field is null when no view with id qrCodeShowIv exists under the root. A view that is
    // not an ImageView throws here.
    this.qrCodeShowIv = (android.widget.ImageView) bindings[1];
    setRootTag(root);
  }

  public static PosterShareBottomViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosterShareBottomViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params. Attaching below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.l_thirty_poster_share_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PosterShareBottomViewBinding bind(View view) {
    return new PosterShareBottomViewBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, so callers always get false.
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
