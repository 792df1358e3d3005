/*
 * Binds the bottom_bar layout. Five views are looked up once by the ids in sViewsWithIds, and a
 * single Integer step decides which tab is drawn at full strength. setStep stores the step, marks
 * the binding dirty and asks for a rebind; executeBindings later clears the flag and applies the
 * alphas. The dirty flag is read and written under the binding's own lock.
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

/** Binding for layout bottom_bar, the step bar of the upload and edit pages: it shows which step (0 files, 1 details) is current. */
public class BottomBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot of the bindings array where mapBindings leaves that view, and the
    // constructor reads the same indexes 1 to 5, so an id and its index must change together.
    sViewsWithIds.put(R.id.descLayer, 1);
    sViewsWithIds.put(R.id.modelLayer, 2);
    sViewsWithIds.put(R.id.descTab, 3);
    sViewsWithIds.put(R.id.selectTab, 4);
    sViewsWithIds.put(R.id.stepTab, 5);
  }
  public final android.view.View descLayer;
  public final android.view.View modelLayer;
  public final com.google.android.material.tabs.TabLayout descTab;
  public final com.google.android.material.tabs.TabLayout selectTab;
  public final com.google.android.material.tabs.TabLayout stepTab;
  /**
   * Null until set, in which case the bar draws as step 0.
   */
  public Integer mStep;
  /** Set by the step setter, cleared when the bar is drawn. */
  private boolean mDirty = true;

  public BottomBarBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, so indexes 1 to 5 fit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public BottomBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.descLayer = (android.view.View) bindings[1];
    this.modelLayer = (android.view.View) bindings[2];
    this.descTab = (com.google.android.material.tabs.TabLayout) bindings[3];
    this.selectTab = (com.google.android.material.tabs.TabLayout) bindings[4];
    this.stepTab = (com.google.android.material.tabs.TabLayout) bindings[5];
    setRootTag(root);
  }

  public static BottomBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomBarBinding bind(View view) {
    return new BottomBarBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setStep(Integer step) {
    // Only the flag below is guarded by the lock; this field is written outside it.
    this.mStep = step;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Integer getStep() {
    return mStep;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The step cannot be set through setVariable, which refuses every id; callers must use
    // setStep.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    // Step 0 is the files, step 1 the details: the current step full, the other faded.
    int step = mStep == null ? 0 : mStep;
    stepTab.setAlpha(step == 0 ? 1f : 0.4f);
    // Any step other than 0 or 1, for example 2, fades both tabs to 0.4. selectTab and the two
    // layer views are not touched here.
    descTab.setAlpha(step == 1 ? 1f : 0.4f);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first draw, and true again after each setStep or
      // invalidateAll.
      return mDirty;
    }
  }
}
