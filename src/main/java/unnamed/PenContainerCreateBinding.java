/*
 * Wraps the m_pc_activity_pen_container_create layout and exposes two frame containers, a
 * status-bar spacer view and the previous and next step texts as typed fields. bind passes the
 * root to mapBindings, which fills six slots from the ids registered below. The second constructor
 * casts slots 1 to 5 into the fields and tags the root. No variables exist and executeBindings is
 * empty, so the fields are the only output.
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

/** Binding for layout m_pc_activity_pen_container_create: the views that the code reads, found by id. */
public class PenContainerCreateBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The numbers are the slots that the constructor reads, from bindings[1] to bindings[5], so
    // the ids and the casts must stay paired when views are added or removed.
    sViewsWithIds.put(R.id.flModelView, 1);
    sViewsWithIds.put(R.id.flStepView, 2);
    sViewsWithIds.put(R.id.statusBarView, 3);
    sViewsWithIds.put(R.id.tvNextStep, 4);
    sViewsWithIds.put(R.id.tvPreStep, 5);
  }
  public final android.widget.FrameLayout flModelView;
  public final android.widget.FrameLayout flStepView;
  public final android.view.View statusBarView;
  public final android.widget.TextView tvNextStep;
  public final android.widget.TextView tvPreStep;

  public PenContainerCreateBinding(DataBindingComponent bindingComponent, View root) {
    // Six is slot 0 plus the five registered views, and it must stay one more than the highest
    // slot used in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public PenContainerCreateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // flModelView and flStepView are read as FrameLayout and statusBarView as a plain View, so the
    // layout's view types must agree with these casts.
    this.flModelView = (android.widget.FrameLayout) bindings[1];
    this.flStepView = (android.widget.FrameLayout) bindings[2];
    this.statusBarView = (android.view.View) bindings[3];
    this.tvNextStep = (android.widget.TextView) bindings[4];
    this.tvPreStep = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static PenContainerCreateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PenContainerCreateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_pc_activity_pen_container_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PenContainerCreateBinding bind(View view) {
    return new PenContainerCreateBinding(DataBindingUtil.getDefaultComponent(), view);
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
