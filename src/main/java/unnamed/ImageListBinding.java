/*
 * Inflates or wraps the image_list layout and exposes seven of its views, including a tab segment
 * and a view pager from the base library, as typed final fields. The id table maps each view id to
 * an array slot, mapBindings fills those slots while walking the view tree, and the three-argument
 * constructor casts each slot into its field. Every inflate path goes through bind. No variables
 * are declared, so setVariable always refuses and nothing is ever pending.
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

/** Binding for layout image_list: the views that the code reads, found by id. */
public class ImageListBinding extends ViewDataBinding {
  /**
   * Slots 1 to 7 follow the ids in order; slot 0 is not assigned to any id.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomLayout, 1);
    sViewsWithIds.put(R.id.contentFl, 2);
    sViewsWithIds.put(R.id.progressBar, 3);
    sViewsWithIds.put(R.id.progressTv, 4);
    sViewsWithIds.put(R.id.tabSegment, 5);
    sViewsWithIds.put(R.id.uploadingLayout, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
  }
  public final android.widget.FrameLayout bottomLayout;
  public final android.widget.FrameLayout contentFl;
  public final android.widget.ProgressBar progressBar;
  public final android.widget.TextView progressTv;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final android.widget.FrameLayout uploadingLayout;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public ImageListBinding(DataBindingComponent bindingComponent, View root) {
    // An array of 8 covers slots 0 to 7; an id absent from the tree leaves a null field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public ImageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bottomLayout = (android.widget.FrameLayout) bindings[1];
    this.contentFl = (android.widget.FrameLayout) bindings[2];
    this.progressBar = (android.widget.ProgressBar) bindings[3];
    this.progressTv = (android.widget.TextView) bindings[4];
    // If the view under R.id.tabSegment is not a QMUISmoothTagSegment, this cast throws
    // ClassCastException and no binding is made.
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[5];
    this.uploadingLayout = (android.widget.FrameLayout) bindings[6];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[7];
    setRootTag(root);
  }

  public static ImageListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; the view is attached afterwards by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageListBinding bind(View view) {
    return new ImageListBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // This only schedules a rebind; since executeBindings is empty, the views are left unchanged.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
