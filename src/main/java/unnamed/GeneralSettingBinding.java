/*
 * Binds the general_setting layout and exposes its only mapped view, a QMUIGroupListView named
 * groupList. mapBindings places it at slot 1 of a two-slot array and the constructor casts it;
 * slot 0 is left unread. With no variables or observed fields, setVariable, onFieldChange and
 * hasPendingBindings all report false and executeBindings does nothing.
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

/** Binding for layout general_setting: the views that the code reads, found by id. */
public class GeneralSettingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.groupList, 1);
  }
  public final com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView groupList;

  public GeneralSettingBinding(DataBindingComponent bindingComponent, View root) {
    // Adding a slot past 1 to the table needs this size raised too, or the new view's index falls
    // outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public GeneralSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.groupList = (com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView) bindings[1];
    setRootTag(root);
  }

  public static GeneralSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GeneralSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Calling inflate with attachToParent true and a null parent fails at addView, so pass a
    // parent whenever attaching.
    View root = inflater.inflate(R.layout.general_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GeneralSettingBinding bind(View view) {
    return new GeneralSettingBinding(DataBindingUtil.getDefaultComponent(), view);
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
