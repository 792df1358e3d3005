package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout device_cfs_mini: the views that the code reads, found by id. */
public class DeviceCfsMiniBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.feedLayout, 1);
    sViewsWithIds.put(R.id.feedProgressIv, 2);
    sViewsWithIds.put(R.id.feedStateTv, 3);
    sViewsWithIds.put(R.id.filamentRingView, 4);
    sViewsWithIds.put(R.id.rackEditIv, 5);
    sViewsWithIds.put(R.id.rackView, 6);
    sViewsWithIds.put(R.id.retreatLayout, 7);
    sViewsWithIds.put(R.id.retreatProgressIv, 8);
    sViewsWithIds.put(R.id.smartRackEditIv, 9);
    sViewsWithIds.put(R.id.smartRackView, 10);
  }
  public final android.widget.FrameLayout feedLayout;
  public final androidx.appcompat.widget.AppCompatImageView feedProgressIv;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView feedStateTv;
  public final com.rentetia.moduledevices.module.print.dialog.CustomRingView filamentRingView;
  public final android.widget.ImageView rackEditIv;
  public final android.view.View rackView;
  public final android.widget.FrameLayout retreatLayout;
  public final androidx.appcompat.widget.AppCompatImageView retreatProgressIv;
  public final android.widget.ImageView smartRackEditIv;
  public final android.view.View smartRackView;
  public Object mActive;
  public Object mFeeding;
  public Object mPosition;
  public Object mRackFilament;
  public Object mRetreating;
  public Object mSmartRackFilament;
  public Object mSmartRackPresent;
  public Object mSmartRackVisible;
  public Object mWorking;

  public DeviceCfsMiniBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public DeviceCfsMiniBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.feedLayout = (android.widget.FrameLayout) bindings[1];
    this.feedProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.feedStateTv = (com.rentetia.moduledevices.weight.ScrollReplaceTextView) bindings[3];
    this.filamentRingView = (com.rentetia.moduledevices.module.print.dialog.CustomRingView) bindings[4];
    this.rackEditIv = (android.widget.ImageView) bindings[5];
    this.rackView = (android.view.View) bindings[6];
    this.retreatLayout = (android.widget.FrameLayout) bindings[7];
    this.retreatProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    this.smartRackEditIv = (android.widget.ImageView) bindings[9];
    this.smartRackView = (android.view.View) bindings[10];
    setRootTag(root);
  }

  public static DeviceCfsMiniBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceCfsMiniBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_cfs_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceCfsMiniBinding bind(View view) {
    return new DeviceCfsMiniBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setActive(Object active) {
    this.mActive = active;
  }

  public Object getActive() {
    return mActive;
  }

  public void setFeeding(Object feeding) {
    this.mFeeding = feeding;
  }

  public Object getFeeding() {
    return mFeeding;
  }

  public void setPosition(Object position) {
    this.mPosition = position;
  }

  public Object getPosition() {
    return mPosition;
  }

  public void setRackFilament(Object rackFilament) {
    this.mRackFilament = rackFilament;
  }

  public Object getRackFilament() {
    return mRackFilament;
  }

  public void setRetreating(Object retreating) {
    this.mRetreating = retreating;
  }

  public Object getRetreating() {
    return mRetreating;
  }

  public void setSmartRackFilament(Object smartRackFilament) {
    this.mSmartRackFilament = smartRackFilament;
  }

  public Object getSmartRackFilament() {
    return mSmartRackFilament;
  }

  public void setSmartRackPresent(Object smartRackPresent) {
    this.mSmartRackPresent = smartRackPresent;
  }

  public Object getSmartRackPresent() {
    return mSmartRackPresent;
  }

  public void setSmartRackVisible(Object smartRackVisible) {
    this.mSmartRackVisible = smartRackVisible;
  }

  public Object getSmartRackVisible() {
    return mSmartRackVisible;
  }

  public void setWorking(Object working) {
    this.mWorking = working;
  }

  public Object getWorking() {
    return mWorking;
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
