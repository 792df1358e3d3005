/*
 * Wraps the inflated m_devices_dialog_length_hint layout. The static id table tells mapBindings
 * which child views to collect. The three-argument constructor then hands the root and the seven
 * views to LengthHintDialogBinding. Callers normally get an instance from inflate or bind. The
 * class holds no variables or observed fields, so the binding callbacks do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_dialog_length_hint, made by the data binder mapper. */
public class DialogLengthHintBinding extends LengthHintDialogBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slots run from 1 to 7 because slot 0
   * holds the root.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 1);
    sViewsWithIds.put(R.id.titleText, 2);
    sViewsWithIds.put(R.id.iconImage, 3);
    sViewsWithIds.put(R.id.subtitleText, 4);
    sViewsWithIds.put(R.id.closeIcon, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
    sViewsWithIds.put(R.id.actionText, 7);
  }

  public DialogLengthHintBinding(DataBindingComponent bindingComponent, View root) {
    // The size 8 is one root slot plus the seven ids in the table. A view missing from the layout
    // leaves its slot null, and the matching superclass argument is then null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public DialogLengthHintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are tracked. Each cast throws ClassCastException if the
    // layout uses a different view type for that id.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]);
    // Tags the root so that DataBindingUtil can later find this binding from the view.
    setRootTag(root);
  }

  public static DialogLengthHintBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLengthHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching is done
    // below. So a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_dialog_length_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLengthHintBinding bind(View view) {
    return new DialogLengthHintBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id, since this class keeps no variables.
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
    // Schedules a rebind pass, which only runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
