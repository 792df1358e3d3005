/*
 * Shows one entry in a list of choices and marks it when its id matches the chosen one. setItem
 * and setSelectedId store their value, raise mDirty and ask for a rebind. executeBindings then
 * clears mDirty and redraws nameTv and selectView from both values together. Because every run
 * recomputes both, changing only the selected id still updates the mark.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.CommonAdapterItem;
import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_item_speed, a print speed mode (PrintingSpeedModePage): its name, marked while it is the selected one. */
public class ItemSpeedBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameTv, 1);
    sViewsWithIds.put(R.id.selectView, 2);
  }
  public final android.widget.TextView nameTv;
  public final android.view.View selectView;
  public Object mItem;
  public Object mSelectedId;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public ItemSpeedBinding(DataBindingComponent bindingComponent, View root) {
    // The array has three slots: 1 for nameTv, 2 for selectView, and 0, which is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ItemSpeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.nameTv = (android.widget.TextView) bindings[1];
    this.selectView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static ItemSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSpeedBinding bind(View view) {
    return new ItemSpeedBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(Object item) {
    this.mItem = item;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getItem() {
    return mItem;
  }

  public void setSelectedId(Object selectedId) {
    this.mSelectedId = selectedId;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getSelectedId() {
    return mSelectedId;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every variable, so the two setters are the only way to give this binding
    // data.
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
    // Without a CommonAdapterItem, including when the item is null, both views keep their last
    // state and the selected id is not checked.
    if (!(mItem instanceof CommonAdapterItem)) return;
    CommonAdapterItem item = (CommonAdapterItem) mItem;
    // A non-null nameId is resolved as a string resource through the root's context and takes
    // precedence; getName() supplies the text only when nameId is null.
    nameTv.setText(item.getNameId() != null ? getRoot().getContext().getString(item.getNameId()) : item.getName());
    // For example, a selectedId of 3 and an item with id 3 give setSelected(true); an item with id
    // 4, a null selectedId, or a selectedId that is not an Integer give false.
    selectView.setSelected(mSelectedId instanceof Integer && (Integer) mSelectedId == item.getId());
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
