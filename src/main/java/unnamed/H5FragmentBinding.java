/*
 * Wraps layout h5_fragment and exposes two views found by id, a progress bar and a container, and
 * tags the root with this binding. The two-argument constructor fills a three-slot array from the
 * view tree, and the three-argument constructor casts slots 1 and 2 into the fields. No variables
 * or observables exist, so the remaining hooks do nothing.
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

/** Binding for layout h5_fragment: the views that the code reads, found by id. */
public class H5FragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // progressView takes slot 1 and containerLayout takes slot 2. The container is stored in the
    // field named webContainer, not one named after its id.
    sViewsWithIds.put(R.id.progressView, 1);
    sViewsWithIds.put(R.id.containerLayout, 2);
  }
  public final android.widget.ProgressBar progressView;
  public final androidx.constraintlayout.widget.ConstraintLayout webContainer;

  public H5FragmentBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 is one more than the highest slot, 2; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public H5FragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must fit the view found under its id, or a ClassCastException is thrown. A view
    // that is missing leaves its field null.
    this.progressView = (android.widget.ProgressBar) bindings[1];
    this.webContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    setRootTag(root);
  }

  public static H5FragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static H5FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only below. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.h5_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static H5FragmentBinding bind(View view) {
    return new H5FragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always false, since no variable id exists.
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
    // Requests a rebind that runs the empty executeBindings and changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
