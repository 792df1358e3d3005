/*
 * Looks up five views of its generic dialog layout by id and exposes them as public final fields:
 * a frame layout for content, two text views, a right button and a title. It binds no data.
 * mapBindings fills a six-slot array according to the static id table, and the three-argument
 * constructor casts each slot into its field before tagging the root. Instances come from inflate
 * or bind, and the update hooks never change a view.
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

/** Binding for layout dialog_layout: the views that the code reads, found by id. */
public class DialogLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are used; the two-argument constructor's 6 must stay one above the highest
    // slot.
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.firstTextView, 2);
    sViewsWithIds.put(R.id.rightButton, 3);
    sViewsWithIds.put(R.id.secondTextView, 4);
    sViewsWithIds.put(R.id.titleView, 5);
  }
  public final android.widget.FrameLayout contentLayout;
  public final android.widget.TextView firstTextView;
  public final android.widget.TextView rightButton;
  public final android.widget.TextView secondTextView;
  public final android.widget.TextView titleView;

  public DialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // A view whose id is missing from the layout leaves its slot, and so its field, null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.contentLayout = (android.widget.FrameLayout) bindings[1];
    this.firstTextView = (android.widget.TextView) bindings[2];
    this.rightButton = (android.widget.TextView) bindings[3];
    this.secondTextView = (android.widget.TextView) bindings[4];
    this.titleView = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static DialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      // Adding happens only on request, and requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLayoutBinding bind(View view) {
    return new DialogLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Returns false, because this binding holds no state that could need redrawing.
    return false;
  }
}
