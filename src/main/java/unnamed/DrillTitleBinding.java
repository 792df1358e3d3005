/*
 * Inflates the drill title layout and exposes eight views found by id: close and done texts, and
 * for undo and for redo an image, a text and a Layer. There are no variables, so binding passes
 * change nothing.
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

/** Binding for layout drill_title: the views that the code reads, found by id. */
public class DrillTitleBinding extends ViewDataBinding {
  /**
   * Ids map to slots 1 to 8, and the constructor reads only those.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeText, 1);
    sViewsWithIds.put(R.id.doneText, 2);
    sViewsWithIds.put(R.id.redoImage, 3);
    sViewsWithIds.put(R.id.redoLayer, 4);
    sViewsWithIds.put(R.id.redoText, 5);
    sViewsWithIds.put(R.id.undoImage, 6);
    sViewsWithIds.put(R.id.undoLayer, 7);
    sViewsWithIds.put(R.id.undoText, 8);
  }
  public final android.widget.TextView closeText;
  public final android.widget.TextView doneText;
  public final android.widget.ImageView redoImage;
  public final androidx.constraintlayout.helper.widget.Layer redoLayer;
  public final android.widget.TextView redoText;
  public final android.widget.ImageView undoImage;
  public final androidx.constraintlayout.helper.widget.Layer undoLayer;
  public final android.widget.TextView undoText;

  public DrillTitleBinding(DataBindingComponent bindingComponent, View root) {
    // The array length 9 is one more than the top slot, 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public DrillTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeText = (android.widget.TextView) bindings[1];
    this.doneText = (android.widget.TextView) bindings[2];
    this.redoImage = (android.widget.ImageView) bindings[3];
    // redoLayer and undoLayer are ConstraintLayout Layer helpers rather than ordinary widgets, so
    // the layout must hold that class at those ids or the cast fails.
    this.redoLayer = (androidx.constraintlayout.helper.widget.Layer) bindings[4];
    this.redoText = (android.widget.TextView) bindings[5];
    this.undoImage = (android.widget.ImageView) bindings[6];
    this.undoLayer = (androidx.constraintlayout.helper.widget.Layer) bindings[7];
    this.undoText = (android.widget.TextView) bindings[8];
    setRootTag(root);
  }

  public static DrillTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrillTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root takes the parent's layout params without being attached; addView runs only on
    // request.
    View root = inflater.inflate(R.layout.drill_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrillTitleBinding bind(View view) {
    return new DrillTitleBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id because the layout declares no variables.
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
    // Schedules a rebind, which runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // With no variables or observed fields, nothing can be pending.
    return false;
  }
}
