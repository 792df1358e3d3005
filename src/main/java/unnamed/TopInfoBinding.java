/*
 * Binds the device chooser header: it inflates m_cs_layout_choose_devices from the
 * modulecloudslice resources or wraps a given root. It then exposes the device name text, the back
 * image and the change mode text, each found by id. With no variables, binding passes never change
 * these views, so any text or listener must be set on the fields directly.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

/** Binding for layout m_cs_layout_choose_devices (the modulecloudslice mapper binds it, ProfileInfoFragmentBinding casts it to this name): the views that the code reads, found by id. */
public class TopInfoBinding extends ViewDataBinding {
  /**
   * Maps each id to its slot; changing an index here means changing the matching cast in the
   * three-argument constructor.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.devicesName, 1);
    sViewsWithIds.put(R.id.backIv, 2);
    sViewsWithIds.put(R.id.changeModeTv, 3);
  }
  public final android.widget.TextView devicesName;
  public final android.widget.ImageView backIv;
  public final android.widget.TextView changeModeTv;

  public TopInfoBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  /**
   * Each cast assumes the view under that id has the declared type; a different widget type fails
   * here with ClassCastException.
   */
  public TopInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.devicesName = (android.widget.TextView) bindings[1];
    this.backIv = (android.widget.ImageView) bindings[2];
    this.changeModeTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static TopInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TopInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_layout_choose_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TopInfoBinding bind(View view) {
    return new TopInfoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable is refused, so setting a variable by id has no effect on this binding.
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
