/*
 * Binds the m_group_fragment_circle_page layout by looking up its views one by one with
 * findViewById and passing them, with 0, to the CirclePageBinding constructor in one call. The
 * headerBar view is wrapped in a new SearchBarBinding2 before it is passed on, and the root is
 * tagged once the superclass is built. inflate and bind reach the constructor with
 * DataBindingUtil's default component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_group_fragment_circle_page: the generated half of CirclePageBinding, its views found by id;
 * headerBar is the search bar that SearchBarBinding2 binds.
 */
public class GroupFragmentCirclePageBinding extends CirclePageBinding {

  public GroupFragmentCirclePageBinding(DataBindingComponent bindingComponent, View root) {
    // Arguments are matched by position, so their order must follow the superclass constructor;
    // findViewById returns null for an id not in the tree, and that null is passed on.
    super(bindingComponent, root, 0, root.findViewById(R.id.contentLayout), root.findViewById(R.id.closeImage),
        root.findViewById(R.id.topGuideline), root.findViewById(R.id.bottomGuideline),
        new SearchBarBinding2(bindingComponent, root.findViewById(R.id.headerBar)), root.findViewById(R.id.tagSegment),
        root.findViewById(R.id.dividerView), root.findViewById(R.id.rootLayout), root.findViewById(R.id.bottomSpace),
        root.findViewById(R.id.viewPager));
    // Tagging comes after super returns, so it is the finished binding that
    // DataBindingUtil.getBinding finds on the root.
    setRootTag(root);
  }

  public static GroupFragmentCirclePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupFragmentCirclePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_fragment_circle_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupFragmentCirclePageBinding bind(View view) {
    return new GroupFragmentCirclePageBinding(DataBindingUtil.getDefaultComponent(), view);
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
