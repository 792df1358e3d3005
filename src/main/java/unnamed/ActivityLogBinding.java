/*
 * Declares the shape of the activity_log binding: a FrameLayout container and the included title
 * bar's own binding, each a final field set once by the constructor. Instances come only through
 * DataBindingUtil, which picks the concrete subclass registered for the layout and casts it to the
 * declared return type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of TitleBarLayoutBinding (layout activity_log): the container and the included title bar. */
public abstract class ActivityLogBinding extends ViewDataBinding {
  public final FrameLayout container;
  public final CommonTitleBarBinding titleBar;

  protected ActivityLogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      FrameLayout container, CommonTitleBarBinding titleBar) {
    // localFieldCount comes from the concrete subclass and is passed through unchanged.
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
  }

  public static ActivityLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unlike the other bindings here, attachToParent goes straight to DataBindingUtil.inflate,
    // which does the attaching itself.
    return DataBindingUtil.inflate(inflater, R.layout.activity_log, parent, attachToParent);
  }

  public static ActivityLogBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
