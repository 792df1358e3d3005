/*
 * Finds five views by id and keeps two values, a folder bean and a selected flag, which are drawn
 * when the data binding runtime runs executeBindings. Each setter stores its value, marks the
 * binding dirty and requests a rebind. executeBindings clears the flag and writes the name, the
 * formatted count and a checked or unchecked radio icon. The dirty flag is guarded by the
 * binding's own lock and is what hasPendingBindings reports.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.model.bean.ModelFolderBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_dialog_item_directory, a folder row of the folder pick dialogs (ModelCollectFolderListDialog,
 * ModelFolderListDialog): it shows the folder's name, its model count and whether it is the picked one (selectedState);
 * the dialogs show the private tag themselves.
 */
public class DialogItemDirectoryBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemCl, 1);
    sViewsWithIds.put(R.id.privateTag, 2);
    sViewsWithIds.put(R.id.nameTv, 3);
    sViewsWithIds.put(R.id.countTv, 4);
    sViewsWithIds.put(R.id.checkIv, 5);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout itemCl;
  public final android.view.View privateTag;
  public final android.widget.TextView nameTv;
  public final android.widget.TextView countTv;
  public final android.widget.ImageView checkIv;
  /**
   * These fields are public, but writing them directly skips the dirty flag and the rebind
   * request, so only the setters redraw the row.
   */
  public ModelFolderBean mItem;
  public Boolean mSelectedState;
  /** Set by the item and selectedState setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public DialogItemDirectoryBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DialogItemDirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.itemCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.privateTag = (android.view.View) bindings[2];
    this.nameTv = (android.widget.TextView) bindings[3];
    this.countTv = (android.widget.TextView) bindings[4];
    this.checkIv = (android.widget.ImageView) bindings[5];
    setRootTag(root);
  }

  public static DialogItemDirectoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogItemDirectoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_dialog_item_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogItemDirectoryBinding bind(View view) {
    return new DialogItemDirectoryBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(ModelFolderBean item) {
    this.mItem = item;
    synchronized (this) {
      mDirty = true;
    }
    // requestRebind schedules executeBindings rather than running it, so the views change on a
    // later frame unless executePendingBindings is called.
    requestRebind();
  }

  public ModelFolderBean getItem() {
    return mItem;
  }

  public void setSelectedState(Boolean selectedState) {
    this.mSelectedState = selectedState;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Boolean getSelectedState() {
    return mSelectedState;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every variable id, so the item and the selected state can be set only
    // through their setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the values are read, so a setter that runs during this pass
      // marks the binding dirty again and its change is drawn on the next pass.
      mDirty = false;
    }
    ModelFolderBean item = mItem;
    // When the item is null, the name and count keep whatever they showed before, while the check
    // icon is still updated.
    if (item != null) {
      nameTv.setText(item.getName());
      // A null count shows as 0, as the folder rows of the lists show it.
      Integer count = item.getNodeCount();
      // For example, a node count of 7 formats the count string with 7, and a null count formats
      // it with 0.
      countTv.setText(getRoot().getContext().getString(com.rentetia.modulemodel.R.string.m_model_directory_model_count, count == null ? 0 : count));
    }
    // Boolean.TRUE.equals treats null as false, so a state that was never set shows the unchecked
    // icon.
    checkIv.setImageResource(Boolean.TRUE.equals(mSelectedState) ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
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
