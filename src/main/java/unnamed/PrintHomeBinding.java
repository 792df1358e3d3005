/*
 * Inflates print_home, keeps its empty page, frame layout and switch panel by id, and passes a
 * view model on to the included empty page. setVm stores the model and raises mDirty. The next
 * rebind pass runs executeBindings, which clears the flag and hands the model to the empty page's
 * binding. mDirty is guarded by the binding's own lock and is what hasPendingBindings reports.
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

/** Binding for layout print_home: the views that the code reads, found by id. */
public class PrintHomeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the array slot mapBindings fills for it: the empty page's root in 1,
    // frameLayout in 2 and switchPanel in 3. Slot 0 is not read.
    sViewsWithIds.put(R.id.emptyPage, 1);
    sViewsWithIds.put(R.id.frameLayout, 2);
    sViewsWithIds.put(R.id.switchPanel, 3);
  }
  public final PrintHomeEmptyPageBinding emptyPage;
  public final android.widget.FrameLayout frameLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout switchPanel;
  public Object mVm;
  /** Set by the view model's setter, cleared when the page is drawn. */
  private boolean mDirty = true;
  /** The view model the included empty page was last given. */
  private Object mBoundVm;

  public PrintHomeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public PrintHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The included layout's root gets its own binding here, so emptyPage exists before any view
    // model arrives.
    this.emptyPage = PrintHomeEmptyPageBinding.bind((View) bindings[1]);
    this.frameLayout = (android.widget.FrameLayout) bindings[2];
    this.switchPanel = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    setRootTag(root);
  }

  public static PrintHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.print_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintHomeBinding bind(View view) {
    return new PrintHomeBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Any object is accepted here. executeBindings casts a non-null value to PrintHomeViewModel, so
   * another type fails only when the bindings run.
   */
  public void setVm(Object vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getVm() {
    return mVm;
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
    synchronized (this) {
      mDirty = false;
    }
    // the included empty page binds the same view model (once for each view model handed in)
    if (mVm != null && mVm != mBoundVm) {
      // The check compares references and mBoundVm is never reset. After setVm(a), setVm(null),
      // setVm(a), the last call forwards nothing because mBoundVm is still a. A null model leaves
      // the empty page on its previous one.
      mBoundVm = mVm;
      emptyPage.setVm((com.rentetia.sdprinter.module.printpage.PrintHomeViewModel) mVm);
    }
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
    // mDirty starts true, so the first pending-bindings pass runs executeBindings even before
    // setVm. With mVm still null, that pass only clears the flag.
    synchronized (this) {
      return mDirty;
    }
  }
}
