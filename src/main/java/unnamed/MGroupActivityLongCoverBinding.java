/*
 * Exposes ten views of the long cover layout as final fields: three cover views, four TextViews
 * and three FrameLayouts. sViewsWithIds gives each id a slot, mapBindings fills an array by those
 * slots when the binding is built, and the constructor casts each slot into its field. No data is
 * bound, so executeBindings is empty.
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

/** Binding for layout m_group_activity_long_cover: the views that the code reads, found by id. */
public class MGroupActivityLongCoverBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots run from 1 in alphabetical order of the ids. The constructor's indexes must stay
    // paired with these numbers, since a swap would cast the wrong view.
    sViewsWithIds.put(R.id.coverContainer, 1);
    sViewsWithIds.put(R.id.firstCover, 2);
    sViewsWithIds.put(R.id.oneCoverTv, 3);
    sViewsWithIds.put(R.id.panelLayout, 4);
    sViewsWithIds.put(R.id.previewContainer, 5);
    sViewsWithIds.put(R.id.secondCover, 6);
    sViewsWithIds.put(R.id.thirdCover, 7);
    sViewsWithIds.put(R.id.threeCoverTv, 8);
    sViewsWithIds.put(R.id.titleTv, 9);
    sViewsWithIds.put(R.id.twoCoverTv, 10);
  }
  public final android.widget.FrameLayout coverContainer;
  /**
   * firstCover, secondCover and thirdCover are typed as plain View, so any view type in the layout
   * fits them.
   */
  public final android.view.View firstCover;
  public final android.widget.TextView oneCoverTv;
  public final android.widget.FrameLayout panelLayout;
  public final android.widget.FrameLayout previewContainer;
  public final android.view.View secondCover;
  public final android.view.View thirdCover;
  public final android.widget.TextView threeCoverTv;
  public final android.widget.TextView titleTv;
  public final android.widget.TextView twoCoverTv;

  public MGroupActivityLongCoverBinding(DataBindingComponent bindingComponent, View root) {
    // Array size 11 covers slots 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public MGroupActivityLongCoverBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing is observed, so onFieldChange always returns false.
    super(bindingComponent, root, 0);
    this.coverContainer = (android.widget.FrameLayout) bindings[1];
    this.firstCover = (android.view.View) bindings[2];
    // For example, oneCoverTv was put at slot 3, so it is read from bindings[3].
    this.oneCoverTv = (android.widget.TextView) bindings[3];
    this.panelLayout = (android.widget.FrameLayout) bindings[4];
    this.previewContainer = (android.widget.FrameLayout) bindings[5];
    this.secondCover = (android.view.View) bindings[6];
    this.thirdCover = (android.view.View) bindings[7];
    this.threeCoverTv = (android.widget.TextView) bindings[8];
    this.titleTv = (android.widget.TextView) bindings[9];
    this.twoCoverTv = (android.widget.TextView) bindings[10];
    setRootTag(root);
  }

  public static MGroupActivityLongCoverBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupActivityLongCoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout's own root; parent, if given, still supplies
    // layout params.
    View root = inflater.inflate(R.layout.m_group_activity_long_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupActivityLongCoverBinding bind(View view) {
    return new MGroupActivityLongCoverBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // With nothing to bind, there is never a pending binding.
    return false;
  }
}
