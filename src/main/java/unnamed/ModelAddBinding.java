/*
 * Exposes the model_add layout's four id-tagged views: the close ImageView, two plain views makeCv
 * and sendMakeCv, and the FrameLayout senContentLayout. inflate builds the tree, bind sends its
 * root through mapBindings, and the constructor casts each array slot to its field's type before
 * tagging the root. With no variables and no observed fields, the rebind and change hooks do
 * nothing.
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

/** Binding for layout model_add: the views that the code reads, found by id. */
public class ModelAddBinding extends ViewDataBinding {
  /**
   * Slot numbers here are the indices cast in the constructor: closeIv is 1 and sendMakeCv is 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.makeCv, 2);
    sViewsWithIds.put(R.id.senContentLayout, 3);
    sViewsWithIds.put(R.id.sendMakeCv, 4);
  }
  public final android.widget.ImageView closeIv;
  public final android.view.View makeCv;
  public final android.widget.FrameLayout senContentLayout;
  public final android.view.View sendMakeCv;

  public ModelAddBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: 1 to 4 from the table, with slot 0 unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ModelAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view class in the layout; a mismatch throws ClassCastException when
    // the binding is built.
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.makeCv = (android.view.View) bindings[2];
    this.senContentLayout = (android.widget.FrameLayout) bindings[3];
    this.sendMakeCv = (android.view.View) bindings[4];
    setRootTag(root);
  }

  public static ModelAddBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the layout root that bind needs; attachment follows
    // only on request.
    View root = inflater.inflate(R.layout.model_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelAddBinding bind(View view) {
    return new ModelAddBinding(DataBindingUtil.getDefaultComponent(), view);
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
