/*
 * Gives typed access to the m_cs_layout_visual_angle layout, whose only listed view is the
 * visualAngleRv recycler view. The inflate overloads build the tree, and bind hands the root to
 * mapBindings, which finds the listed id and fills the one view field. There are no variables or
 * observed fields, so each binding hook reports nothing.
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

/** Binding for layout m_cs_layout_visual_angle (the modulecloudslice mapper binds it, ProfileInfoFragmentBinding casts it to this name): the views that the code reads, found by id. */
public class RenderOperationsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 of the bindings array is the root, so the recycler view takes slot 1 and the array
    // size passed to mapBindings is 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.visualAngleRv, 1);
  }
  public final androidx.recyclerview.widget.RecyclerView visualAngleRv;

  public RenderOperationsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public RenderOperationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The cast needs the view with this id to be a RecyclerView; if the id is absent from the
    // layout the field stays null.
    this.visualAngleRv = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    setRootTag(root);
  }

  public static RenderOperationsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RenderOperationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Uses this module's R, so the id and layout resolve in the modulecloudslice package. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.m_cs_layout_visual_angle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RenderOperationsBinding bind(View view) {
    return new RenderOperationsBinding(DataBindingUtil.getDefaultComponent(), view);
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
