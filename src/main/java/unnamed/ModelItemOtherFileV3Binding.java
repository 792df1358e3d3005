/*
 * Binds one other-file row. Setters store the file, the edit flags, the off-shelf flag and a click
 * listener, and each goes through markDirty to flag the binding and request a rebind.
 * executeBindings then writes the name, formatted size, type icon and preview visibility from the
 * file. It sets the menu's visibility and the download button's state from the flags, and gives
 * one listener to five views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_other_file_v3, a row of a model's other files (the files page's other-files tab,
 * GroupOtherFileListFragment, and the edit page, EditModelFileFragment): the file's type icon, name and size, the
 * preview button for a format that can be previewed, the download button (off while the model is off the shelf), and
 * the menu for who may edit (canEdit, editable); the row's buttons and name go to clickListener.
 */
public class ModelItemOtherFileV3Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.downloadBtn, 1);
    sViewsWithIds.put(R.id.previewBtn, 2);
    sViewsWithIds.put(R.id.childModelLayout, 3);
    sViewsWithIds.put(R.id.fileIconIv, 4);
    sViewsWithIds.put(R.id.childModelNameTv, 5);
    sViewsWithIds.put(R.id.sizeTv, 6);
    sViewsWithIds.put(R.id.menuIv, 7);
  }
  public final android.view.View downloadBtn;
  public final android.view.View previewBtn;
  public final android.view.View childModelLayout;
  public final android.widget.ImageView fileIconIv;
  public final android.widget.TextView childModelNameTv;
  public final android.widget.TextView sizeTv;
  public final android.widget.ImageView menuIv;
  /**
   * Assign through the setters. Writing a public field directly skips markDirty, so the row is not
   * redrawn.
   */
  public ModelOtherFileInfo mItem;
  public Boolean mEditable;
  public Boolean mCanEdit;
  public Boolean mOffShelf;
  public android.view.View.OnClickListener mClickListener;
  /** Set by the setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public ModelItemOtherFileV3Binding(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the seven mapped views in slots 1 to 7, plus the root's slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public ModelItemOtherFileV3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.downloadBtn = (android.view.View) bindings[1];
    this.previewBtn = (android.view.View) bindings[2];
    this.childModelLayout = (android.view.View) bindings[3];
    this.fileIconIv = (android.widget.ImageView) bindings[4];
    this.childModelNameTv = (android.widget.TextView) bindings[5];
    this.sizeTv = (android.widget.TextView) bindings[6];
    this.menuIv = (android.widget.ImageView) bindings[7];
    setRootTag(root);
  }

  public static ModelItemOtherFileV3Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelItemOtherFileV3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_other_file_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelItemOtherFileV3Binding bind(View view) {
    return new ModelItemOtherFileV3Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(ModelOtherFileInfo item) {
    this.mItem = item;
    markDirty();
  }

  public ModelOtherFileInfo getItem() {
    return mItem;
  }

  public void setEditable(Boolean editable) {
    this.mEditable = editable;
    markDirty();
  }

  public Boolean getEditable() {
    return mEditable;
  }

  public void setCanEdit(Boolean canEdit) {
    this.mCanEdit = canEdit;
    markDirty();
  }

  public Boolean getCanEdit() {
    return mCanEdit;
  }

  public void setOffShelf(Boolean offShelf) {
    this.mOffShelf = offShelf;
    markDirty();
  }

  public Boolean getOffShelf() {
    return mOffShelf;
  }

  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    markDirty();
  }

  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Shared by every setter and by invalidateAll. The flag is set under the same lock that
   * executeBindings clears it under, and then a rebind is requested.
   */
  private void markDirty() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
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
      // Cleared before the values are read. A setter that runs mid-bind sets the flag again and
      // gets its own rebind.
      mDirty = false;
    }
    ModelOtherFileInfo item = mItem;
    // With no file, the name, size, icon and preview button keep whatever they last showed.
    if (item != null) {
      childModelNameTv.setText(item.getFileName());
      sizeTv.setText(ClipboardUtils.formatFileSize(item.getFileSize()));
      fileIconIv.setImageDrawable(FileDownloadUtils.getOtherFileIcon(getRoot().getContext(), item.getFileFormat()));
      previewBtn.setVisibility(FileDownloadUtils.isPreviewSupported(item.getFileFormat()) ? View.VISIBLE : View.GONE);
    }
    // Null counts as false: canEdit null with editable true shows the menu, and both null hides
    // it.
    menuIv.setVisibility(Boolean.TRUE.equals(mCanEdit) || Boolean.TRUE.equals(mEditable) ? View.VISIBLE : View.GONE);
    // Null counts as on the shelf: offShelf null or false enables the button, and only TRUE
    // disables it.
    downloadBtn.setEnabled(!Boolean.TRUE.equals(mOffShelf));
    // One listener serves all five views, so it must tell them apart by the clicked view. A null
    // listener leaves any earlier listeners in place.
    if (mClickListener != null) {
      childModelLayout.setOnClickListener(mClickListener);
      childModelNameTv.setOnClickListener(mClickListener);
      previewBtn.setOnClickListener(mClickListener);
      downloadBtn.setOnClickListener(mClickListener);
      menuIv.setOnClickListener(mClickListener);
    }
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings, since the flag starts set.
      return mDirty;
    }
  }
}
