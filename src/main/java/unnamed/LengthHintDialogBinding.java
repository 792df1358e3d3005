/*
 * Data-binding holder for the m_devices_dialog_length_hint layout. It keeps final references to
 * the layout's root ConstraintLayout, texts, icons, divider and RecyclerView, all set once in the
 * constructor. Instances come from the static inflate methods, which inflate the layout through
 * ViewDataBinding.inflateInternal.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;

import com.rentetia.moduledevices.R;

public abstract class LengthHintDialogBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final View divider;

  public final AppCompatTextView titleText;

  public final AppCompatImageView iconImage;

  public final AppCompatTextView subtitleText;

  public final AppCompatImageView closeIcon;

  public final RecyclerView recyclerView;

  public final AppCompatTextView actionText;

  public LengthHintDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View divider, AppCompatTextView titleText,
      AppCompatImageView iconImage, AppCompatTextView subtitleText, AppCompatImageView closeIcon,
      RecyclerView recyclerView, AppCompatTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.closeIcon = closeIcon;
    this.recyclerView = recyclerView;
    this.actionText = actionText;
  }

  public static LengthHintDialogBinding inflate(LayoutInflater inflater) {
    // Passes DataBindingUtil's default binding component to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LengthHintDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // The parent is null and attaching is false, so the returned binding's root has no parent, and
    // the caller must add it to a window or view.
    return ((LengthHintDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.m_devices_dialog_length_hint, null, false, component));
  }
}
