/*
 * Holds the views of the m_cs_activity_add_g_code layout and builds itself from that layout. The
 * public final fields keep the container frame, the list, the text views, the bottom bar and an
 * included title-bar binding, each fixed at construction. inflate(inflater) passes the default
 * binding component on to the two-argument form. That form asks ViewDataBinding.inflateInternal
 * for the layout and casts the result.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;

import com.rentetia.modulecloudslice.R;

public abstract class AddGCodeBinding extends androidx.databinding.ViewDataBinding {

  public final FrameLayout frameContainer;
  public final RecyclerView recyclerView;
  public final AppCompatTextView titleText;
  public final AppCompatTextView subtitleText;
  public final LinearLayout bottomBar;
  public final AppCompatTextView actionText;
  /**
   * Binding of an included layout, so its inner views are reached through this object rather than
   * as fields here.
   */
  public final CommonTitleBarBinding toolbarLayout;

  public AddGCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, RecyclerView recyclerView, AppCompatTextView titleText,
      AppCompatTextView subtitleText, LinearLayout bottomBar, AppCompatTextView actionText,
      CommonTitleBarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bottomBar = bottomBar;
    this.actionText = actionText;
    this.toolbarLayout = toolbarLayout;
  }

  public static AddGCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddGCodeBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and false attach mean the caller must attach the returned root view itself;
    // the cast relies on the layout producing a binding of this type.
    return (AddGCodeBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
        R.layout.m_cs_activity_add_g_code, null, false, component);
  }
}
