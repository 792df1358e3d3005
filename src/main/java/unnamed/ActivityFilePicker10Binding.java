/*
 * Inflates or wraps the activity_file_picker10 layout and exposes five of its views as typed
 * fields. Callers use inflate to create the tree or bind to wrap an existing one. Both paths reach
 * mapBindings, which fills slots 1 to 5 by the ids in sViewsWithIds, and the three-argument
 * constructor then casts each slot into its field. No variables or observable fields are handled,
 * so setVariable and onFieldChange always return false.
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

/** Binding for layout activity_file_picker10: the views that the code reads, found by id. */
public class ActivityFilePicker10Binding extends ViewDataBinding {
  /**
   * Slot numbers here must match the indexes read in the constructor, for example fileRecyclerView
   * at 2 and pathRecyclerView at 3.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.fileRecyclerView, 2);
    sViewsWithIds.put(R.id.pathRecyclerView, 3);
    sViewsWithIds.put(R.id.statusBarView, 4);
    sViewsWithIds.put(R.id.submitButton, 5);
  }
  public final android.widget.TextView backButton;
  public final androidx.recyclerview.widget.RecyclerView fileRecyclerView;
  public final androidx.recyclerview.widget.RecyclerView pathRecyclerView;
  public final android.view.View statusBarView;
  public final android.widget.TextView submitButton;

  public ActivityFilePicker10Binding(DataBindingComponent bindingComponent, View root) {
    // Size 6 is five mapped slots plus the unused slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ActivityFilePicker10Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view missing from the layout leaves its field null. A view of another type than the cast
    // throws ClassCastException while the binding is being built.
    this.backButton = (android.widget.TextView) bindings[1];
    this.fileRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.pathRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.statusBarView = (android.view.View) bindings[4];
    this.submitButton = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ActivityFilePicker10Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFilePicker10Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so a given parent only lends layout parameters until
    // addView runs, and addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_picker10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFilePicker10Binding bind(View view) {
    return new ActivityFilePicker10Binding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules the empty executeBindings, so it only costs a scheduled pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
