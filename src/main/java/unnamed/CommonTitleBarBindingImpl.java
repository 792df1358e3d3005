package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout common_title_bar, made by the data binder mapper. */
public class CommonTitleBarBindingImpl extends CommonTitleBarBinding {
  public CommonTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
