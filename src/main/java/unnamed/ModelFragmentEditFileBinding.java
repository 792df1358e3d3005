package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_fragment_edit_file: the views that the code reads, found by id. */
public class ModelFragmentEditFileBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addButton, 1);
    sViewsWithIds.put(R.id.modelRv, 2);
    sViewsWithIds.put(R.id.otherRv, 3);
  }
  public final android.widget.TextView addButton;
  public final androidx.recyclerview.widget.RecyclerView modelRv;
  public final androidx.recyclerview.widget.RecyclerView otherRv;
  public Object mModelCount;
  public Object mNotNormalGroup;
  public Object mOtherFileCount;

  public ModelFragmentEditFileBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelFragmentEditFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.addButton = (android.widget.TextView) bindings[1];
    this.modelRv = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.otherRv = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    setRootTag(root);
  }

  public static ModelFragmentEditFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelFragmentEditFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_fragment_edit_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelFragmentEditFileBinding bind(View view) {
    return new ModelFragmentEditFileBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setModelCount(Object modelCount) {
    this.mModelCount = modelCount;
  }

  public Object getModelCount() {
    return mModelCount;
  }

  public void setNotNormalGroup(Object notNormalGroup) {
    this.mNotNormalGroup = notNormalGroup;
  }

  public Object getNotNormalGroup() {
    return mNotNormalGroup;
  }

  public void setOtherFileCount(Object otherFileCount) {
    this.mOtherFileCount = otherFileCount;
  }

  public Object getOtherFileCount() {
    return mOtherFileCount;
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
