/*
 * Binds one timelapse row: three TextViews found by id, plus an item object drawn into them.
 * setItem stores the item, marks the binding dirty and asks for a rebind. When pending bindings
 * run, hasPendingBindings reports the flag, executeBindings clears it and show writes the item's
 * fields into the views. mDirty is read and written only under the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean;
import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_lcd_video_delay_item, an LCD printer's timelapse in the cloud: it shows the video's name, its start and length, and its size. */
public class LcdVideoDelayItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameTv, 1);
    sViewsWithIds.put(R.id.timeTv, 2);
    sViewsWithIds.put(R.id.sizeTv, 3);
  }
  public final android.widget.TextView nameTv;
  public final android.widget.TextView timeTv;
  public final android.widget.TextView sizeTv;
  /**
   * Public and untyped; only an LcdVideoInfoBean is drawn, and anything else leaves the views
   * unchanged.
   */
  public Object mItem;
  /** Set by the item setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public LcdVideoDelayItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public LcdVideoDelayItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.nameTv = (android.widget.TextView) bindings[1];
    this.timeTv = (android.widget.TextView) bindings[2];
    this.sizeTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static LcdVideoDelayItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LcdVideoDelayItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_lcd_video_delay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LcdVideoDelayItemBinding bind(View view) {
    return new LcdVideoDelayItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(Object item) {
    this.mItem = item;
    // Setting the flag under the lock that hasPendingBindings and executeBindings also use keeps
    // their reads consistent.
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
    // Rejects every variable id, so setItem is the only way to supply the row's item.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing before show means an item set during drawing marks the binding dirty again and
      // gets its own rebind.
      mDirty = false;
    }
    show(mItem, nameTv, timeTv, sizeTv);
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
      // Starts true, so the first pending-bindings pass runs executeBindings; with no item yet,
      // show returns at its type check.
      return mDirty;
    }
  }

  /** Draws a timelapse's name, its start and length, and its size: the rows of the four upload states show these alike. */
  static void show(Object item, android.widget.TextView nameTv, android.widget.TextView timeTv, android.widget.TextView sizeTv) {
    // Null fails instanceof too, so a row with no item keeps its previous text.
    if (!(item instanceof LcdVideoInfoBean)) return;
    LcdVideoInfoBean video = (LcdVideoInfoBean) item;
    nameTv.setText(video.getFname());
    // Start and formatted length are joined by two spaces; the length is multiplied by 1000L so
    // the product is a long, for example 90 becomes 90000.
    timeTv.setText(video.getFtime() + "  " + TimeUtils.formatDuration(video.getFduration() * 1000L));
    sizeTv.setText(ClipboardUtils.formatFileSize(video.getFsize()));
  }
}
