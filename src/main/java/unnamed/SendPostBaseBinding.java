/*
 * Holds the views of layout m_group_fragment_model_makes_list for subclasses, which pass them to
 * the constructor; bind and inflate always create a SendPostBinding with a null binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of SendPostBinding: the views they pass up and the variables they set. */
public abstract class SendPostBaseBinding extends ViewDataBinding {
  public final android.widget.LinearLayout rootLayout;
  public final android.widget.LinearLayout view4;
  public final androidx.recyclerview.widget.RecyclerView view3;
  public final android.widget.LinearLayout view5;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout view2;
  public final android.view.View view1;

  protected SendPostBaseBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.LinearLayout view0,
      android.widget.LinearLayout view1,
      androidx.recyclerview.widget.RecyclerView view2,
      android.widget.LinearLayout view3,
      com.scwang.smartrefresh.layout.SmartRefreshLayout view4,
      android.view.View view5) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = view0;
    // Parameter and field numbers differ: view1 goes to field view4, view2 to view3, view3 to
    // view5, view4 to view2 and view5 to view1.
    this.view4 = view1;
    this.view3 = view2;
    this.view5 = view3;
    this.view2 = view4;
    this.view1 = view5;
  }

  public static SendPostBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SendPostBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Every binding made by these factories wraps this layout.
    View root = inflater.inflate(R.layout.m_group_fragment_model_makes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SendPostBaseBinding bind(View view) {
    // A static call on the abstract class still returns the concrete subclass, built with a null
    // binding component.
    return new SendPostBinding(null, view);
  }
}
