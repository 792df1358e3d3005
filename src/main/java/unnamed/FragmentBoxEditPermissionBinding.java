/*
 * Inflates or wraps a layout and exposes four of its views as final fields for code to read; no
 * data is ever bound into them. inflate hands the root to bind, which calls the two-argument
 * constructor; that one collects the views with mapBindings and passes the array to the
 * three-argument constructor, which casts each slot into its field.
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

/** Binding for layout fragment_box_edit_permission: the views that the code reads, found by id. */
public class FragmentBoxEditPermissionBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionTv, 1);
    sViewsWithIds.put(R.id.avatarIv, 2);
    sViewsWithIds.put(R.id.nicknameTv, 3);
    sViewsWithIds.put(R.id.permissionContainer, 4);
  }
  public final android.widget.TextView actionTv;
  public final android.widget.ImageView avatarIv;
  public final android.widget.TextView nicknameTv;
  public final android.widget.LinearLayout permissionContainer;

  public FragmentBoxEditPermissionBinding(DataBindingComponent bindingComponent, View root) {
    // The size 5 is the highest index in sViewsWithIds, 4, plus one, so every mapped slot fits;
    // slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public FragmentBoxEditPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout or a ClassCastException is thrown; an id
    // missing from the layout leaves its slot, and so its field, null.
    this.actionTv = (android.widget.TextView) bindings[1];
    this.avatarIv = (android.widget.ImageView) bindings[2];
    this.nicknameTv = (android.widget.TextView) bindings[3];
    this.permissionContainer = (android.widget.LinearLayout) bindings[4];
    // Tags the root with this binding so DataBindingUtil.getBinding can find it from the view
    // later.
    setRootTag(root);
  }

  public static FragmentBoxEditPermissionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBoxEditPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_box_edit_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBoxEditPermissionBinding bind(View view) {
    return new FragmentBoxEditPermissionBinding(DataBindingUtil.getDefaultComponent(), view);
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
