/*
 * Carries the three views of a pull-to-refresh list layout for a subclass that finds them: a root
 * ConstraintLayout, the RecyclerView and the SmartRefreshLayout around it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of RecyclerRefreshBinding: the views they pass up and the variables they set. */
public abstract class RefreshListBindingBase extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;

  /**
   * view0, view1 and view2 become rootLayout, recyclerView and smartRefreshLayout, in that order.
   */
  protected RefreshListBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.recyclerview.widget.RecyclerView view1,
      com.scwang.smartrefresh.layout.SmartRefreshLayout view2) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = view0;
    this.recyclerView = view1;
    this.smartRefreshLayout = view2;
  }
}
