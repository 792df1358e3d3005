/*
 * Inflates slice_guide and keeps five id-bearing views: a SliceGuideAnimView, a guide text, skip
 * and next text views, and a plain View held as y. The two-argument constructor maps ids to slots
 * and the three-argument one casts each slot into its field before tagging the root. No variables
 * are bound and executeBindings is empty, so the caller sets the text, drives the animation and
 * handles the taps.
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

/** Binding for layout slice_guide: the views that the code reads, found by id. */
public class SliceGuideBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 follow the order the constructor reads them, so mapBindings is asked for 6
    // slots.
    sViewsWithIds.put(R.id.animView, 1);
    sViewsWithIds.put(R.id.guideText, 2);
    sViewsWithIds.put(R.id.skipButton, 3);
    sViewsWithIds.put(R.id.y, 4);
    sViewsWithIds.put(R.id.nextButton, 5);
  }
  public final com.rentetia.modulecloudslice.widgets.SliceGuideAnimView animView;
  public final android.widget.TextView guideText;
  public final android.widget.TextView skipButton;
  /**
   * Held as a plain View, so only View methods are reachable without a cast.
   */
  public final android.view.View y;
  public final android.widget.TextView nextButton;

  public SliceGuideBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public SliceGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The layout must declare this exact widget class under animView, or the cast fails when
    // binding.
    this.animView = (com.rentetia.modulecloudslice.widgets.SliceGuideAnimView) bindings[1];
    this.guideText = (android.widget.TextView) bindings[2];
    this.skipButton = (android.widget.TextView) bindings[3];
    this.y = (android.view.View) bindings[4];
    this.nextButton = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static SliceGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SliceGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back for bind; the parent is added to by hand
    // after.
    View root = inflater.inflate(R.layout.slice_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SliceGuideBinding bind(View view) {
    return new SliceGuideBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules a rebind, which runs the empty executeBindings, so the views see no change.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
