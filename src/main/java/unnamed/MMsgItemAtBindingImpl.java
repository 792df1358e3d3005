package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout m_msg_item_at, made by the data binder mapper. */
public class MMsgItemAtBindingImpl extends MMsgItemAtBinding {
  public MMsgItemAtBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
