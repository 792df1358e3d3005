/*
 * Binds the fun layout and hands out its three CameraDirectionView children. The id table maps
 * each view id to an array slot, mapBindings collects the views into an array of four, and the
 * constructor casts slots 1 to 3 into myView, myView2 and myView3. The layout has no variables or
 * observed fields, so setVariable rejects every id and executeBindings has nothing to run.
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

/** Binding for layout fun: the views that the code reads, found by id. */
public class FunBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.myView, 1);
    sViewsWithIds.put(R.id.myView2, 2);
    sViewsWithIds.put(R.id.myView3, 3);
  }
  public final com.rentetia.imagemodel.view.CameraDirectionView myView;
  public final com.rentetia.imagemodel.view.CameraDirectionView myView2;
  public final com.rentetia.imagemodel.view.CameraDirectionView myView3;

  public FunBinding(DataBindingComponent bindingComponent, View root) {
    // The count 4 is one more than the highest slot in sViewsWithIds; adding a view id means
    // raising it, or its index falls outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public FunBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.myView = (com.rentetia.imagemodel.view.CameraDirectionView) bindings[1];
    this.myView2 = (com.rentetia.imagemodel.view.CameraDirectionView) bindings[2];
    this.myView3 = (com.rentetia.imagemodel.view.CameraDirectionView) bindings[3];
    setRootTag(root);
  }

  public static FunBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FunBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the XML layout params; the null parent from the
    // one-argument inflate drops them.
    View root = inflater.inflate(R.layout.fun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FunBinding bind(View view) {
    return new FunBinding(DataBindingUtil.getDefaultComponent(), view);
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
