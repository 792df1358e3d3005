/*
 * Holds references to ten views of layout title_author, each found by id through sViewsWithIds and
 * kept in a public final field. It takes no variables, observes nothing, and its bind step does
 * nothing, so callers fill the views themselves.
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

/** Binding for layout title_author: the views that the code reads, found by id. */
public class TitleAuthorBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the slot that the constructor reads. A new id needs a new slot number, a
    // larger slot count and a matching cast.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarIv, 1);
    sViewsWithIds.put(R.id.followIv, 2);
    sViewsWithIds.put(R.id.followLayout, 3);
    sViewsWithIds.put(R.id.ivOfficialUser, 4);
    sViewsWithIds.put(R.id.leftSpace, 5);
    sViewsWithIds.put(R.id.levelView, 6);
    sViewsWithIds.put(R.id.loadingView, 7);
    sViewsWithIds.put(R.id.memberIconIv, 8);
    sViewsWithIds.put(R.id.nameTv, 9);
    sViewsWithIds.put(R.id.rightSpace, 10);
  }
  public final android.widget.ImageView avatarIv;
  public final android.widget.ImageView followIv;
  public final android.widget.FrameLayout followLayout;
  public final android.widget.ImageView ivOfficialUser;
  public final android.view.View leftSpace;
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final com.qmuiteam.qmui.widget.QMUILoadingView loadingView;
  public final android.widget.ImageView memberIconIv;
  public final android.widget.TextView nameTv;
  public final android.view.View rightSpace;

  public TitleAuthorBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: the root at 0 and the ten id-mapped views at 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public TitleAuthorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so no change of data reaches this binding.
    super(bindingComponent, root, 0);
    // Each cast must match the view's type in the layout, or building the binding throws
    // ClassCastException.
    this.avatarIv = (android.widget.ImageView) bindings[1];
    this.followIv = (android.widget.ImageView) bindings[2];
    this.followLayout = (android.widget.FrameLayout) bindings[3];
    this.ivOfficialUser = (android.widget.ImageView) bindings[4];
    this.leftSpace = (android.view.View) bindings[5];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[6];
    this.loadingView = (com.qmuiteam.qmui.widget.QMUILoadingView) bindings[7];
    this.memberIconIv = (android.widget.ImageView) bindings[8];
    this.nameTv = (android.widget.TextView) bindings[9];
    this.rightSpace = (android.view.View) bindings[10];
    setRootTag(root);
  }

  public static TitleAuthorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitleAuthorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout parameters, and attached only on request.
    View root = inflater.inflate(R.layout.title_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleAuthorBinding bind(View view) {
    return new TitleAuthorBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable is accepted, so every set reports false.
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
    // Always false, because there is nothing to bind.
    return false;
  }
}
