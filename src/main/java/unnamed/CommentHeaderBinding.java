/*
 * Abstract binding base for the comment header layout. It holds a rating bar, title, icon and
 * summary views plus an Id3Metadata view model. Subclasses implement setViewModel, and the inflate
 * helpers build the m_comment_layout_3mf_header layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecomment.R;

public abstract class CommentHeaderBinding extends ViewDataBinding {
  public final AppCompatRatingBar ratingBar;

  public final AppCompatTextView titleView;

  public final AppCompatImageView iconView;

  public final AppCompatTextView summaryView;

  public Id3Metadata viewModel;

  public CommentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRatingBar ratingBar, AppCompatTextView titleView, AppCompatImageView iconView,
      AppCompatTextView summaryView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingBar = ratingBar;
    this.titleView = titleView;
    this.iconView = iconView;
    this.summaryView = summaryView;
  }

  public abstract void setViewModel(Id3Metadata viewModel);

  /**
   * Uses the process-wide default binding component.
   */
  public static CommentHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentHeaderBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent and false for attach mean the caller must add the returned root to a hierarchy
    // itself.
    return ViewDataBinding.<CommentHeaderBinding>inflateInternal(inflater, R.layout.m_comment_layout_3mf_header, null, false, component);
  }
}
