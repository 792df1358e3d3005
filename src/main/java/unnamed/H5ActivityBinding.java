/*
 * Wraps layout h5_activity and exposes one view, the container found by id, while tagging the root
 * with this binding. bind and inflate both end in the two-argument constructor, which fills a
 * two-slot array from the view tree and hands it to the constructor that casts slot 1 into
 * webContainer.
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

/** Binding for layout h5_activity: the views that the code reads, found by id. */
public class H5ActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The view with id containerLayout goes to slot 1 and is stored in the field webContainer; the
    // field name and the id differ.
    sViewsWithIds.put(R.id.containerLayout, 1);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout webContainer;

  public H5ActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Size 2 covers slot 1, the only mapped one; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public H5ActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Must match the type of the view under containerLayout, or the cast throws. If no such view
    // exists, the field stays null.
    this.webContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    setRootTag(root);
  }

  public static H5ActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static H5ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.h5_activity, parent, false);
    // Attaching is manual, so attachToParent true with a null parent cannot succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static H5ActivityBinding bind(View view) {
    return new H5ActivityBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every call returns false.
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
    // The rebind runs an empty executeBindings, so only the view references matter.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
