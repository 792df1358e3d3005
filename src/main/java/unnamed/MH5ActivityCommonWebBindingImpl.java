package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout m_h5_activity_common_web, made by the data binder mapper. */
public class MH5ActivityCommonWebBindingImpl extends MH5ActivityCommonWebBinding {
  public MH5ActivityCommonWebBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
