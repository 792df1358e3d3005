package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ImportBinding: the views they pass up and the variables they set. */
public abstract class BaseImportBinding extends ViewDataBinding {
  public final android.widget.LinearLayout importTv;

  protected BaseImportBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.LinearLayout view0) {
    super(bindingComponent, root, localFieldCount);
    this.importTv = view0;
  }
}
