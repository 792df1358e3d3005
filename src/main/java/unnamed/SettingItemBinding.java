/*
 * Finds the icon and label of the setting_item layout by id and exposes them as fields for callers
 * to fill. The binding itself binds no data and never has a pending pass.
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

/** Binding for layout setting_item: the views that the code reads, found by id. */
public class SettingItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // The values are the array slots the constructor reads: the icon at 1 and the label at 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.tv_item_label, 2);
  }
  public final android.widget.ImageView icon;
  /**
   * Filled from the view with id tv_item_label, not from an id named title.
   */
  public final android.widget.TextView title;

  public SettingItemBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots for the highest index, 2; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public SettingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.icon = (android.widget.ImageView) bindings[1];
    // The view behind tv_item_label must be a TextView, or this cast fails at construction.
    this.title = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static SettingItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingItemBinding bind(View view) {
    return new SettingItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
