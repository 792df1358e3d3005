/*
 * Binds one row of a video list to its item. The four views are looked up once through the id
 * table when the binding is built, and setItem stores the item, raises the dirty flag and asks for
 * a rebind. The rebind runs executeBindings, which lowers the flag and hands the item and the
 * name, time and size text views to LcdVideoDelayItemBinding.show. hasPendingBindings returns the
 * flag under the same lock that guards its writes.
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

/** Binding for layout m_devices_lcd_video_delay_item_upload, an LCD printer's timelapse still on the printer: it shows the video's name, its start and length, and its size. */
public class LcdVideoDelayItemUploadBinding extends ViewDataBinding {
  /**
   * Slot numbers here must match the casts in the three-argument constructor: slot 1 holds the row
   * container and slots 2 to 4 hold the text views.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemLayout, 1);
    sViewsWithIds.put(R.id.nameTv, 2);
    sViewsWithIds.put(R.id.timeTv, 3);
    sViewsWithIds.put(R.id.sizeTv, 4);
  }
  public final android.view.View itemLayout;
  public final android.widget.TextView nameTv;
  public final android.widget.TextView timeTv;
  public final android.widget.TextView sizeTv;
  public Object mItem;
  /** Set by the item setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public LcdVideoDelayItemUploadBinding(DataBindingComponent bindingComponent, View root) {
    // An array size of 5 gives slots 0 to 4; the constructor reads only slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public LcdVideoDelayItemUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.itemLayout = (android.view.View) bindings[1];
    this.nameTv = (android.widget.TextView) bindings[2];
    this.timeTv = (android.widget.TextView) bindings[3];
    this.sizeTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static LcdVideoDelayItemUploadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LcdVideoDelayItemUploadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent's layout parameters apply without adding
    // the view twice; the manual addView follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.m_devices_lcd_video_delay_item_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LcdVideoDelayItemUploadBinding bind(View view) {
    return new LcdVideoDelayItemUploadBinding(DataBindingUtil.getDefaultComponent(), view);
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every id is refused, so generic variable setting does nothing and setItem is the only way
    // in.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field of the item is observed, so the row changes only when setItem or invalidateAll is
    // called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    // The flag drops first, so a new item set during this call raises it again and leads to
    // another executeBindings.
    LcdVideoDelayItemBinding.show(mItem, nameTv, timeTv, sizeTv);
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
