/*
 * Holds the views of a devices menu layout as public final fields, set once by the protected
 * constructor that a subclass calls. The constructor passes the binding component, root and local
 * field count straight to ViewDataBinding. It then stores view0 to view6 in the fields in
 * declaration order. Two of the fields, searchItem and titleBar, hold nested bindings rather than
 * plain views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DevicesMenuBinding: the views they pass up and the variables they set. */
public abstract class AbstractDevicesMenuBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout mDevicesClHint;
  public final androidx.appcompat.widget.AppCompatImageView mDevicesImageview2;
  public final unnamed.DevicesMenuSearchItemBinding searchItem;
  public final androidx.appcompat.widget.AppCompatTextView mDevicesTextview11;
  public final android.widget.FrameLayout mModelFl;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvTitle;
  public final unnamed.CommonTitleBarBinding titleBar;

  protected AbstractDevicesMenuBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      unnamed.DevicesMenuSearchItemBinding view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      android.widget.FrameLayout view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      unnamed.CommonTitleBarBinding view6) {
    // Java requires the base constructor first. localFieldCount tells ViewDataBinding how many
    // observed fields the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.mDevicesClHint = view0;
    this.mDevicesImageview2 = view1;
    this.searchItem = view2;
    this.mDevicesTextview11 = view3;
    this.mModelFl = view4;
    this.mModelTvTitle = view5;
    this.titleBar = view6;
  }
}
