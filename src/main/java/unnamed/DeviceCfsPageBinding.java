/*
 * Draws a printer's filament system page from a unit bean and eleven loosely typed inputs onto 31
 * views found by id. Setters store a value, mark the binding dirty under the instance lock and
 * request a rebind. executeBindings then clears the flag and redraws every view it handles from
 * all current inputs at once. The four slots are drawn in one loop over parallel arrays that hold
 * the A, B, C and D views at indexes 0 to 3, matching the unit's ports getA to getD. The rack,
 * humidity, tips, spinners, buttons and buy link are drawn after the loop. Object inputs of the
 * wrong type count as absent rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.CFSIotPortBean;
import com.rentetia.cloudslice.model.bean.CFSIotResultBean;
import com.rentetia.cloudslice.view.TraysView;
import com.rentetia.device.model.CFSType;
import com.rentetia.moduledevices.module.print.cfs.DeviceCFSPage;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout device_cfs_page, a printer's filament system (DeviceCFSPage): for the unit shown (cfs) each
 * slot's spool (colour, amount, style, scrapped), its name and filament and its edit icon, and the unit's humidity;
 * the picked slot or the rack (selectedPosition 0-3, 4) highlighted; the rack's filament and edit icon; the RFID
 * refresh icons on the units that read RFID and the humidity on all but the Nano (cfsType); the auto-refill tip while
 * auto refill is on (cfsResult); the first spool's remaining length (lengthTip); the feed and retract spinners while
 * feeding or retracting, the buttons dimmed while no slot can feed (canFeed); the link to buy a filament system
 * while the printer has none (hasCfs).
 */
public class DeviceCfsPageBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array, from 1 to 31; the constructor reads each
   * slot once and never reads slot 0.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.autoTipIv, 1);
    sViewsWithIds.put(R.id.buyCfsTv, 2);
    sViewsWithIds.put(R.id.cfsSegment, 3);
    sViewsWithIds.put(R.id.editAIv, 4);
    sViewsWithIds.put(R.id.editBIv, 5);
    sViewsWithIds.put(R.id.editCIv, 6);
    sViewsWithIds.put(R.id.editDIv, 7);
    sViewsWithIds.put(R.id.feedLayout, 8);
    sViewsWithIds.put(R.id.feedProgressIv, 9);
    sViewsWithIds.put(R.id.feedStateTv, 10);
    sViewsWithIds.put(R.id.getCfs, 11);
    sViewsWithIds.put(R.id.humidityLayout, 12);
    sViewsWithIds.put(R.id.rackEditIv, 13);
    sViewsWithIds.put(R.id.rackSlotView, 14);
    sViewsWithIds.put(R.id.remainingLengthLayout, 15);
    sViewsWithIds.put(R.id.retreatLayout, 16);
    sViewsWithIds.put(R.id.retreatProgressIv, 17);
    sViewsWithIds.put(R.id.rfidAIv, 18);
    sViewsWithIds.put(R.id.rfidBIv, 19);
    sViewsWithIds.put(R.id.rfidCIv, 20);
    sViewsWithIds.put(R.id.rfidDIv, 21);
    sViewsWithIds.put(R.id.slotAView, 22);
    sViewsWithIds.put(R.id.slotBView, 23);
    sViewsWithIds.put(R.id.slotCView, 24);
    sViewsWithIds.put(R.id.slotDView, 25);
    sViewsWithIds.put(R.id.trayAView, 26);
    sViewsWithIds.put(R.id.trayBView, 27);
    sViewsWithIds.put(R.id.trayCView, 28);
    sViewsWithIds.put(R.id.trayDView, 29);
    sViewsWithIds.put(R.id.cfsHumidityTv, 30);
    sViewsWithIds.put(R.id.lengthTipTv, 31);
  }
  public final android.widget.ImageView autoTipIv;
  public final android.widget.TextView buyCfsTv;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment cfsSegment;
  public final android.widget.ImageView editAIv;
  public final android.widget.ImageView editBIv;
  public final android.widget.ImageView editCIv;
  public final android.widget.ImageView editDIv;
  public final android.widget.FrameLayout feedLayout;
  public final androidx.appcompat.widget.AppCompatImageView feedProgressIv;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView feedStateTv;
  public final android.view.View getCfs;
  public final android.widget.FrameLayout humidityLayout;
  public final android.widget.ImageView rackEditIv;
  public final android.widget.TextView rackSlotView;
  public final android.widget.FrameLayout remainingLengthLayout;
  public final android.widget.FrameLayout retreatLayout;
  public final androidx.appcompat.widget.AppCompatImageView retreatProgressIv;
  public final android.widget.ImageView rfidAIv;
  public final android.widget.ImageView rfidBIv;
  public final android.widget.ImageView rfidCIv;
  public final android.widget.ImageView rfidDIv;
  public final android.widget.TextView slotAView;
  public final android.widget.TextView slotBView;
  public final android.widget.TextView slotCView;
  public final android.widget.TextView slotDView;
  public final com.rentetia.cloudslice.view.TraysView trayAView;
  public final com.rentetia.cloudslice.view.TraysView trayBView;
  public final com.rentetia.cloudslice.view.TraysView trayCView;
  public final com.rentetia.cloudslice.view.TraysView trayDView;
  public final android.widget.TextView cfsHumidityTv;
  public final android.widget.TextView lengthTipTv;
  /**
   * Public, so direct writes are possible, but they mark nothing dirty and request no rebind, so
   * they show only on a later pass triggered elsewhere.
   */
  public Object mCanFeed;
  /**
   * The only input typed at compile time. When it is null, every slot is drawn empty and humidity
   * reads 0%.
   */
  public com.rentetia.cloudslice.model.bean.CFSIotBean mCfs;
  public Object mCfsResult;
  public Object mCfsType;
  public Object mHasCfs;
  public Object mIsFeed;
  public Object mIsRetract;
  public Object mIsStateFive;
  public Object mIsWorking;
  public Object mLengthTip;
  public Object mRackFilament;
  public Object mSelectedPosition;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public DeviceCfsPageBinding(DataBindingComponent bindingComponent, View root) {
    // 32 is the array length: slots 1 to 31 plus the unread slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
  }

  public DeviceCfsPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.autoTipIv = (android.widget.ImageView) bindings[1];
    this.buyCfsTv = (android.widget.TextView) bindings[2];
    this.cfsSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[3];
    this.editAIv = (android.widget.ImageView) bindings[4];
    this.editBIv = (android.widget.ImageView) bindings[5];
    this.editCIv = (android.widget.ImageView) bindings[6];
    this.editDIv = (android.widget.ImageView) bindings[7];
    this.feedLayout = (android.widget.FrameLayout) bindings[8];
    this.feedProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
    this.feedStateTv = (com.rentetia.moduledevices.weight.ScrollReplaceTextView) bindings[10];
    this.getCfs = (android.view.View) bindings[11];
    this.humidityLayout = (android.widget.FrameLayout) bindings[12];
    this.rackEditIv = (android.widget.ImageView) bindings[13];
    this.rackSlotView = (android.widget.TextView) bindings[14];
    this.remainingLengthLayout = (android.widget.FrameLayout) bindings[15];
    this.retreatLayout = (android.widget.FrameLayout) bindings[16];
    this.retreatProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[17];
    this.rfidAIv = (android.widget.ImageView) bindings[18];
    this.rfidBIv = (android.widget.ImageView) bindings[19];
    this.rfidCIv = (android.widget.ImageView) bindings[20];
    this.rfidDIv = (android.widget.ImageView) bindings[21];
    this.slotAView = (android.widget.TextView) bindings[22];
    this.slotBView = (android.widget.TextView) bindings[23];
    this.slotCView = (android.widget.TextView) bindings[24];
    this.slotDView = (android.widget.TextView) bindings[25];
    this.trayAView = (com.rentetia.cloudslice.view.TraysView) bindings[26];
    this.trayBView = (com.rentetia.cloudslice.view.TraysView) bindings[27];
    this.trayCView = (com.rentetia.cloudslice.view.TraysView) bindings[28];
    this.trayDView = (com.rentetia.cloudslice.view.TraysView) bindings[29];
    this.cfsHumidityTv = (android.widget.TextView) bindings[30];
    this.lengthTipTv = (android.widget.TextView) bindings[31];
    // Tags the root with this binding so DataBindingUtil.getBinding can return it.
    setRootTag(root);
  }

  public static DeviceCfsPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceCfsPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches by hand; attachToParent true needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.device_cfs_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceCfsPageBinding bind(View view) {
    return new DeviceCfsPageBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * The field is written before the flag and the rebind request, so the pass that follows reads
   * the new value. Only Boolean.TRUE counts as able to feed.
   */
  public void setCanFeed(Object canFeed) {
    this.mCanFeed = canFeed;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getCanFeed() {
    return mCanFeed;
  }

  /**
   * Replacing the unit redraws all four slots and the humidity from the new bean.
   */
  public void setCfs(com.rentetia.cloudslice.model.bean.CFSIotBean cfs) {
    this.mCfs = cfs;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public com.rentetia.cloudslice.model.bean.CFSIotBean getCfs() {
    return mCfs;
  }

  public void setCfsResult(Object cfsResult) {
    this.mCfsResult = cfsResult;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getCfsResult() {
    return mCfsResult;
  }

  public void setCfsType(Object cfsType) {
    this.mCfsType = cfsType;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getCfsType() {
    return mCfsType;
  }

  public void setHasCfs(Object hasCfs) {
    this.mHasCfs = hasCfs;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getHasCfs() {
    return mHasCfs;
  }

  public void setIsFeed(Object isFeed) {
    this.mIsFeed = isFeed;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getIsFeed() {
    return mIsFeed;
  }

  public void setIsRetract(Object isRetract) {
    this.mIsRetract = isRetract;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getIsRetract() {
    return mIsRetract;
  }

  public void setIsStateFive(Object isStateFive) {
    this.mIsStateFive = isStateFive;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getIsStateFive() {
    return mIsStateFive;
  }

  public void setIsWorking(Object isWorking) {
    this.mIsWorking = isWorking;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getIsWorking() {
    return mIsWorking;
  }

  public void setLengthTip(Object lengthTip) {
    this.mLengthTip = lengthTip;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getLengthTip() {
    return mLengthTip;
  }

  public void setRackFilament(Object rackFilament) {
    this.mRackFilament = rackFilament;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getRackFilament() {
    return mRackFilament;
  }

  /**
   * 0 to 3 pick slots A to D and 4 picks the rack. Anything that is not an Integer selects
   * nothing.
   */
  public void setSelectedPosition(Object selectedPosition) {
    this.mSelectedPosition = selectedPosition;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getSelectedPosition() {
    return mSelectedPosition;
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
    // Cleared first, so a setter that runs mid-pass marks the binding dirty again and gets a later
    // pass.
    synchronized (this) {
      mDirty = false;
    }
    Context context = getRoot().getContext();
    // Only Boolean.TRUE counts as working; this changes the edit icons of the slots and the rack.
    boolean working = Boolean.TRUE.equals(mIsWorking);
    // Example: 2 highlights slotCView and 4 the rack row, while a Long or null becomes -1 and
    // matches no row.
    int selected = mSelectedPosition instanceof Integer ? (Integer) mSelectedPosition : -1;
    // One drawable is shared by five rows, but selected is a single int, so at most one row holds
    // it at a time.
    Drawable highlight = ContextCompat.getDrawable(context, R.drawable.bg_shape_radius_2_white);
    // A null type hides every RFID icon but still shows humidity, since only CFS_NANO hides
    // humidity.
    CFSType type = mCfsType instanceof CFSType ? (CFSType) mCfsType : null;
    // The four arrays must keep the same A to D order, because index i ties one port to its tray,
    // slot, RFID and edit view.
    TraysView[] trays = {trayAView, trayBView, trayCView, trayDView};
    TextView[] slots = {slotAView, slotBView, slotCView, slotDView};
    ImageView[] rfids = {rfidAIv, rfidBIv, rfidCIv, rfidDIv};
    ImageView[] edits = {editAIv, editBIv, editCIv, editDIv};
    for (int i = 0; i < 4; i++) {
      // Picks the port by index: 0 is A, 1 is B, 2 is C, and any other index is D, which only 3
      // reaches here.
      CFSIotPortBean port = mCfs == null ? null : i == 0 ? mCfs.getA() : i == 1 ? mCfs.getB() : i == 2 ? mCfs.getC() : mCfs.getD();
      // An empty port resets progress to 0, colour to null, style to 0 and scrap to false, so a
      // port that disappears leaves no old spool drawn.
      trays[i].setProgress(port == null ? 0f : port.getProgress());
      trays[i].setProgressColor(port == null ? null : port.getColor());
      trays[i].setViewStyle(port == null ? 0 : port.getStyle().getV());
      trays[i].setScrap(port != null && port.getScrapState());
      // The text is the port name, two spaces and the filament name; null clears the text.
      slots[i].setText(port == null ? null : port.getPortName() + "  " + port.getFilamentsName());
      slots[i].setBackground(i == selected ? highlight : null);
      // A missing port clears its edit icon instead of keeping the old one.
      edits[i].setImageDrawable(port == null ? null : port.getEditIcon(context, working));
      // Shown only for CFS and CFS_C, whatever the port holds; any other type, or null, hides the
      // icon with GONE.
      rfids[i].setVisibility(type == CFSType.CFS || type == CFSType.CFS_C ? View.VISIBLE : View.GONE);
    }
    // Example: with no unit, humidity is 0, the text reads "0%", and the colour is whatever
    // getHumidityColor returns for 0.
    int humidity = mCfs == null ? 0 : mCfs.getHumidity();
    cfsHumidityTv.setText(humidity + "%");
    cfsHumidityTv.setTextColor(DeviceCFSPage.getHumidityColor(context, humidity));
    // Hidden only for CFS_NANO; every other type, and null, shows it.
    humidityLayout.setVisibility(type != CFSType.CFS_NANO ? View.VISIBLE : View.GONE);
    CFSIotPortBean rack = mRackFilament instanceof CFSIotPortBean ? (CFSIotPortBean) mRackFilament : null;
    // With no rack bean, the row shows the racks label, two spaces and "- -".
    rackSlotView.setText(context.getString(R.string.m_devices_racks) + "  " + (rack == null ? "- -" : rack.getFilamentsName()));
    rackSlotView.setBackground(selected == 4 ? highlight : null);
    rackEditIv.setImageDrawable(rack == null ? null : rack.getRacksEditIcon(context, working));
    // Needs both a CFSIotResultBean and isAutoRefill true; a bean of any other type hides the tip.
    autoTipIv.setVisibility(mCfsResult instanceof CFSIotResultBean && ((CFSIotResultBean) mCfsResult).isAutoRefill() ? View.VISIBLE : View.GONE);
    // Any object is shown through toString, and null clears the text.
    lengthTipTv.setText(mLengthTip == null ? null : mLengthTip.toString());
    feedProgressIv.setVisibility(Boolean.TRUE.equals(mIsFeed) ? View.VISIBLE : View.GONE);
    retreatProgressIv.setVisibility(Boolean.TRUE.equals(mIsRetract) ? View.VISIBLE : View.GONE);
    // Example: canFeed null or FALSE gives 0.4, dimming both buttons. Alpha alone does not stop
    // them from taking clicks.
    float feedAlpha = Boolean.TRUE.equals(mCanFeed) ? 1f : 0.4f;
    feedLayout.setAlpha(feedAlpha);
    retreatLayout.setAlpha(feedAlpha);
    // Only an explicit FALSE shows the buy link. Unlike the other flags, where null acts like
    // false, null here keeps it hidden.
    getCfs.setVisibility(Boolean.FALSE.equals(mHasCfs) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    // Marks everything for redrawing, which each pass does in any case.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flag under the setters' lock; it stays true from a setter call until the next pass
    // starts.
    synchronized (this) {
      return mDirty;
    }
  }
}
