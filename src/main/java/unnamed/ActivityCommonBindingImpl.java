package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout activity_common, made by the data binder mapper. */
public class ActivityCommonBindingImpl extends ActivityCommonBinding {
  public ActivityCommonBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
