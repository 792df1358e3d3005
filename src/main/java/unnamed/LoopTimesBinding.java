/*
 * Exposes six views of one inflated loop count layout: clear, confirm, minus and plus text
 * buttons, a detail text and a number input. The two-argument constructor walks the view tree once
 * through mapBindings, filling an array at the slot numbers given in sViewsWithIds. The
 * three-argument constructor then casts each slot to its field. Callers reach the two-argument
 * constructor through inflate or bind.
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

/** Binding for layout loop_times: the views that the code reads, found by id. */
public class LoopTimesBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slots run from 1 to 6, in the same order
   * the fields read them.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clearButton, 1);
    sViewsWithIds.put(R.id.confirmButton, 2);
    sViewsWithIds.put(R.id.decrementButton, 3);
    sViewsWithIds.put(R.id.detailText, 4);
    sViewsWithIds.put(R.id.incrementButton, 5);
    sViewsWithIds.put(R.id.numInputLayout, 6);
  }
  public final android.widget.TextView clearButton;
  public final android.widget.TextView confirmButton;
  public final android.widget.TextView decrementButton;
  public final android.widget.TextView detailText;
  public final android.widget.TextView incrementButton;
  public final android.widget.EditText numInputLayout;

  public LoopTimesBinding(DataBindingComponent bindingComponent, View root) {
    // The array length 7 is one more than the highest slot, 6; slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public LoopTimesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view found under one of these ids but of another type fails with ClassCastException;
    // numInputLayout, for example, must be an EditText.
    this.clearButton = (android.widget.TextView) bindings[1];
    this.confirmButton = (android.widget.TextView) bindings[2];
    this.decrementButton = (android.widget.TextView) bindings[3];
    this.detailText = (android.widget.TextView) bindings[4];
    this.incrementButton = (android.widget.TextView) bindings[5];
    this.numInputLayout = (android.widget.EditText) bindings[6];
    setRootTag(root);
  }

  public static LoopTimesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoopTimesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root, which bind then maps by id.
    View root = inflater.inflate(R.layout.loop_times, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoopTimesBinding bind(View view) {
    return new LoopTimesBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * The layout declares no variables, so no id is accepted.
   */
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
