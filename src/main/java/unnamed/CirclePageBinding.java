/*
 * Holds typed references to the views of the m_group_fragment_circle_page layout; the abstract
 * class only stores what its constructor receives, and instances come from the inflate methods.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.m.group.R;

public abstract class CirclePageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * A nested ToolbarBinding rather than a View, so the toolbar's own views are reached through its
   * fields.
   */
  @NonNull
  public final ToolbarBinding headerBar;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final QMUISmoothTagSegment tagSegment;

  @NonNull
  public final View dividerView;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Parameter order differs from field declaration order, and contentLayout and rootLayout share a
   * type, as do topGuideline and bottomGuideline, so swapping either pair still compiles but binds
   * the wrong views; callers must keep this exact order.
   */
  public CirclePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, AppCompatImageView closeImage, Guideline topGuideline,
      Guideline bottomGuideline, ToolbarBinding headerBar, QMUISmoothTagSegment tagSegment,
      View dividerView, ConstraintLayout rootLayout, Space bottomSpace,
      NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.closeImage = closeImage;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.headerBar = headerBar;
    this.tagSegment = tagSegment;
    this.dividerView = dividerView;
    this.rootLayout = rootLayout;
    this.bottomSpace = bottomSpace;
    this.viewPager = viewPager;
  }

  @NonNull
  public static CirclePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CirclePageBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Passing null as parent and false for attach leaves the returned root unattached; the caller
    // adds it to a container itself, and the cast relies on this layout producing a
    // CirclePageBinding.
    return (CirclePageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_group_fragment_circle_page, null, false, component);
  }
}
