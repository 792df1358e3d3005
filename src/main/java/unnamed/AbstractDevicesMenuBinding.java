package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DevicesMenuBinding: the views they pass up and the variables they set. */
public abstract class AbstractDevicesMenuBinding extends ViewDataBinding {
  protected Object mModelTvTitle;
  protected Object mModelFl;

  protected AbstractDevicesMenuBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
