/*
 * Draws a printer's small filament unit panel from nine loosely typed inputs onto eleven views
 * found by id. Each setter stores its value, marks the binding dirty under the instance lock and
 * asks for a rebind. The library then calls executeBindings, which clears the flag and redraws
 * every view it handles from all current inputs, so the order of setter calls does not matter and
 * calls made before the pass runs share that one pass. Inputs are plain Objects tested with
 * instanceof or equals, so a value of the wrong type counts as absent instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.CFSIotPortBean;
import com.rentetia.device.model.CFSType;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout device_cfs_mini, a printer's CFS Mini (DeviceCFSMiniPage): the rack's filament and edit icon, the
 * multi-colour feeder's (smart rack) while configured (smartRackVisible), the picked one highlighted (position 1 the
 * rack, 2 the feeder); the feed and retract spinners while feeding or retracting.
 */
public class DeviceCfsMiniBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array, from 1 to 11; slot 0 is never read by the
   * constructor.
   */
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
    sViewsWithIds.put(R.id.smartRackLayout, 11);
  }
  public final android.widget.FrameLayout feedLayout;
  public final androidx.appcompat.widget.AppCompatImageView feedProgressIv;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView feedStateTv;
  public final com.rentetia.moduledevices.module.print.dialog.CustomRingView filamentRingView;
  public final android.widget.ImageView rackEditIv;
  public final android.widget.TextView rackView;
  public final android.widget.FrameLayout retreatLayout;
  public final androidx.appcompat.widget.AppCompatImageView retreatProgressIv;
  public final android.widget.ImageView smartRackEditIv;
  public final android.widget.TextView smartRackView;
  public final android.view.View smartRackLayout;
  /**
   * Public, so code can write them directly, but such a write neither marks the binding dirty nor
   * requests a rebind, and it shows only when something else triggers a pass.
   */
  public Object mActive;
  public Object mFeeding;
  public Object mPosition;
  public Object mRackFilament;
  public Object mRetreating;
  public Object mSmartRackFilament;
  public Object mSmartRackPresent;
  public Object mSmartRackVisible;
  public Object mWorking;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public DeviceCfsMiniBinding(DataBindingComponent bindingComponent, View root) {
    // 12 is the array length: slots 1 to 11 plus the unread slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public DeviceCfsMiniBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 means no observable fields are watched, so onFieldChange has nothing to do.
    super(bindingComponent, root, 0);
    this.feedLayout = (android.widget.FrameLayout) bindings[1];
    this.feedProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.feedStateTv = (com.rentetia.moduledevices.weight.ScrollReplaceTextView) bindings[3];
    this.filamentRingView = (com.rentetia.moduledevices.module.print.dialog.CustomRingView) bindings[4];
    this.rackEditIv = (android.widget.ImageView) bindings[5];
    this.rackView = (android.widget.TextView) bindings[6];
    this.retreatLayout = (android.widget.FrameLayout) bindings[7];
    this.retreatProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    this.smartRackEditIv = (android.widget.ImageView) bindings[9];
    this.smartRackView = (android.widget.TextView) bindings[10];
    this.smartRackLayout = (android.view.View) bindings[11];
    // Tags the root with this binding so DataBindingUtil.getBinding can find it.
    setRootTag(root);
  }

  public static DeviceCfsMiniBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceCfsMiniBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the tree is bound on its own; attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.device_cfs_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceCfsMiniBinding bind(View view) {
    return new DeviceCfsMiniBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * The field is written first, then the flag, then the rebind request, so any pass that follows
   * reads the new value. The flag is guarded by the same lock as executeBindings and
   * hasPendingBindings.
   */
  public void setActive(Object active) {
    this.mActive = active;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getActive() {
    return mActive;
  }

  public void setFeeding(Object feeding) {
    this.mFeeding = feeding;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getFeeding() {
    return mFeeding;
  }

  /**
   * Only an Integer 1 or 2 highlights a row. A Long 1L, for example, fails
   * Integer.valueOf(1).equals and leaves both rows plain.
   */
  public void setPosition(Object position) {
    this.mPosition = position;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getPosition() {
    return mPosition;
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

  public void setRetreating(Object retreating) {
    this.mRetreating = retreating;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getRetreating() {
    return mRetreating;
  }

  public void setSmartRackFilament(Object smartRackFilament) {
    this.mSmartRackFilament = smartRackFilament;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getSmartRackFilament() {
    return mSmartRackFilament;
  }

  public void setSmartRackPresent(Object smartRackPresent) {
    this.mSmartRackPresent = smartRackPresent;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getSmartRackPresent() {
    return mSmartRackPresent;
  }

  /**
   * Only Boolean.TRUE shows the feeder row; null or FALSE hides it with GONE, freeing its space.
   */
  public void setSmartRackVisible(Object smartRackVisible) {
    this.mSmartRackVisible = smartRackVisible;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getSmartRackVisible() {
    return mSmartRackVisible;
  }

  /**
   * Read only for the rack's edit icon, where only Boolean.TRUE counts as working.
   */
  public void setWorking(Object working) {
    this.mWorking = working;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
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
    // The flag is cleared before drawing, so a setter that runs during the pass marks it dirty
    // again and its change is drawn by a later pass rather than lost.
    synchronized (this) {
      mDirty = false;
    }
    Context context = getRoot().getContext();
    // One drawable is shared by both rows, but mPosition can equal at most one of 1 and 2, so it
    // is never on both views at once.
    Drawable highlight = ContextCompat.getDrawable(context, R.drawable.bg_shape_radius_2_white);
    CFSIotPortBean rack = mRackFilament instanceof CFSIotPortBean ? (CFSIotPortBean) mRackFilament : null;
    CFSIotPortBean smartRack = mSmartRackFilament instanceof CFSIotPortBean ? (CFSIotPortBean) mSmartRackFilament : null;
    // With no rack bean, or one of another type, the row shows the racks label, two spaces and "-
    // -".
    rackView.setText(context.getString(R.string.m_devices_racks) + "  " + (rack == null ? "- -" : rack.getFilamentsName()));
    rackView.setBackground(Integer.valueOf(1).equals(mPosition) ? highlight : null);
    // A null rack clears the edit icon rather than leaving the previous one in place.
    rackEditIv.setImageDrawable(rack == null ? null : rack.getRacksEditIcon(context, Boolean.TRUE.equals(mWorking)));
    smartRackLayout.setVisibility(Boolean.TRUE.equals(mSmartRackVisible) ? View.VISIBLE : View.GONE);
    // The feeder row is labelled with CFS_MINI's outer name and takes its filament name from
    // getFilamentsNameV2, unlike the rack row, which uses getFilamentsName.
    smartRackView.setText(CFSType.CFS_MINI.getOuterName() + "  " + (smartRack == null ? "- -" : smartRack.getFilamentsNameV2()));
    smartRackView.setBackground(Integer.valueOf(2).equals(mPosition) ? highlight : null);
    smartRackEditIv.setImageDrawable(smartRack == null ? null : smartRack.getSmartRackEditIcon(context));
    // Each spinner shows only for Boolean.TRUE; null hides it just as FALSE does.
    feedProgressIv.setVisibility(Boolean.TRUE.equals(mFeeding) ? View.VISIBLE : View.GONE);
    retreatProgressIv.setVisibility(Boolean.TRUE.equals(mRetreating) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    // Marks every view for redrawing; executeBindings always redraws all of them anyway.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flag under the lock the setters use, so it is true from a setter call until the
    // next pass begins.
    synchronized (this) {
      return mDirty;
    }
  }
}
