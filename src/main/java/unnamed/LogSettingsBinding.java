/*
 * Wraps an inflated log_settings layout and exposes its log switch and three tip texts. The static
 * map gives each view's id a slot from 1 to 4. mapBindings collects the views into a five-slot
 * array, and the constructor casts each slot into its field. Setting variables, observing fields
 * and rebinding do nothing, because the layout binds no expressions.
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

/** Binding for layout log_settings: the views that the code reads, found by id. */
public class LogSettingsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 hold the switch and the three tips, in the order the constructor reads them
    // back.
    sViewsWithIds.put(R.id.switchLog, 1);
    sViewsWithIds.put(R.id.tvTip1, 2);
    sViewsWithIds.put(R.id.tvTip2, 3);
    sViewsWithIds.put(R.id.tvTip3, 4);
  }
  public final androidx.appcompat.widget.SwitchCompat switchLog;
  public final androidx.appcompat.widget.AppCompatTextView tvTip1;
  public final androidx.appcompat.widget.AppCompatTextView tvTip2;
  public final androidx.appcompat.widget.AppCompatTextView tvTip3;

  public LogSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // Array of 5: slot 0 for the root plus the four mapped views, with no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public LogSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast needs the view under that id to have the declared type, or construction throws
    // ClassCastException; a missing id leaves its field null.
    this.switchLog = (androidx.appcompat.widget.SwitchCompat) bindings[1];
    this.tvTip1 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.tvTip2 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.tvTip3 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    // Tags the root so this binding can be found again from the view.
    setRootTag(root);
  }

  public static LogSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LogSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is added by hand next and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.log_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LogSettingsBinding bind(View view) {
    return new LogSettingsBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id because log_settings declares no variables.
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
    // Schedules a rebind, but the empty executeBindings leaves the switch and tips as they are.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
