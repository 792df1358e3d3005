package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_item_other_file_v3: the views that the code reads, found by id. */
public class ModelItemOtherFileV3Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.downloadBtn, 1);
    sViewsWithIds.put(R.id.previewBtn, 2);
  }
  public final android.view.View downloadBtn;
  public final android.view.View previewBtn;
  public com.rentetia.modulemodel.model.bean.ModelOtherFileInfo mItem;
  public Boolean mEditable;

  public ModelItemOtherFileV3Binding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModelItemOtherFileV3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.downloadBtn = (android.view.View) bindings[1];
    this.previewBtn = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static ModelItemOtherFileV3Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelItemOtherFileV3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_item_other_file_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelItemOtherFileV3Binding bind(View view) {
    return new ModelItemOtherFileV3Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(com.rentetia.modulemodel.model.bean.ModelOtherFileInfo item) {
    this.mItem = item;
  }

  public com.rentetia.modulemodel.model.bean.ModelOtherFileInfo getItem() {
    return mItem;
  }

  public void setEditable(Boolean editable) {
    this.mEditable = editable;
  }

  public Boolean getEditable() {
    return mEditable;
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
