/*
 * Finds the six views of pick_child_model by id once, when the binding is built, and exposes them
 * as final fields. The layout carries no variables, so setVariable refuses every id and
 * executeBindings has nothing to run. inflate creates the view tree, and bind wraps a root that is
 * already inflated. Both go through the default binding component into the two-argument
 * constructor.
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

/** Binding for layout pick_child_model: the views that the code reads, found by id. */
public class PickChildModelBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills, here slots 1 to 6. The
   * constructor reads no view from slot 0.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeBtnIv, 1);
    sViewsWithIds.put(R.id.layoutView, 2);
    sViewsWithIds.put(R.id.loadingView, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.selectAllView, 5);
    sViewsWithIds.put(R.id.sliceButton, 6);
  }
  public final android.widget.ImageView closeBtnIv;
  public final android.widget.FrameLayout layoutView;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.view.View selectAllView;
  public final androidx.appcompat.widget.AppCompatTextView sliceButton;

  public PickChildModelBinding(DataBindingComponent bindingComponent, View root) {
    // The array length of 7 must be greater than the highest mapped slot, 6, or the slot indexes
    // would run past its end.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public PickChildModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observable value is registered for change callbacks.
    super(bindingComponent, root, 0);
    // Each cast relies on the view with that id having this type in the layout; a mismatch throws
    // ClassCastException. An id missing from the layout leaves its field null.
    this.closeBtnIv = (android.widget.ImageView) bindings[1];
    this.layoutView = (android.widget.FrameLayout) bindings[2];
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[3];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.selectAllView = (android.view.View) bindings[5];
    this.sliceButton = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    // Tags the root so that DataBindingUtil.getBinding can find this binding from the view later.
    setRootTag(root);
  }

  public static PickChildModelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PickChildModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root its layout params, while passing false defers
    // the attach. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pick_child_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PickChildModelBinding bind(View view) {
    return new PickChildModelBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which does nothing in this class.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
