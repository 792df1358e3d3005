package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ProfileInfoFragmentBinding: the views they pass up and the variables they set. */
public abstract class ModuleBinding extends ViewDataBinding {
  protected Object mModule5;
  protected Object mModule1;
  protected Object mRootLayout;
  protected Object mLoadModelTipLayout;
  protected Object mModule2;
  protected Object mModule0;
  protected Object mModule3;
  protected Object mModule4;
  protected Object mLayFlatExitPage;

  protected ModuleBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
