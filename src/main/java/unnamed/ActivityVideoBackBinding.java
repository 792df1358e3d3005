/*
 * Binds the activity_video_back layout. It covers a player area with its container, progress image
 * and time text, a date row, replay and play-tip rows, a list container, and two included layouts,
 * the control view and the title bar. mapBindings places each id-bearing view in the slot
 * sViewsWithIds names. The constructor casts plain views into typed fields and passes the roots of
 * the included layouts to their own bind methods, so controlView and titleLayout are nested
 * bindings rather than views. No variables are bound and no field is observed.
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

/** Binding for layout activity_video_back: the views that the code reads, found by id. */
public class ActivityVideoBackBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots run from 1 to 7 and from 9 to 16, and slot 0 belongs to the root. An id moved to a new
    // slot must also move in the constructor, which reads by the same numbers.
    sViewsWithIds.put(R.id.backTopIv, 1);
    sViewsWithIds.put(R.id.controlView, 2);
    sViewsWithIds.put(R.id.dateLayout, 3);
    sViewsWithIds.put(R.id.dateTv, 4);
    sViewsWithIds.put(R.id.exitFullScreenIv, 5);
    sViewsWithIds.put(R.id.listLayout, 6);
    sViewsWithIds.put(R.id.openSettingTv, 7);
    sViewsWithIds.put(R.id.playTipLayout, 9);
    sViewsWithIds.put(R.id.playerContainer, 10);
    sViewsWithIds.put(R.id.progressIv, 11);
    sViewsWithIds.put(R.id.replayLayout, 12);
    sViewsWithIds.put(R.id.replayTv, 13);
    sViewsWithIds.put(R.id.timeTv, 14);
    sViewsWithIds.put(R.id.titleLayout, 15);
    sViewsWithIds.put(R.id.topInfoLayout, 16);
  }
  public final androidx.appcompat.widget.AppCompatImageView backTopIv;
  public final ControlViewBinding controlView;
  public final android.widget.FrameLayout dateLayout;
  public final android.widget.TextView dateTv;
  public final androidx.appcompat.widget.AppCompatImageView exitFullScreenIv;
  public final android.widget.FrameLayout listLayout;
  public final android.widget.TextView openSettingTv;
  public final androidx.constraintlayout.widget.ConstraintLayout parentView;
  public final android.widget.FrameLayout playTipLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout playerContainer;
  public final androidx.appcompat.widget.AppCompatImageView progressIv;
  public final android.widget.FrameLayout replayLayout;
  public final android.widget.TextView replayTv;
  public final androidx.appcompat.widget.AppCompatTextView timeTv;
  public final CommonTitleBarBinding titleLayout;
  public final android.widget.FrameLayout topInfoLayout;

  public ActivityVideoBackBinding(DataBindingComponent bindingComponent, View root) {
    // The 17 slots cover the highest index, 16, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  public ActivityVideoBackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backTopIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    // The slot holds the root of an included layout; ControlViewBinding.bind wraps it so its own
    // views are reachable through controlView.
    this.controlView = ControlViewBinding.bind((android.view.View) bindings[2]);
    this.dateLayout = (android.widget.FrameLayout) bindings[3];
    this.dateTv = (android.widget.TextView) bindings[4];
    this.exitFullScreenIv = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
    this.listLayout = (android.widget.FrameLayout) bindings[6];
    this.openSettingTv = (android.widget.TextView) bindings[7];
    // parentView reads slot 0, which no entry in sViewsWithIds maps to.
    this.parentView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.playTipLayout = (android.widget.FrameLayout) bindings[9];
    this.playerContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
    this.progressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
    this.replayLayout = (android.widget.FrameLayout) bindings[12];
    this.replayTv = (android.widget.TextView) bindings[13];
    this.timeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
    // Follows the same pattern as controlView: the included title bar's root becomes a
    // CommonTitleBarBinding.
    this.titleLayout = CommonTitleBarBinding.bind((android.view.View) bindings[15]);
    this.topInfoLayout = (android.widget.FrameLayout) bindings[16];
    // The root is tagged only after all fields, nested bindings included, are set, so
    // DataBindingUtil returns the complete binding for the root view.
    setRootTag(root);
  }

  public static ActivityVideoBackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVideoBackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_back, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVideoBackBinding bind(View view) {
    return new ActivityVideoBackBinding(DataBindingUtil.getDefaultComponent(), view);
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
