package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout device_cfs_page: the views that the code reads, found by id. */
public class DeviceCfsPageBinding extends ViewDataBinding {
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
  public final android.view.View rackSlotView;
  public final android.widget.FrameLayout remainingLengthLayout;
  public final android.widget.FrameLayout retreatLayout;
  public final androidx.appcompat.widget.AppCompatImageView retreatProgressIv;
  public final android.widget.ImageView rfidAIv;
  public final android.widget.ImageView rfidBIv;
  public final android.widget.ImageView rfidCIv;
  public final android.widget.ImageView rfidDIv;
  public final android.view.View slotAView;
  public final android.view.View slotBView;
  public final android.view.View slotCView;
  public final android.view.View slotDView;
  public final com.rentetia.cloudslice.view.TraysView trayAView;
  public final com.rentetia.cloudslice.view.TraysView trayBView;
  public final com.rentetia.cloudslice.view.TraysView trayCView;
  public final com.rentetia.cloudslice.view.TraysView trayDView;
  public Object mCanFeed;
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

  public DeviceCfsPageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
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
    this.rackSlotView = (android.view.View) bindings[14];
    this.remainingLengthLayout = (android.widget.FrameLayout) bindings[15];
    this.retreatLayout = (android.widget.FrameLayout) bindings[16];
    this.retreatProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[17];
    this.rfidAIv = (android.widget.ImageView) bindings[18];
    this.rfidBIv = (android.widget.ImageView) bindings[19];
    this.rfidCIv = (android.widget.ImageView) bindings[20];
    this.rfidDIv = (android.widget.ImageView) bindings[21];
    this.slotAView = (android.view.View) bindings[22];
    this.slotBView = (android.view.View) bindings[23];
    this.slotCView = (android.view.View) bindings[24];
    this.slotDView = (android.view.View) bindings[25];
    this.trayAView = (com.rentetia.cloudslice.view.TraysView) bindings[26];
    this.trayBView = (com.rentetia.cloudslice.view.TraysView) bindings[27];
    this.trayCView = (com.rentetia.cloudslice.view.TraysView) bindings[28];
    this.trayDView = (com.rentetia.cloudslice.view.TraysView) bindings[29];
    setRootTag(root);
  }

  public static DeviceCfsPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceCfsPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_cfs_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceCfsPageBinding bind(View view) {
    return new DeviceCfsPageBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setCanFeed(Object canFeed) {
    this.mCanFeed = canFeed;
  }

  public Object getCanFeed() {
    return mCanFeed;
  }

  public void setCfs(com.rentetia.cloudslice.model.bean.CFSIotBean cfs) {
    this.mCfs = cfs;
  }

  public com.rentetia.cloudslice.model.bean.CFSIotBean getCfs() {
    return mCfs;
  }

  public void setCfsResult(Object cfsResult) {
    this.mCfsResult = cfsResult;
  }

  public Object getCfsResult() {
    return mCfsResult;
  }

  public void setCfsType(Object cfsType) {
    this.mCfsType = cfsType;
  }

  public Object getCfsType() {
    return mCfsType;
  }

  public void setHasCfs(Object hasCfs) {
    this.mHasCfs = hasCfs;
  }

  public Object getHasCfs() {
    return mHasCfs;
  }

  public void setIsFeed(Object isFeed) {
    this.mIsFeed = isFeed;
  }

  public Object getIsFeed() {
    return mIsFeed;
  }

  public void setIsRetract(Object isRetract) {
    this.mIsRetract = isRetract;
  }

  public Object getIsRetract() {
    return mIsRetract;
  }

  public void setIsStateFive(Object isStateFive) {
    this.mIsStateFive = isStateFive;
  }

  public Object getIsStateFive() {
    return mIsStateFive;
  }

  public void setIsWorking(Object isWorking) {
    this.mIsWorking = isWorking;
  }

  public Object getIsWorking() {
    return mIsWorking;
  }

  public void setLengthTip(Object lengthTip) {
    this.mLengthTip = lengthTip;
  }

  public Object getLengthTip() {
    return mLengthTip;
  }

  public void setRackFilament(Object rackFilament) {
    this.mRackFilament = rackFilament;
  }

  public Object getRackFilament() {
    return mRackFilament;
  }

  public void setSelectedPosition(Object selectedPosition) {
    this.mSelectedPosition = selectedPosition;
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
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
