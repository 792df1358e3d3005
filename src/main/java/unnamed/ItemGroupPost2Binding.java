/*
 * Collects the views of one item_group_post2 post, namely two PostBundleView includes, a
 * ConstraintLayout and a nested BottomBarBinding2, by calling findViewById on the root. There is
 * no mapBindings and no inflate here, so callers inflate the layout themselves and pass its root
 * to bind.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.m.group.module.publish.PostBundleView;
import com.rentetia.sdprinter.R;

/** Binding for layout item_group_post2 (one post of a list): the views that the code reads, found by id. */
public class ItemGroupPost2Binding extends ViewDataBinding {
  public final PostBundleView mGroupInclude;
  public final PostBundleView mGroupInclude2;
  public final ConstraintLayout printFileLayout;
  public final BottomBarBinding2 printFileInclude;

  public ItemGroupPost2Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null for an id that is not under root, so these fields may be null for
    // a layout without that id.
    this.mGroupInclude = root.findViewById(R.id.m_group_include);
    this.mGroupInclude2 = root.findViewById(R.id.m_group_include2);
    this.printFileLayout = root.findViewById(R.id.printFileLayout);
    // The include gets its own binding built from its root view, so its inner views are reached
    // through printFileInclude's fields.
    this.printFileInclude = BottomBarBinding2.bind(root.findViewById(R.id.printFileInclude));
  }

  public static ItemGroupPost2Binding bind(View view) {
    // Callers pass the already-inflated root; this class has no inflate method.
    return new ItemGroupPost2Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables, so every id returns false.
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
    // Nothing is bound, so nothing is ever pending.
    return false;
  }
}
