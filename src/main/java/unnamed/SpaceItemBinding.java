/*
 * Fills one row of the space_item layout from four values. Each setter stores its value (name,
 * description, action text, or the size in mSpace), flags the binding dirty and calls
 * requestRebind, which later runs executeBindings to write all four values into their TextViews.
 * The size is shown through ClipboardUtils.formatFileSize. mDirty, guarded by the instance lock,
 * is what hasPendingBindings reports, so it stays true from any setter until the next
 * executeBindings.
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

/** Binding for layout space_item: the views that the code reads, found by id. */
public class SpaceItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemTv, 1);
    sViewsWithIds.put(R.id.nameTv, 2);
    sViewsWithIds.put(R.id.descTv, 3);
    sViewsWithIds.put(R.id.sizeTv, 4);
  }
  public final android.widget.TextView itemTv;
  public final android.widget.TextView nameTv;
  public final android.widget.TextView descTv;
  public final android.widget.TextView sizeTv;
  /**
   * Held until executeBindings runs; a null string shows as empty text in its TextView.
   */
  public String mName;
  public String mDesc;
  public String mAction;
  public long mSpace;
  /** Set by the setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public SpaceItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public SpaceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.itemTv = (android.widget.TextView) bindings[1];
    this.nameTv = (android.widget.TextView) bindings[2];
    this.descTv = (android.widget.TextView) bindings[3];
    this.sizeTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static SpaceItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.space_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpaceItemBinding bind(View view) {
    return new SpaceItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setName(String name) {
    this.mName = name;
    markDirty();
  }

  public void setDesc(String desc) {
    this.mDesc = desc;
    markDirty();
  }

  /** The action is the text of the item's button. */
  public void setAction(String action) {
    this.mAction = action;
    markDirty();
  }

  public void setSpace(long space) {
    this.mSpace = space;
    markDirty();
  }

  /**
   * All setters and invalidateAll pass through here. The flag is set before the rebind is
   * requested, so hasPendingBindings already reports true while the rebind is pending.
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
    // Clears the flag before writing. A setter called while the texts are being written then marks
    // the binding dirty again and gets its own rebind, so its value is not lost.
    synchronized (this) {
      mDirty = false;
    }
    // A view absent from the layout leaves its field null and is skipped. Each pass writes all
    // four texts, not only the changed ones.
    if (nameTv != null) nameTv.setText(mName);
    if (descTv != null) descTv.setText(mDesc);
    if (itemTv != null) itemTv.setText(mAction);
    if (sizeTv != null) sizeTv.setText(ClipboardUtils.formatFileSize(mSpace));
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
