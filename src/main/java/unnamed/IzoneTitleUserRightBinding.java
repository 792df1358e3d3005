/*
 * Exposes five views of the izone_title_user_right layout as typed fields: four ImageViews
 * (allModelIv, moreIv, searchIv, shareIv) and the followTv text. The static id map fixes each
 * view's slot. mapBindings fills a six-slot array from the inflated tree, and the constructor
 * casts slots 1 to 5 into the fields before tagging the root. No variables are bound and
 * executeBindings is empty, so these fields are handles for code that updates the views directly.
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

/** Binding for layout izone_title_user_right: the views that the code reads, found by id. */
public class IzoneTitleUserRightBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.allModelIv, 1);
    sViewsWithIds.put(R.id.followTv, 2);
    sViewsWithIds.put(R.id.moreIv, 3);
    sViewsWithIds.put(R.id.searchIv, 4);
    sViewsWithIds.put(R.id.shareIv, 5);
  }
  public final android.widget.ImageView allModelIv;
  public final android.widget.TextView followTv;
  public final android.widget.ImageView moreIv;
  public final android.widget.ImageView searchIv;
  public final android.widget.ImageView shareIv;

  public IzoneTitleUserRightBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: indices 1 to 5 come from the map. For example, R.id.searchIv lands in bindings[4]
    // and becomes searchIv.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public IzoneTitleUserRightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.allModelIv = (android.widget.ImageView) bindings[1];
    this.followTv = (android.widget.TextView) bindings[2];
    this.moreIv = (android.widget.ImageView) bindings[3];
    this.searchIv = (android.widget.ImageView) bindings[4];
    this.shareIv = (android.widget.ImageView) bindings[5];
    setRootTag(root);
  }

  public static IzoneTitleUserRightBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IzoneTitleUserRightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.izone_title_user_right, parent, false);
    // The view is inflated detached and added here, so with attachToParent true the parent must
    // not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IzoneTitleUserRightBinding bind(View view) {
    return new IzoneTitleUserRightBinding(DataBindingUtil.getDefaultComponent(), view);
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
