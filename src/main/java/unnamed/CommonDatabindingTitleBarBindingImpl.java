package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout common_databinding_title_bar, made by the data binder mapper. */
public class CommonDatabindingTitleBarBindingImpl extends CommonDatabindingTitleBarBinding {
  public CommonDatabindingTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
