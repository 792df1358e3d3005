package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout upload_file: the views that the code reads, found by id. */
public class UploadFileBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addButton, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.selectModeText, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
  }
  public final android.widget.TextView addButton;
  public final com.rentetia.baselibrary.weight.sort.DragRecycleView recyclerView;
  public final androidx.appcompat.widget.AppCompatTextView selectModeText;
  public final UploadFileToolbarBinding toolbar;
  public Object mHost;
  public Object mModelCount;
  public Object mOtherCount;

  public UploadFileBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public UploadFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.addButton = (android.widget.TextView) bindings[1];
    this.recyclerView = (com.rentetia.baselibrary.weight.sort.DragRecycleView) bindings[2];
    this.selectModeText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.toolbar = UploadFileToolbarBinding.bind((View) bindings[4]);
    setRootTag(root);
  }

  public static UploadFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UploadFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UploadFileBinding bind(View view) {
    return new UploadFileBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setHost(Object host) {
    this.mHost = host;
  }

  public Object getHost() {
    return mHost;
  }

  public void setModelCount(Object modelCount) {
    this.mModelCount = modelCount;
  }

  public Object getModelCount() {
    return mModelCount;
  }

  public void setOtherCount(Object otherCount) {
    this.mOtherCount = otherCount;
  }

  public Object getOtherCount() {
    return mOtherCount;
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
