/*
 * Binds the upload_file layout and draws its empty state from three values: the host text, the
 * model count and the other-file count. Each setter stores its value, marks the binding dirty
 * under the lock and asks for a rebind. executeBindings then clears the flag, shows or hides the
 * empty tip and host text, and enables or disables the select mode text. The included toolbar is
 * bound as its own UploadFileToolbarBinding from the view in slot 4.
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

/**
 * Binding for layout upload_file, the files step of the upload page (UploadModelFileFragment): with no file yet it shows
 * the empty tip with the web host (host) where files can be uploaded too; Next is on once a model file is listed
 * (modelCount), as the details tab asks.
 */
public class UploadFileBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addButton, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.selectModeText, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.emptyTv, 5);
    sViewsWithIds.put(R.id.hostTv, 6);
  }
  public final android.widget.TextView addButton;
  public final com.rentetia.baselibrary.weight.sort.DragRecycleView recyclerView;
  public final androidx.appcompat.widget.AppCompatTextView selectModeText;
  public final UploadFileToolbarBinding toolbar;
  public final android.widget.TextView emptyTv;
  public final android.widget.TextView hostTv;
  public String mHost;
  public Integer mModelCount;
  public Integer mOtherCount;
  /** Set by the setters, cleared when the page is drawn. */
  private boolean mDirty = true;

  public UploadFileBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: slot 0 is never read, and slots 1 to 6 follow sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public UploadFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.addButton = (android.widget.TextView) bindings[1];
    this.recyclerView = (com.rentetia.baselibrary.weight.sort.DragRecycleView) bindings[2];
    this.selectModeText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    // The included view is handed to the toolbar binding's bind, which maps that view's own
    // children, so slot 4 must hold a View.
    this.toolbar = UploadFileToolbarBinding.bind((View) bindings[4]);
    this.emptyTv = (android.widget.TextView) bindings[5];
    this.hostTv = (android.widget.TextView) bindings[6];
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

  public void setHost(String host) {
    // The value is stored before the flag is set, so a pass triggered by this call sees it.
    this.mHost = host;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public String getHost() {
    return mHost;
  }

  public void setModelCount(Integer modelCount) {
    this.mModelCount = modelCount;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Integer getModelCount() {
    return mModelCount;
  }

  public void setOtherCount(Integer otherCount) {
    this.mOtherCount = otherCount;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Integer getOtherCount() {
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
    synchronized (this) {
      mDirty = false;
    }
    // A null count reads as 0. With models 0 and others 0, the empty tip and host are VISIBLE.
    // With models 2 and others 0, both are GONE and selectModeText is enabled. With models 0 and
    // others 3, both are GONE and selectModeText stays disabled.
    int models = mModelCount == null ? 0 : mModelCount;
    int others = mOtherCount == null ? 0 : mOtherCount;
    int empty = models + others == 0 ? View.VISIBLE : View.GONE;
    emptyTv.setVisibility(empty);
    hostTv.setVisibility(empty);
    // The host is written on every pass, whether hostTv is hidden or not; a null host leaves the
    // view showing empty text.
    hostTv.setText(mHost);
    selectModeText.setEnabled(models > 0);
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
