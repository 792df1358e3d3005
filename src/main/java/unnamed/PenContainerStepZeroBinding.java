/*
 * Wraps the pen_container_step_zero layout: an add-view area, add and cut icons, a count text, and
 * an included layout that gets its own binding. mapBindings fills six slots from the registered
 * ids. The constructor casts slots 1, 2, 3 and 5 to views and passes slot 4 through
 * BottomCreateBinding.bind, so the included layout is reached as a nested binding object. No
 * variables are bound.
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

/** Binding for layout pen_container_step_zero: the views that the code reads, found by id. */
public class PenContainerStepZeroBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.m_pc_cl_addview, 1);
    sViewsWithIds.put(R.id.m_pc_iv_add, 2);
    sViewsWithIds.put(R.id.m_pc_iv_cut, 3);
    // Slot 4 is the root view of the included layout, and it is the only slot not kept as a plain
    // view field.
    sViewsWithIds.put(R.id.mPcShapeLayout, 4);
    sViewsWithIds.put(R.id.mPcTvCount, 5);
  }
  public final android.view.View mPcClAddview;
  public final androidx.appcompat.widget.AppCompatImageView mPcIvAdd;
  public final androidx.appcompat.widget.AppCompatImageView mPcIvCut;
  public final BottomCreateBinding mPcShapeLayout;
  public final android.widget.TextView mPcTvCount;

  public PenContainerStepZeroBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public PenContainerStepZeroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // mPcClAddview is typed as a plain View, so only View methods are reachable on it without a
    // further cast.
    this.mPcClAddview = (android.view.View) bindings[1];
    this.mPcIvAdd = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.mPcIvCut = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
    // The nested binding is created here, once, from the included root, and later code reaches
    // those views through mPcShapeLayout.
    this.mPcShapeLayout = BottomCreateBinding.bind((View) bindings[4]);
    this.mPcTvCount = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static PenContainerStepZeroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PenContainerStepZeroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pen_container_step_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PenContainerStepZeroBinding bind(View view) {
    return new PenContainerStepZeroBinding(DataBindingUtil.getDefaultComponent(), view);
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
