/*
 * Binds one filament row of m_devices_item_gcode_filaments_pick from four variables: the G-code
 * filament item, the page state, the tray style and rackMode. Each setter stores its value, flags
 * the binding dirty and requests a rebind. executeBindings then redraws the row from the item and
 * shows the port area only in the PICK_PORT state. rackMode is stored but never read by the pass,
 * and portNameText is mapped but left to the caller.
 */
package unnamed;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.view.TraysView;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage;

import java.util.Locale;

/**
 * Binding for layout m_devices_item_gcode_filaments_pick: one filament of the G-code (its type on its colour, the weight
 * it uses) and, while the filament system is used (state PICK_PORT), the slot picked for it (its spool in the style
 * given); the page sets the slot's name.
 */
public class ItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The ids fill slots 1 to 5 of the six-slot array, and the constructor reads them back in that
    // order.
    sViewsWithIds.put(R.id.portNameText, 1);
    sViewsWithIds.put(R.id.filamentTextTv, 2);
    sViewsWithIds.put(R.id.useTv, 3);
    sViewsWithIds.put(R.id.portLayout, 4);
    sViewsWithIds.put(R.id.portTrayView, 5);
  }
  public final android.widget.TextView portNameText;
  public final android.widget.TextView filamentTextTv;
  public final android.widget.TextView useTv;
  public final android.view.View portLayout;
  public final com.rentetia.cloudslice.view.TraysView portTrayView;
  public com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean mItem;
  public com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState mState;
  /**
   * Setting this flags a rebind, but executeBindings never reads it, so the redraw gives the same
   * result.
   */
  public Boolean mRackMode;
  public com.rentetia.cloudslice.view.TraysView.Style mStyle;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public ItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.portNameText = (android.widget.TextView) bindings[1];
    this.filamentTextTv = (android.widget.TextView) bindings[2];
    this.useTv = (android.widget.TextView) bindings[3];
    this.portLayout = (android.view.View) bindings[4];
    this.portTrayView = (com.rentetia.cloudslice.view.TraysView) bindings[5];
    setRootTag(root);
  }

  public static ItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_gcode_filaments_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBinding bind(View view) {
    return new ItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean item) {
    this.mItem = item;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean getItem() {
    return mItem;
  }

  public void setState(com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState state) {
    this.mState = state;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState getState() {
    return mState;
  }

  public void setRackMode(Boolean rackMode) {
    this.mRackMode = rackMode;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Boolean getRackMode() {
    return mRackMode;
  }

  public void setStyle(com.rentetia.cloudslice.view.TraysView.Style style) {
    this.mStyle = style;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public com.rentetia.cloudslice.view.TraysView.Style getStyle() {
    return mStyle;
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
    // Without an item nothing is drawn, so a reused row keeps the values of its last item.
    if (mItem == null) return;
    // The type is used directly by isEmpty, so it must be non-null. An empty type shows a question
    // mark.
    filamentTextTv.setText(mItem.getFilamentType().isEmpty() ? "?" : mItem.getFilamentType());
    // getColor is given Color.LTGRAY. The result becomes the chip background and decides the text
    // colour below.
    int color = mItem.getColor(Color.LTGRAY);
    filamentTextTv.setBackgroundColor(color);
    // Luminance runs from 0 for black to 1 for white, and anything under 0.4 gets white text. Pure
    // red, about 0.21, gets white; yellow, about 0.93, gets black.
    filamentTextTv.setTextColor(ColorUtils.calculateLuminance(color) < 0.4 ? Color.WHITE : Color.BLACK);
    // The weight is shown with two decimals in the default locale: 3.456 becomes 3.46g, or 3,46g
    // where a comma is the decimal mark. A null weight clears the text.
    useTv.setText(mItem.getUse() == null ? null : String.format(Locale.getDefault(), "%.2fg", mItem.getUse()));
    // Any state but PICK_PORT, null included, hides the whole slot area with GONE.
    portLayout.setVisibility(mState == FilamentsSelectionPage.PageState.PICK_PORT ? View.VISIBLE : View.GONE);
    // A null style falls back to TraysView.Style.UNKNOWN, and the tray view is given that style's
    // getV() value.
    portTrayView.setViewStyle((mStyle == null ? TraysView.Style.UNKNOWN : mStyle).getV());
    // With no slot picked, the colour is set to null and the progress to 0, so nothing from an
    // earlier item's slot remains.
    portTrayView.setProgressColor(mItem.getCfsPort() == null ? null : mItem.getCfsPort().getColor());
    portTrayView.setProgress(mItem.getCfsPort() == null ? 0f : mItem.getCfsPort().getProgress());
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
