/*
 * Holds typed references to the views of layout m_group_activity_long_circle_send_post and to a
 * nested title bar binding, all set once through the constructor. The inflate methods inflate that
 * layout and pass the root to bind. bind builds a GroupPublishBinding with a null component and
 * returns it typed as this abstract class, so that subclass's constructor decides which view
 * reaches which field. Because the fields are final and assigned in one place, the argument order
 * alone fixes the mapping.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of GroupPublishBinding: the views they pass up and the variables they set. */
public abstract class GroupPublishLayoutBinding extends ViewDataBinding {
  /**
   * Field numbers do not follow parameter numbers. The constructor assigns view0 to view12, view1
   * to view13 and view2 to view15, so find a field's view by its assignment below, not by its
   * name.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout view12;
  public final androidx.appcompat.widget.AppCompatImageView view13;
  public final androidx.appcompat.widget.AppCompatTextView view15;
  public final androidx.appcompat.widget.AppCompatTextView view14;
  public final android.widget.FrameLayout view23;
  public final com.rentetia.m.group.module.publish.DayNightToggleView view22;
  public final android.widget.FrameLayout view5;
  public final androidx.appcompat.widget.AppCompatImageView view8;
  public final androidx.constraintlayout.widget.ConstraintLayout view7;
  public final androidx.recyclerview.widget.RecyclerView view11;
  public final androidx.appcompat.widget.AppCompatTextView view10;
  public final androidx.appcompat.widget.AppCompatTextView view9;
  public final androidx.appcompat.widget.AppCompatImageView view18;
  public final androidx.appcompat.widget.AppCompatImageView view19;
  public final androidx.appcompat.widget.AppCompatImageView view17;
  public final androidx.appcompat.widget.AppCompatImageView view20;
  public final androidx.appcompat.widget.AppCompatImageView view21;
  public final androidx.constraintlayout.widget.ConstraintLayout view16;
  public final androidx.appcompat.widget.AppCompatTextView view4;
  public final androidx.constraintlayout.widget.ConstraintLayout view2;
  public final androidx.appcompat.widget.AppCompatTextView view3;
  /**
   * Holds a binding object, not a View; the title bar's views are reached through it.
   */
  public final unnamed.CommonTitleBarBinding titleBar;
  public final com.rentetia.m.group.module.publish.LongCircleWebView view6;

  /**
   * Parameters are positional, so a subclass that swaps two arguments of the same type still
   * compiles but stores the wrong views. localFieldCount is forwarded unchanged to
   * ViewDataBinding.
   */
  protected GroupPublishLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      android.widget.FrameLayout view4,
      com.rentetia.m.group.module.publish.DayNightToggleView view5,
      android.widget.FrameLayout view6,
      androidx.appcompat.widget.AppCompatImageView view7,
      androidx.constraintlayout.widget.ConstraintLayout view8,
      androidx.recyclerview.widget.RecyclerView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatImageView view12,
      androidx.appcompat.widget.AppCompatImageView view13,
      androidx.appcompat.widget.AppCompatImageView view14,
      androidx.appcompat.widget.AppCompatImageView view15,
      androidx.appcompat.widget.AppCompatImageView view16,
      androidx.constraintlayout.widget.ConstraintLayout view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      androidx.constraintlayout.widget.ConstraintLayout view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      unnamed.CommonTitleBarBinding view21,
      com.rentetia.m.group.module.publish.LongCircleWebView view22) {
    super(bindingComponent, root, localFieldCount);
    // For example, parameter view5 (a DayNightToggleView) lands in field view22, and parameter
    // view22 (a LongCircleWebView) lands in field view6.
    this.view12 = view0;
    this.view13 = view1;
    this.view15 = view2;
    this.view14 = view3;
    this.view23 = view4;
    this.view22 = view5;
    this.view5 = view6;
    this.view8 = view7;
    this.view7 = view8;
    this.view11 = view9;
    this.view10 = view10;
    this.view9 = view11;
    this.view18 = view12;
    this.view19 = view13;
    this.view17 = view14;
    this.view20 = view15;
    this.view21 = view16;
    this.view16 = view17;
    this.view4 = view18;
    this.view2 = view19;
    this.view3 = view20;
    this.titleBar = view21;
    this.view6 = view22;
  }

  public static GroupPublishLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupPublishLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without being attached and is added by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.m_group_activity_long_circle_send_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupPublishLayoutBinding bind(View view) {
    // Constructs the GroupPublishBinding subclass with a null component; its constructor supplies
    // the views stored above.
    return new GroupPublishBinding(null, view);
  }
}
