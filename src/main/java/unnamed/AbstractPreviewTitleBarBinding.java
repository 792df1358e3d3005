/*
 * Holds the seven views of the m_moon_title_bar layout and offers inflate and bind, which build
 * the PreviewTitleBarBinding subclass. inflate inflates the layout unattached and adds the root to
 * the parent itself when asked. bind passes the view and a null binding component to the subclass.
 * The constructor stores its arguments under different numbers than the ones they arrive with.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of PreviewTitleBarBinding: the views they pass up and the variables they set. */
public abstract class AbstractPreviewTitleBarBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView view7;
  public final androidx.constraintlayout.widget.ConstraintLayout view2;
  public final androidx.appcompat.widget.AppCompatImageView view3;
  public final androidx.appcompat.widget.AppCompatTextView view4;
  public final androidx.appcompat.widget.AppCompatTextView view6;
  public final androidx.constraintlayout.widget.ConstraintLayout view5;
  public final android.view.View view1;

  protected AbstractPreviewTitleBarBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.appcompat.widget.AppCompatImageView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.constraintlayout.widget.ConstraintLayout view5,
      android.view.View view6) {
    super(bindingComponent, root, localFieldCount);
    // The mapping is view0 to view7, view1 to view2, view2 to view3, view3 to view4, view4 to
    // view6 and view6 to view1. Only view5 keeps its number.
    this.view7 = view0;
    this.view2 = view1;
    this.view3 = view2;
    this.view4 = view3;
    this.view6 = view4;
    this.view5 = view5;
    this.view1 = view6;
  }

  public static AbstractPreviewTitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AbstractPreviewTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.m_moon_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AbstractPreviewTitleBarBinding bind(View view) {
    // Returns the subclass typed as this parent, with no binding component given.
    return new PreviewTitleBarBinding(null, view);
  }
}
