package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of TitleBarLayoutBinding: the views they pass up and the variables they set. */
public abstract class ActivityLogBinding extends ViewDataBinding {

  protected ActivityLogBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
