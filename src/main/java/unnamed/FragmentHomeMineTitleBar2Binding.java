/*
 * Inflates fragment_home_mine_title_bar2 and hands eleven of its views to the BaseSensorBinding
 * parent, which stores them. With an empty id map, mapBindings places the views by their binding_N
 * tags. The constructor passes slots 0 to 10 up in parameter order, clears those tags, and then
 * tags the root with the binding. No variables are declared, so no data flows into the views
 * through this binding.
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

/** Binding for layout fragment_home_mine_title_bar2: the views its parent BaseSensorBinding holds, found by their binding_N tags in its parameter order. */
public class FragmentHomeMineTitleBar2Binding extends BaseSensorBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public FragmentHomeMineTitleBar2Binding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots, one for each of the tags binding_0 to binding_10 that the parent constructor
    // needs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public FragmentHomeMineTitleBar2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the parent's parameter type at that position. A view whose tag number
    // is off by one therefore throws ClassCastException or lands in the wrong field. The clearing
    // loop also needs every slot filled, because a null entry fails at setTag.
    super(bindingComponent, root, 0,
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (androidx.appcompat.widget.AppCompatImageView) bindings[1],
        (androidx.appcompat.widget.AppCompatImageView) bindings[2],
        (androidx.appcompat.widget.AppCompatImageView) bindings[3],
        (androidx.appcompat.widget.AppCompatImageView) bindings[4],
        (View) bindings[5],
        (View) bindings[6],
        (com.rentetia.baselibrary.weight.SixWayShapeView) bindings[7],
        (androidx.appcompat.widget.AppCompatTextView) bindings[8],
        (androidx.appcompat.widget.AppCompatImageView) bindings[9],
        (com.rentetia.baselibrary.weight.RedCircleTextView) bindings[10]);
    // The binding_N tags that found the views are cleared once the fields are set.
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    // Runs after the loop, so the binding tag placed on the root survives even when the root is
    // one of the cleared views.
    setRootTag(root);
  }

  public static FragmentHomeMineTitleBar2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeMineTitleBar2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is attached by the addView below only when asked, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_home_mine_title_bar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeMineTitleBar2Binding bind(View view) {
    return new FragmentHomeMineTitleBar2Binding(DataBindingUtil.getDefaultComponent(), view);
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
