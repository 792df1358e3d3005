/*
 * Abstract data-binding base for the dark-setting fragment layout. It holds the icon, image, text
 * and divider views that a concrete subclass passes in. Its static inflate methods inflate that
 * layout through ViewDataBinding and cast the result to this type. The default-component variant
 * delegates to the explicit-component one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduleaide.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public abstract class DarkSettingFragmentBinding extends ViewDataBinding {
  public final QMUIRadiusImageView2 rivAvatar;

  public final QMUIRadiusImageView2 rivCover;

  public final AppCompatImageView ivPrimaryIcon;

  public final AppCompatImageView ivSecondaryIcon;

  public final AppCompatImageView ivTertiaryIcon;

  public final AppCompatTextView tvCount;

  public final AppCompatTextView tvLabel;

  public final AppCompatTextView tvSubtitle;

  public final AppCompatTextView tvTitle;

  public final View viewDivider;

  public final View viewBackground;

  public final View viewFooter;

  /**
   * The parameter order differs from the field declaration order, and subclasses must pass each
   * view in this exact position.
   */
  public DarkSettingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivPrimaryIcon, AppCompatImageView ivSecondaryIcon,
      AppCompatImageView ivTertiaryIcon, QMUIRadiusImageView2 rivAvatar,
      QMUIRadiusImageView2 rivCover, View viewDivider, AppCompatTextView tvTitle,
      AppCompatTextView tvSubtitle, AppCompatTextView tvLabel, AppCompatTextView tvCount,
      View viewBackground, View viewFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPrimaryIcon = ivPrimaryIcon;
    this.ivSecondaryIcon = ivSecondaryIcon;
    this.ivTertiaryIcon = ivTertiaryIcon;
    this.rivAvatar = rivAvatar;
    this.rivCover = rivCover;
    this.viewDivider = viewDivider;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvLabel = tvLabel;
    this.tvCount = tvCount;
    this.viewBackground = viewBackground;
    this.viewFooter = viewFooter;
  }

  /**
   * Uses the DataBindingUtil default component, which is the usual way to inflate this layout.
   * When attach is true, the inflated view is added to root. When it is false, root is used only
   * to create layout params.
   */
  public static DarkSettingFragmentBinding inflateView(LayoutInflater inflater,
      ViewGroup root, boolean attach) {
    return inflateViewWithComponent(inflater, root, attach, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that supply their own binding component, which is passed straight to
   * inflateInternal.
   */
  @Deprecated
  public static DarkSettingFragmentBinding inflateViewWithComponent(
      LayoutInflater inflater, ViewGroup root, boolean attach,
      Object component) {
    // The cast holds only if the layout's generated binding extends this class.
    return (DarkSettingFragmentBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.m_aide_fragment_dark_setting, root, attach, component);
  }
}
