/*
 * Inflates layout item_model_selector, or wraps a given root, and passes everything to
 * ModelSelectorBinding's constructors; it adds no fields, flags or binding logic of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout item_model_selector, as the data-binding mapper makes it: its views are those of ModelSelectorBinding. */
public class ItemModelSelectorBindingImpl extends ModelSelectorBinding {

  public ItemModelSelectorBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public ItemModelSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, bindings);
  }

  public static ItemModelSelectorBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemModelSelectorBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is not attached here, so the parent only provides layout params; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_model_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemModelSelectorBindingImpl bind(View view) {
    // Always returns a new instance over the given view, using the default component.
    return new ItemModelSelectorBindingImpl(DataBindingUtil.getDefaultComponent(), view);
  }
}
