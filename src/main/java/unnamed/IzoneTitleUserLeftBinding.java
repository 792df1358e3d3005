/*
 * Exposes three views of the izone_title_user_left layout as typed fields: avatarIv and modelerIv
 * as ImageViews and labelTv as a TextView. inflate builds the tree, bind wraps it, and the
 * three-argument constructor takes the array mapBindings filled from the id map and casts slots 1
 * to 3 into the fields. There are no variables or observed fields, so the binding never writes to
 * these views itself.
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

/** Binding for layout izone_title_user_left: the views that the code reads, found by id. */
public class IzoneTitleUserLeftBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarIv, 1);
    sViewsWithIds.put(R.id.labelTv, 2);
    sViewsWithIds.put(R.id.modelerIv, 3);
  }
  public final android.widget.ImageView avatarIv;
  public final android.widget.TextView labelTv;
  public final android.widget.ImageView modelerIv;

  public IzoneTitleUserLeftBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots cover indices up to 3. An id absent from the layout leaves its slot null, and the
    // matching field is then null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public IzoneTitleUserLeftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.avatarIv = (android.widget.ImageView) bindings[1];
    // labelTv is cast to TextView, so the view with that id must be a TextView or a subclass.
    this.labelTv = (android.widget.TextView) bindings[2];
    this.modelerIv = (android.widget.ImageView) bindings[3];
    setRootTag(root);
  }

  public static IzoneTitleUserLeftBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IzoneTitleUserLeftBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.izone_title_user_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IzoneTitleUserLeftBinding bind(View view) {
    return new IzoneTitleUserLeftBinding(DataBindingUtil.getDefaultComponent(), view);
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
