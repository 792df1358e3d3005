package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of PrintJobTitleBinding: the views they pass up and the variables they set. */
public abstract class BasePrintJobTitleBinding extends ViewDataBinding {
  protected com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel mViewModel;

  protected BasePrintJobTitleBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public static BasePrintJobTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BasePrintJobTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_main_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BasePrintJobTitleBinding bind(View view) {
    return new PrintJobTitleBinding(null, view);
  }

  public abstract void setLifecycleOwner(androidx.lifecycle.LifecycleOwner value);

  public abstract void setViewModel(com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel value);
}
