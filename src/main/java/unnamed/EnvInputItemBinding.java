/*
 * Binds layout env_input_item to a Switch and a URL text. Slots 1 and 2 come from the id table,
 * slot 0 is the root, and the second constructor casts the three-slot array into final fields.
 * LayoutInflater never attaches the root; it is added to the parent by hand when asked and then
 * bound. The binding has no variables or observed fields, so it refuses every variable, executes
 * nothing and is never pending.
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

/** Binding for layout env_input_item: the views that the code reads, found by id. */
public class EnvInputItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.envSwitch, 1);
    sViewsWithIds.put(R.id.envUrlText, 2);
  }
  /**
   * Cast as android.widget.Switch, so a widget under that id that does not extend Switch fails the
   * cast.
   */
  public final android.widget.Switch envSwitch;
  public final android.widget.TextView envUrlText;

  public EnvInputItemBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root, the switch and the URL text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public EnvInputItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.envSwitch = (android.widget.Switch) bindings[1];
    this.envUrlText = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static EnvInputItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EnvInputItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating so that bind receives the root; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.env_input_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EnvInputItemBinding bind(View view) {
    return new EnvInputItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
