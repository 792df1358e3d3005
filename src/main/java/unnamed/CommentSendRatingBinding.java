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

/**
 * Abstract binding for the send-rating comment layout. A concrete subclass supplies the variable
 * setters and the binding logic.
 */
public abstract class CommentSendRatingBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final ConstraintLayout root;

    public final CursorEditTextView commentEdit;
    public final AppCompatImageView avatarImage;
    public final AppCompatImageView coverImage;
    public final Space avatarSpace;
    public final AppCompatRatingBar ratingBar;
    public final AppCompatTextView ratingText;
    public final AppCompatRatingBar ratingBar1;
    public final Space bottomSpace;
    public final AppCompatTextView hintText;
    public final AppCompatRatingBar ratingBar2;
    public final AppCompatTextView countText;
    public final AppCompatRatingBar ratingBar3;
    public final AppCompatTextView scoreText;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final AppCompatImageView closeImage;
    public final FrameLayout ratingEmotionFl;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final Barrier barrierBottom;
    public View.OnClickListener mClickHandler;
    public CommentViewModel mViewModel;


    /**
     * Every view reference arrives already resolved and is assigned exactly once. _localFieldCount
     * is the number of observable slots ViewDataBinding tracks for this layout.
     */
    public CommentSendRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier, ConstraintLayout root, CursorEditTextView commentEdit,
            AppCompatImageView avatarImage, AppCompatImageView coverImage, Space avatarSpace,
            AppCompatRatingBar ratingBar, AppCompatTextView ratingText, AppCompatRatingBar ratingBar1,
            Space bottomSpace, AppCompatTextView hintText, AppCompatRatingBar ratingBar2,
            AppCompatTextView countText, AppCompatRatingBar ratingBar3, AppCompatTextView scoreText,
            ConstraintLayout contentLayout, ConstraintLayout footerLayout,
            AppCompatImageView closeImage, FrameLayout ratingEmotionFl, RecyclerView recyclerView,
            AppCompatTextView titleText, AppCompatTextView subtitleText, Barrier barrierBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.root = root;
        this.commentEdit = commentEdit;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.avatarSpace = avatarSpace;
        this.ratingBar = ratingBar;
        this.ratingText = ratingText;
        this.ratingBar1 = ratingBar1;
        this.bottomSpace = bottomSpace;
        this.hintText = hintText;
        this.ratingBar2 = ratingBar2;
        this.countText = countText;
        this.ratingBar3 = ratingBar3;
        this.scoreText = scoreText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.closeImage = closeImage;
        this.ratingEmotionFl = ratingEmotionFl;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.barrierBottom = barrierBottom;
    }

    /**
     * Must trigger a rebind so views wired to the handler pick up the new listener.
     */
    public abstract void setClickHandler(View.OnClickListener clickHandler);

    /**
     * Must trigger a rebind so view-model-driven views refresh.
     */
    public abstract void setViewModel(CommentViewModel viewModel);

    /**
     * Uses the default binding component; the deprecated overload is kept for callers that pass
     * their own.
     */
    public static CommentSendRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommentSendRatingBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        // A null parent with attachToParent false returns an unattached root that the caller must
        // add itself. The cast holds only while this layout resource generates this binding type.
        return (CommentSendRatingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_comment_fragment_send_rating, null, false, bindingComponent);
    }
}
