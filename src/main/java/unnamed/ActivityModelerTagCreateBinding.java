/*
 * Inflates the activity_modeler_tag_create layout and exposes four of its views as final fields.
 * The static id map gives each view id a slot number, mapBindings fills an array by those slots
 * while walking the tree, and the constructor copies slots 1 to 4 into the fields. Variables,
 * observed fields and rebinding do nothing here.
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

/** Binding for layout activity_modeler_tag_create: the views that the code reads, found by id. */
public class ActivityModelerTagCreateBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers start at 1 and must match the indexes the constructor reads; changing one side
    // alone puts a view in the wrong field.
    sViewsWithIds.put(R.id.etName, 1);
    sViewsWithIds.put(R.id.ivClear, 2);
    sViewsWithIds.put(R.id.tv_count, 3);
    sViewsWithIds.put(R.id.tvSave, 4);
  }
  public final android.widget.EditText etName;
  public final android.widget.ImageView ivClear;
  public final android.widget.TextView tvCount;
  public final android.widget.TextView tvSave;

  public ActivityModelerTagCreateBinding(DataBindingComponent bindingComponent, View root) {
    // The count 5 covers slots 0 to 4; it must stay above the highest slot in the map, 4 for
    // tvSave, or that slot falls outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ActivityModelerTagCreateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast relies on the view type in the layout; a view of another type throws
    // ClassCastException, and an id missing from the layout leaves its field null.
    this.etName = (android.widget.EditText) bindings[1];
    this.ivClear = (android.widget.ImageView) bindings[2];
    this.tvCount = (android.widget.TextView) bindings[3];
    this.tvSave = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static ActivityModelerTagCreateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityModelerTagCreateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modeler_tag_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityModelerTagCreateBinding bind(View view) {
    return new ActivityModelerTagCreateBinding(DataBindingUtil.getDefaultComponent(), view);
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
