/*
 * Binds the edit page's files layout. Three setters store a model count, an other-file count and a
 * flag; each marks the binding dirty and asks for a rebind. On the rebind, executeBindings clears
 * the flag and writes the two counts into their labels. The add button and both lists are only
 * exposed, and callers fill and wire them.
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
 * Binding for layout model_fragment_edit_file, the files step of the edit page (EditModelFileFragment): the model files
 * and the other files under titles with their counts. The page also hands it whether the model is not a normal one
 * (notNormalGroup), which no view of the page shows.
 */
public class ModelFragmentEditFileBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addButton, 1);
    sViewsWithIds.put(R.id.modelRv, 2);
    sViewsWithIds.put(R.id.otherRv, 3);
    sViewsWithIds.put(R.id.modelNumTv, 4);
    sViewsWithIds.put(R.id.otherNumTv, 5);
  }
  public final android.widget.TextView addButton;
  public final androidx.recyclerview.widget.RecyclerView modelRv;
  public final androidx.recyclerview.widget.RecyclerView otherRv;
  public final android.widget.TextView modelNumTv;
  public final android.widget.TextView otherNumTv;
  /**
   * Write these through the setters. Assigning a public field directly neither marks the binding
   * dirty nor requests a rebind, so the label keeps its old text.
   */
  public Integer mModelCount;
  public Boolean mNotNormalGroup;
  public Integer mOtherFileCount;
  /** Set by the setters, cleared when the page is drawn. */
  private boolean mDirty = true;

  public ModelFragmentEditFileBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ModelFragmentEditFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.addButton = (android.widget.TextView) bindings[1];
    this.modelRv = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.otherRv = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.modelNumTv = (android.widget.TextView) bindings[4];
    this.otherNumTv = (android.widget.TextView) bindings[5];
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

  public void setModelCount(Integer modelCount) {
    this.mModelCount = modelCount;
    // The flag is written under the binding's lock because executeBindings clears it under the
    // same lock.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Integer getModelCount() {
    return mModelCount;
  }

  public void setNotNormalGroup(Boolean notNormalGroup) {
    this.mNotNormalGroup = notNormalGroup;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Boolean getNotNormalGroup() {
    return mNotNormalGroup;
  }

  public void setOtherFileCount(Integer otherFileCount) {
    this.mOtherFileCount = otherFileCount;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Integer getOtherFileCount() {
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
    synchronized (this) {
      // Cleared before the values are read. A setter that runs after this point sets the flag
      // again and gets its own rebind, so its value is not lost.
      mDirty = false;
    }
    // A null count shows as "0": setModelCount(null) gives "0", and setModelCount(12) gives "12".
    modelNumTv.setText(String.valueOf(mModelCount == null ? 0 : mModelCount));
    otherNumTv.setText(String.valueOf(mOtherFileCount == null ? 0 : mOtherFileCount));
  }

  @Override
  public void invalidateAll() {
    // Sets the same flag the setters use, so the next rebind rewrites both labels.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction until the first executeBindings, since the flag starts set.
    synchronized (this) {
      return mDirty;
    }
  }
}
