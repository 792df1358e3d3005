/*
 * Gives typed access to checkLayout, a FrameLayout, and titleTv, a TextView, inside the LCD
 * print-params layout. The id map sends each view to a slot, mapBindings fills the array from the
 * inflated tree, and the constructor casts the slots into the final fields. Nothing is data-bound,
 * so title text and container content stay as the layout defines them.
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

/** Binding for layout lcd_print_params: the views that the code reads, found by id. */
public class LcdPrintParamsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Indexes start after slot 0, which mapBindings reserves for the root.
    sViewsWithIds.put(R.id.checkLayout, 1);
    sViewsWithIds.put(R.id.titleTv, 2);
  }
  public final android.widget.FrameLayout checkLayout;
  public final android.widget.TextView titleTv;

  public LcdPrintParamsBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots, one more than the mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public LcdPrintParamsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A slot stays null when its id is missing from the layout, giving a null field.
    this.checkLayout = (android.widget.FrameLayout) bindings[1];
    this.titleTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static LcdPrintParamsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LcdPrintParamsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the print-params root itself.
    View root = inflater.inflate(R.layout.lcd_print_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LcdPrintParamsBinding bind(View view) {
    return new LcdPrintParamsBinding(DataBindingUtil.getDefaultComponent(), view);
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
