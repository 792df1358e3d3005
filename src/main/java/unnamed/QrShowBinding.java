/*
 * Abstract data binding holding the views of the m_scan_activity_qr_show layout, two of them
 * bindings of included layouts; a subclass supplies setVisible and the binding logic, and the
 * static inflate methods create that subclass through ViewDataBinding.inflateInternal.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;

import com.rentetia.scan.R;

public abstract class QrShowBinding extends ViewDataBinding {

  public final AppCompatTextView titleView;
  public final AppCompatTextView subtitleView;
  public final RecyclerView recyclerView;
  public final ConstraintLayout contentLayout;
  public final Guideline guideline;
  public final AppCompatImageView imageView;
  public final FrameLayout frameLayout;
  public final MScanLayoutLogoBinding logoLayout;
  public final CommonTitleBarBinding titleBar;
  /**
   * Defaults to null and is never assigned in this class.
   */
  public Boolean mVisible;

  public QrShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleView, AppCompatTextView subtitleView, RecyclerView recyclerView,
      ConstraintLayout contentLayout, Guideline guideline, AppCompatImageView imageView,
      FrameLayout frameLayout, MScanLayoutLogoBinding logoLayout, CommonTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.logoLayout = logoLayout;
    this.titleBar = titleBar;
  }

  public abstract void setVisible(Boolean visible);

  public static QrShowBinding inflate(LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent returns whatever component the app set with
    // setDefaultComponent, or null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QrShowBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToParent false, no parent layout params are applied, so the
    // caller must add the returned root view to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.m_scan_activity_qr_show, null, false, component);
  }
}
