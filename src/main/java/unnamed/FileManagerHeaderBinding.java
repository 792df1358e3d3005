package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout file_manager_header, the header of a box's file list (FileManagerActivity): the TF card's used
 * and whole space and the used share, read from the view model's box each time the box changes (a file deleted lowers
 * the use; the binding observes boxInfoStateView with its lifecycle owner).
 */
public class FileManagerHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /** The used and whole space, and the used share. */
  public final android.widget.TextView spaceTv;
  public final android.widget.ProgressBar spaceProgress;
  public Object mActivity;
  public Object mViewModel;
  /** Set by the view model's setter and its box's changes, cleared when the header is drawn. */
  private boolean mDirty = true;

  public FileManagerHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public FileManagerHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // one observed field: the view model's box
    super(bindingComponent, root, 1);
    this.spaceTv = (android.widget.TextView) bindings[1];
    this.spaceProgress = (android.widget.ProgressBar) bindings[2];
    this.spaceTv.setTag(null);
    this.spaceProgress.setTag(null);
    setRootTag(root);
  }

  public static FileManagerHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FileManagerHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_manager_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FileManagerHeaderBinding bind(View view) {
    return new FileManagerHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setActivity(Object activity) {
    this.mActivity = activity;
  }

  public Object getActivity() {
    return mActivity;
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) return false;
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    DeviceBoxFileViewModel viewModel = mViewModel instanceof DeviceBoxFileViewModel ? (DeviceBoxFileViewModel) mViewModel : null;
    updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getBoxInfoStateView());
    com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean box = viewModel == null ? null : viewModel.getBoxInfoStateView().getValue();
    com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo info = box == null ? null : box.getExtra().getCommonProperty();
    spaceTv.setText(info == null ? null : ClipboardUtils.formatFileSize(info.getTfUsedSpace()) + "/" + ClipboardUtils.formatFileSize(info.getTfAllSpace()));
    spaceProgress.setProgress(info == null ? 0 : info.getTfProgress());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
