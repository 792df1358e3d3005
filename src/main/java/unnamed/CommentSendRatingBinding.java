/*
 * Holds typed references to the views of the comment-rating layout: an edit field with emoji and
 * picture controls, four rating bars with their titles, a list and title texts. A concrete
 * subclass passes each view to the constructor, which hands the binding component, root and local
 * field count on to ViewDataBinding; that subclass also implements the click-handler and
 * view-model setters. The static inflate methods build an instance from the layout resource
 * without attaching it to a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;

import com.rentetia.modulecomment.weight.CursorEditTextView;
import com.rentetia.modulecomment.R;

public abstract class CommentSendRatingBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final ConstraintLayout commentCl;

    public final CursorEditTextView commentEdit;
    public final AppCompatImageView inputEmoji;
    public final AppCompatImageView deletePicture;
    public final Space avatarSpace;
    public final AppCompatRatingBar featureRatingBar;
    public final AppCompatTextView featureTitleTv;
    public final AppCompatRatingBar stabilityRatingBar;
    public final Space bottomSpace;
    public final AppCompatTextView stabilityTitleTv;
    public final AppCompatRatingBar qualityRatingBar;
    public final AppCompatTextView qualityTitleTv;
    public final AppCompatRatingBar printRatingBar;
    public final AppCompatTextView printTitleTv;
    public final ConstraintLayout ratingLayout;
    public final ConstraintLayout ratingCommentLayout;
    public final AppCompatImageView indicatorIv;
    public final FrameLayout ratingEmotionFl;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final Barrier barrierBottom;
    /**
     * Nothing in this class assigns these two; the abstract setters below are where an
     * implementation receives the values.
     */
    public View.OnClickListener mClickHandler;
    public CommentViewModel viewModel;


    public CommentSendRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier, ConstraintLayout commentCl, CursorEditTextView commentEdit,
            AppCompatImageView inputEmoji, AppCompatImageView deletePicture, Space avatarSpace,
            AppCompatRatingBar featureRatingBar, AppCompatTextView featureTitleTv, AppCompatRatingBar stabilityRatingBar,
            Space bottomSpace, AppCompatTextView stabilityTitleTv, AppCompatRatingBar qualityRatingBar,
            AppCompatTextView qualityTitleTv, AppCompatRatingBar printRatingBar, AppCompatTextView printTitleTv,
            ConstraintLayout ratingLayout, ConstraintLayout ratingCommentLayout,
            AppCompatImageView indicatorIv, FrameLayout ratingEmotionFl, RecyclerView recyclerView,
            AppCompatTextView titleText, AppCompatTextView subtitleText, Barrier barrierBottom) {
        // The local field count tells the base class how many observable fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.commentCl = commentCl;
        this.commentEdit = commentEdit;
        this.inputEmoji = inputEmoji;
        this.deletePicture = deletePicture;
        this.avatarSpace = avatarSpace;
        this.featureRatingBar = featureRatingBar;
        this.featureTitleTv = featureTitleTv;
        this.stabilityRatingBar = stabilityRatingBar;
        this.bottomSpace = bottomSpace;
        this.stabilityTitleTv = stabilityTitleTv;
        this.qualityRatingBar = qualityRatingBar;
        this.qualityTitleTv = qualityTitleTv;
        this.printRatingBar = printRatingBar;
        this.printTitleTv = printTitleTv;
        this.ratingLayout = ratingLayout;
        this.ratingCommentLayout = ratingCommentLayout;
        this.indicatorIv = indicatorIv;
        this.ratingEmotionFl = ratingEmotionFl;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.barrierBottom = barrierBottom;
    }

    /**
     * Declared abstract so each concrete binding decides how the handler and view model reach the
     * views.
     */
    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public abstract void setViewModel(CommentViewModel viewModel);

    /**
     * Uses the process-wide default binding component, which is null unless the app has set one.
     */
    public static CommentSendRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommentSendRatingBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        // Inflates m_comment_fragment_send_rating with no parent and attachToParent false, so the
        // caller adds the returned root to a container itself; the cast relies on that layout
        // producing a binding of this type.
        return (CommentSendRatingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_comment_fragment_send_rating, null, false, bindingComponent);
    }
}
