/*
 * Binds layout model_source and exposes its list and its text view through final fields filled by
 * id. The inflate methods inflate the layout and hand the root to bind, which maps the views and
 * builds the binding. A sourceCount value can be stored and read back through its accessors. Since
 * there are no binding variables, storing it changes no view.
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

/** Binding for layout model_source: the views that the code reads, found by id. */
public class ModelSourceBinding extends ViewDataBinding {
  /**
   * Two ids, placed in slots 1 and 2 of the mapped array.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvModelDetailSourceList, 1);
    sViewsWithIds.put(R.id.tvModelDetailSource, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView rvModelDetailSourceList;
  public final android.widget.TextView tvModelDetailSource;
  public Object mSourceCount;

  public ModelSourceBinding(DataBindingComponent bindingComponent, View root) {
    // Length 3 covers slot 0 and the two mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModelSourceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rvModelDetailSourceList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    // The view the layout gives this id must be a TextView or a subclass, or the cast throws.
    this.tvModelDetailSource = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static ModelSourceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelSourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With a null parent, no parent layout params are used when inflating. Attaching with a null
    // parent throws in addView.
    View root = inflater.inflate(R.layout.model_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelSourceBinding bind(View view) {
    return new ModelSourceBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Stores the value only and requests no rebind, because executeBindings never uses it.
   */
  public void setSourceCount(Object sourceCount) {
    this.mSourceCount = sourceCount;
  }

  public Object getSourceCount() {
    return mSourceCount;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so the generic setVariable cannot set sourceCount; only
    // setSourceCount does.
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
