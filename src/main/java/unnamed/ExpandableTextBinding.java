/*
 * Abstract binding for the m_devices_item_select_footer layout: it stores five views handed up by
 * a subclass and declares setters for a view model and an expanded flag. How those values reach
 * the views is left to ExpandableTextBindingImpl, which bind creates.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ExpandableTextBindingImpl: the views they pass up and the variables they set. */
public abstract class ExpandableTextBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView arrowIcon;
  public final androidx.constraintlayout.widget.ConstraintLayout toggleLayout;
  public final androidx.appcompat.widget.AppCompatTextView toggleText;
  public final androidx.appcompat.widget.AppCompatImageView statusIcon;
  public final androidx.appcompat.widget.AppCompatTextView statusText;
  /**
   * Protected so that ExpandableTextBindingImpl can use them.
   */
  protected unnamed.DeviceBoxListViewModel mViewModel;
  protected Boolean mExpanded;

  protected ExpandableTextBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatTextView view4) {
    super(bindingComponent, root, localFieldCount);
    this.arrowIcon = view0;
    this.toggleLayout = view1;
    this.toggleText = view2;
    this.statusIcon = view3;
    this.statusText = view4;
  }

  public static ExpandableTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExpandableTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters; attachToParent
    // true then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_item_select_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExpandableTextBinding bind(View view) {
    // Passes a null binding component, unlike the other bindings here, which take the default one.
    return new ExpandableTextBindingImpl(null, view);
  }

  public abstract void setExpanded(Boolean value);

  public abstract void setViewModel(unnamed.DeviceBoxListViewModel value);
}
