/*
 * Binds layout m_model_layout_add_pic through the ModelLayoutAddPicBinding superclass and hands it
 * the RecyclerView found by id. Inflation ends in bind, and the constructor chain maps bindings,
 * passes the view up and tags the root. The setters for the view model and the click listener
 * store their arguments in fields. setVariable rejects every id, so these setters are reached only
 * by direct calls, and executeBindings is empty.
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

/** Binding for layout m_model_layout_add_pic: the views that the code reads, found by id. */
public class LayoutAddPicBinding extends ModelLayoutAddPicBinding {
  protected ModelPublishViewModel mViewModel;
  protected View.OnClickListener mClickListener;
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // coverListView is the only id-mapped view, at slot 1 of a size-2 array.
    sViewsWithIds.put(R.id.coverListView, 1);
  }

  public LayoutAddPicBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public LayoutAddPicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass receives bindings[1] cast to RecyclerView, and zero observable fields are
    // registered.
    super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1]);
    setRootTag(root);
  }

  public static LayoutAddPicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAddPicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_layout_add_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAddPicBinding bind(View view) {
    return new LayoutAddPicBinding(DataBindingUtil.getDefaultComponent(), view);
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

  @Override
  public void setViewModel(ModelPublishViewModel value) {
    // Replaces any earlier view model; no rebind is requested, so views are not refreshed by this
    // call.
    this.mViewModel = value;
  }

  @Override
  public void setClickListener(View.OnClickListener value) {
    this.mClickListener = value;
  }
}
