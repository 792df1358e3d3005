/*
 * Shows a DownModelInfoBean's format name in the single TextView it hands to DownModelInfoBinding.
 * setModelInfo, called directly or through setVariable, stores the bean, sets dirty bit 0,
 * notifies property listeners and requests a rebind. executeBindings then takes and clears the
 * flags under the lock and rewrites the text. Because the constructor calls invalidateAll, the
 * first pass always writes the text, which is null while no bean is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.libdb.bean.DownModelInfoBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_down, made by the data binder mapper: the DownModelInfoBinding that
 * DownModelInfoAdapter casts to. It shows the file's name with its format (the bean's formatName, as the
 * downloading page's file row, ModelDownloadItemBinding, shows it); the adapter sets the thumbnail itself.
 */
public class ItemDownBinding extends DownModelInfoBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /** Bit 0: the model info; bit 1: rebind everything. */
  private long mDirtyFlags = -1L;

  public ItemDownBinding(DataBindingComponent bindingComponent, View root) {
    // The id map is empty, so slot 1 can only be filled from a binding tag in the layout, not from
    // an id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ItemDownBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.nameTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static ItemDownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDownBinding bind(View view) {
    return new ItemDownBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.modelInfo == variableId) {
      setModelInfo((DownModelInfoBean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModelInfo(DownModelInfoBean modelInfo) {
    this.mModelInfo = modelInfo;
    synchronized (this) {
      // Using OR keeps any pending bit 1 from invalidateAll, so both reasons survive until the
      // next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.modelInfo);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    DownModelInfoBean modelInfo = mModelInfo;
    // The mask 0x3 covers both bits. After the constructor the flags are 0x2, and after
    // setModelInfo they are 0x1; either gives a non-zero result. Flags of 0 skip the write.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null bean passes null, which empties the view. TextViewBindingAdapter skips the write
      // when the text is unchanged.
      TextViewBindingAdapter.setText(this.nameTv, modelInfo != null ? modelInfo.getFormatName() : null);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs, replacing the initial all-ones value of -1 with the single
      // full-rebind bit.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }
}
