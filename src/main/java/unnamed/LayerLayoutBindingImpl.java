package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout layer_layout, made by the data binder mapper. */
public class LayerLayoutBindingImpl extends LayerLayoutBinding {
  public LayerLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
