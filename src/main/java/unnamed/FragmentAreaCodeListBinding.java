/*
 * Wraps the inflated fragment_area_code_list layout, finding its two views by id directly rather
 * than through an id table. The included letter header gets its own AreaCodeLetterBinding, and the
 * SideBar is kept as a plain field. There are no variables or observed fields, so the binding
 * steps do nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout fragment_area_code_list: the calling-code list: its floating section letter and the letter index (the list itself is BaseCommonListFragment's recyclerView). */
public class FragmentAreaCodeListBinding extends ViewDataBinding {
  public final AreaCodeLetterBinding letterHeader;
  public final com.rentetia.baselibrary.weight.SideBar sideBar;

  public FragmentAreaCodeListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The view with id letterHeader gets its own binding, so its child views are reached through
    // letterHeader rather than through this class.
    this.letterHeader = AreaCodeLetterBinding.bind(root.findViewById(R.id.letterHeader));
    // The result is cast to SideBar on assignment, so a view of another type under this id throws
    // ClassCastException here.
    this.sideBar = root.findViewById(R.id.sideBar);
    setRootTag(root);
  }

  public static FragmentAreaCodeListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAreaCodeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for its layout params; it is attached by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_area_code_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAreaCodeListBinding bind(View view) {
    return new FragmentAreaCodeListBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Any rebind runs the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
