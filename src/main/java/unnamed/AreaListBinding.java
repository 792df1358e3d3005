/*
 * Inflates the region list fragment's layout, or wraps a view of it, and exposes the list, its
 * letter index and the header bar. The header bar is bound separately as an AreaLetterBinding over
 * the included view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_location_fragment_area_list: the region list's bar (section letter and locate button) and letter index (the list itself is BaseCommonListFragment's recyclerView). */
public class AreaListBinding extends ViewDataBinding {
  public final AreaLetterBinding headerLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.rentetia.baselibrary.weight.SideBar sideBar;

  public AreaListBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields, so no observable is watched.
    super(bindingComponent, root, 0);
    // The headerLayout id resolves to the included bar's root, so the bar's letter text, location
    // row and locate icon are found inside it.
    this.headerLayout = AreaLetterBinding.bind(root.findViewById(R.id.headerLayout));
    this.recyclerView = root.findViewById(R.id.recyclerView);
    this.sideBar = root.findViewById(R.id.sideBar);
    // Tags the root so the library can return this binding for the view.
    setRootTag(root);
  }

  public static AreaListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AreaListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.m_location_fragment_area_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AreaListBinding bind(View view) {
    return new AreaListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused.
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
