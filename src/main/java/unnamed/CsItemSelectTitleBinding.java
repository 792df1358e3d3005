/*
 * Draws one group title row of the pick list from three values the adapter sets: pick, deviceName
 * and showDivider. Each setter stores its value and calls markDirty, which flags the row and asks
 * the library for a rebind. The library then runs executeBindings, which clears the flag first and
 * writes the title text, the device name and both visibilities from the stored fields. setVariable
 * accepts nothing, so values must come through the typed setters.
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
 * Binding for layout m_cs_item_select_title, a group title of the G-code pick list (SelectGCodeListAdapter): the files
 * made for the printer's type (pick, with the type's name) or the other files; the divider under it shows as asked
 * (showDivider). The adapter writes the tips itself.
 */
public class CsItemSelectTitleBinding extends ViewDataBinding {
  /**
   * Slots 1 to 5 match the casts in the constructor. The array passed to mapBindings has 6
   * entries, so slot 5 fits.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tipsTv, 1);
    sViewsWithIds.put(R.id.titleLayout, 2);
    sViewsWithIds.put(R.id.titleTv, 3);
    sViewsWithIds.put(R.id.deviceNameTv, 4);
    sViewsWithIds.put(R.id.divider, 5);
  }
  public final android.widget.TextView tipsTv;
  public final android.view.View titleLayout;
  public final android.widget.TextView titleTv;
  public final android.widget.TextView deviceNameTv;
  public final android.view.View divider;

  public String mDeviceName;
  public Boolean mPick;
  public Boolean mShowDivider;
  /** Set by the setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public CsItemSelectTitleBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public CsItemSelectTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable is registered, so values change only through the setters.
    super(bindingComponent, root, 0);
    this.tipsTv = (android.widget.TextView) bindings[1];
    this.titleLayout = (android.view.View) bindings[2];
    this.titleTv = (android.widget.TextView) bindings[3];
    this.deviceNameTv = (android.widget.TextView) bindings[4];
    this.divider = (android.view.View) bindings[5];
    setRootTag(root);
  }

  public static CsItemSelectTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemSelectTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_select_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemSelectTitleBinding bind(View view) {
    return new CsItemSelectTitleBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setDeviceName(String deviceName) {
    this.mDeviceName = deviceName;
    markDirty();
  }

  public String getDeviceName() {
    return mDeviceName;
  }

  public void setPick(Boolean pick) {
    this.mPick = pick;
    markDirty();
  }

  public Boolean getPick() {
    return mPick;
  }

  public void setShowDivider(Boolean showDivider) {
    this.mShowDivider = showDivider;
    markDirty();
  }

  public Boolean getShowDivider() {
    return mShowDivider;
  }

  /**
   * The flag is set under the same lock that executeBindings and hasPendingBindings take.
   * requestRebind is called after the lock is released.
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
    // Nothing is observed, so no field change can mark the row.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before the fields are read, so a setter that runs during this pass flags
    // the row again and its change is not lost.
    synchronized (this) {
      mDirty = false;
    }
    // Boolean.TRUE.equals makes a null pick count as false, so a row whose pick was never set
    // shows the other-files title.
    boolean pick = Boolean.TRUE.equals(mPick);
    titleTv.setText(pick ? com.rentetia.baselibrary.R.string.m_cs_text_select_pick : com.rentetia.baselibrary.R.string.m_cs_text_select_other);
    deviceNameTv.setText(mDeviceName);
    // The name shows only in the pick group and only when it has text. With pick true and a null
    // or empty name it is hidden; with pick false it is hidden whatever the name.
    deviceNameTv.setVisibility(pick && mDeviceName != null && !mDeviceName.isEmpty() ? View.VISIBLE : View.GONE);
    // A null or false showDivider hides the divider with GONE, so it takes no space in the row.
    divider.setVisibility(Boolean.TRUE.equals(mShowDivider) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Returns true from construction until the first executeBindings, because the flag starts
      // set.
      return mDirty;
    }
  }
}
