/*
 * Gives typed access to ten views of the m_devices_activity_box_video_play layout, one of them
 * wrapped in its own binding. inflate or bind supplies the root, mapBindings fills an array by the
 * slots in sViewsWithIds, and the three-argument constructor turns slots 1 to 10 into final
 * fields. No variables or observed fields exist, so the binding hooks stay empty.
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

/** Binding for layout m_devices_activity_box_video_play: the views that the code reads, found by id. */
public class ActivityBoxVideoPlayBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots follow the listing order: controlView is 1, vMcvVideo is 7 and vTvBack is 10.
    sViewsWithIds.put(R.id.controlView, 1);
    sViewsWithIds.put(R.id.progressIv, 2);
    sViewsWithIds.put(R.id.timeTv, 3);
    sViewsWithIds.put(R.id.vDvBtnForward, 4);
    sViewsWithIds.put(R.id.vDvBtnPlayON, 5);
    sViewsWithIds.put(R.id.vHlBtnSmall, 6);
    sViewsWithIds.put(R.id.vMcvVideo, 7);
    sViewsWithIds.put(R.id.vPfBb, 8);
    sViewsWithIds.put(R.id.vTl, 9);
    sViewsWithIds.put(R.id.vTvBack, 10);
  }
  public final ControlViewBinding controlView;
  public final androidx.appcompat.widget.AppCompatImageView progressIv;
  public final androidx.appcompat.widget.AppCompatTextView timeTv;
  public final android.view.View vDvBtnForward;
  public final android.view.View vDvBtnPlayON;
  public final android.view.View vHlBtnSmall;
  public final androidx.constraintlayout.widget.ConstraintLayout vMcvVideo;
  public final android.view.View vPfBb;
  public final android.view.View vTl;
  public final android.view.View vTvBack;

  public ActivityBoxVideoPlayBinding(DataBindingComponent bindingComponent, View root) {
    // The size 11 is the highest slot, 10, plus one; slot 0 is not read by this class.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public ActivityBoxVideoPlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are tracked (0), matching onFieldChange returning false.
    super(bindingComponent, root, 0);
    // Slot 1 is not stored as a view; it is passed to ControlViewBinding.bind, and the binding
    // that call returns is kept.
    this.controlView = ControlViewBinding.bind((android.view.View) bindings[1]);
    // Typed slots must hold views of exactly these classes or subclasses, or the cast throws; the
    // plain View fields accept any view type.
    this.progressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.timeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.vDvBtnForward = (android.view.View) bindings[4];
    this.vDvBtnPlayON = (android.view.View) bindings[5];
    this.vHlBtnSmall = (android.view.View) bindings[6];
    this.vMcvVideo = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
    this.vPfBb = (android.view.View) bindings[8];
    this.vTl = (android.view.View) bindings[9];
    this.vTvBack = (android.view.View) bindings[10];
    // Tags the root with this binding so that it can be found from the view afterwards.
    setRootTag(root);
  }

  public static ActivityBoxVideoPlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBoxVideoPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; the root is added below when
    // requested.
    View root = inflater.inflate(R.layout.m_devices_activity_box_video_play, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBoxVideoPlayBinding bind(View view) {
    return new ActivityBoxVideoPlayBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every id is refused with false.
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
    // Schedules a rebind that runs the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
