package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_remixes: the views that the code reads, found by id. */
public class ModelRemixesBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.titleView, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView titleView;
  public Object mCount;
  public Object mMaxShowCount;

  public ModelRemixesBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModelRemixesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.titleView = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static ModelRemixesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelRemixesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_remixes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelRemixesBinding bind(View view) {
    return new ModelRemixesBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setCount(Object count) {
    this.mCount = count;
  }

  public Object getCount() {
    return mCount;
  }

  public void setMaxShowCount(Object maxShowCount) {
    this.mMaxShowCount = maxShowCount;
  }

  public Object getMaxShowCount() {
    return mMaxShowCount;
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
