/*
 * Data binding for a rating card that shows a RatingBean's four score titles, four evaluations,
 * total score and average on a rating bar, plus a bracketed rating count and a comment. Each
 * setter stores its value, sets its own dirty bit and requests a rebind. executeBindings snapshots
 * and clears the bits under the object's lock and computes only the groups whose own bit, or the
 * full-invalidate bit 0x10, is set. It then writes those groups to the views. The constructor
 * captures the views, clears their tags and calls invalidateAll so the first pass fills every
 * group.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.adapters.RatingBarBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.RatingBean;
import com.rentetia.modulemodel.R;
import androidx.lifecycle.LifecycleOwner;

public class RatingBinding extends ItemBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slots 13 to 18 carry no
        // expressions and are found by id, while slots 0 to 12 are matched through their binding
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chTitleTv, 13);
        sViewsWithIds.put(R.id.chRatingCl, 14);
        sViewsWithIds.put(R.id.chRatingTitleTv, 15);
        sViewsWithIds.put(R.id.line, 16);
        sViewsWithIds.put(R.id.startBarrier, 17);
        sViewsWithIds.put(R.id.commentReplyContent, 18);
    }
    public final ConstraintLayout rootLayout;

    public RatingBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the size of the bindings array, covering slots 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public RatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, the one handled as case 0 in onFieldChange. The
        // cast order pairs each slot with the base-class view it fills.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatRatingBar) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[18]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            );
        // Only the views with expressions, slots 1 to 12 and the root, have their binding tags
        // cleared; the id-only views keep theirs.
        this.scoreTitle1View.setTag(null);
        this.evaluation1View.setTag(null);
        this.scoreTitle4View.setTag(null);
        this.evaluation4View.setTag(null);
        this.ratingCountView.setTag(null);
        this.scoreTitle2View.setTag(null);
        this.evaluation2View.setTag(null);
        this.scoreTitle3View.setTag(null);
        this.evaluation3View.setTag(null);
        this.ratingBar.setTag(null);
        this.totalScoreView.setTag(null);
        this.commentView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit. It lies inside all three masks, 0x12, 0x14 and
                // 0x18, so the next pass recomputes every group.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 from a field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // A value of the wrong type throws ClassCastException in these casts. Unrecognised ids
        // return false, telling the caller the variable does not belong to this binding.
        if (BR.rating == variableId) {
            setRating((RatingBean) variable);
        }
        else if (BR.ratingCount == variableId) {
            setRatingCount((java.lang.Integer) variable);
        }
        else if (BR.lifecycleOwner == variableId) {
            setLifecycleOwner((ModelDetailViewModel) variable);
        }
        else if (BR.comment == variableId) {
            setComment((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRatingCount(java.lang.Integer RatingCount) {
        this.mRatingCount = RatingCount;
        synchronized(this) {
            // Bit 0x4 limits the next pass to the count text and its visibility, unless other bits
            // are also set.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.ratingCount);
        super.requestRebind();
    }
    @Override
    public void setComment(java.lang.String Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // Bit 0x8 makes the next pass recompute only the comment text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(ModelDetailViewModel LifecycleOwner) {
        // Only stores the reference; it marks no dirty bit and requests no rebind.
        this.mLifecycleOwner = LifecycleOwner;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only one registered, so any other id is reported as unchanged.
            case 0 :
                return onChangeLifecycleOwner((ModelDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLifecycleOwner(ModelDetailViewModel LifecycleOwner, int fieldId) {
        if (fieldId == BR.viewModel) {
            synchronized(this) {
                    // 0x1 matches none of the masks in executeBindings, so a pass triggered by
                    // this change updates no views.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step makes a setter call that lands
            // mid-pass mark bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so every group in this pass works from the same
        // values.
        RatingBean rating = mRating;
        java.lang.Integer ratingCount = mRatingCount;
        java.lang.String comment = mComment;
        // These defaults are what the views receive when a group is dirty but its source is null:
        // null texts and a rating of 0.
        float avgScore = 0f;
        java.lang.String ratingTotalScore = null;
        java.lang.String ratingScoreTitle1 = null;
        java.lang.String ratingScoreTitle2 = null;
        java.lang.String ratingScoreTitle3 = null;
        java.lang.String ratingScoreTitle4 = null;
        java.lang.String ratingEvaluation1 = null;
        java.lang.String ratingEvaluation2 = null;
        java.lang.String ratingEvaluation3 = null;
        java.lang.String ratingEvaluation4 = null;
        java.lang.String ratingCountText = null;
        int ratingCountValue = 0;
        int ratingCountVisibility = 0;
        boolean commentEmpty = false;
        java.lang.String commentText = null;

        // A null rating skips the getters, so with 0x12 set every score text is cleared to null
        // and the bar is set to 0.
        if ((dirtyFlags & 0x12L) != 0 && rating != null) {
                ratingScoreTitle3 = rating.getScoreTitle(3);
                ratingEvaluation1 = rating.getEvaluation(1);
                ratingScoreTitle2 = rating.getScoreTitle(2);
                ratingTotalScore = rating.getTotalScore();
                ratingScoreTitle4 = rating.getScoreTitle(4);
                ratingScoreTitle1 = rating.getScoreTitle(1);
                ratingEvaluation3 = rating.getEvaluation(3);
                ratingEvaluation4 = rating.getEvaluation(4);
                ratingEvaluation2 = rating.getEvaluation(2);
                avgScore = rating.getAvgScore();
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // safeUnbox maps a null count to 0, which hides the count view.
                ratingCountValue = ViewDataBinding.safeUnbox(ratingCount);
                java.lang.String formattedCount = ClipboardUtils.formatCountNullable(ratingCount);
            if((dirtyFlags & 0x14L) != 0) {
                // Example: a count of 1 or null gives GONE, and a count of 3 gives VISIBLE with
                // the formatted count in parentheses.
                if(ratingCountValue > 1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // the count is only shown when there is more than one rating
                ratingCountVisibility = ((ratingCountValue > 1) ? (View.VISIBLE) : (View.GONE));
                // The bracketed text is built for every count, even when the view ends up hidden.
                ratingCountText = ("(") + (formattedCount) + (")");
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // TextUtils.isEmpty is true for both null and "", so either one shows the tip
                // string resource, while "Nice" is shown unchanged.
                commentEmpty = TextUtils.isEmpty(comment);
            if((dirtyFlags & 0x18L) != 0) {
                if(commentEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // an empty comment falls back to the placeholder tip
                commentText = commentEmpty
                        ? commentView.getResources().getString(com.rentetia.baselibrary.R.string.tip_say_something)
                        : comment;
        }
        // Writes use the same masks as the computations, so each view is touched only when its
        // inputs changed or everything was invalidated.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.scoreTitle1View, ratingScoreTitle1);
            TextViewBindingAdapter.setText(this.evaluation1View, ratingEvaluation1);
            TextViewBindingAdapter.setText(this.scoreTitle4View, ratingScoreTitle4);
            TextViewBindingAdapter.setText(this.evaluation4View, ratingEvaluation4);
            TextViewBindingAdapter.setText(this.scoreTitle2View, ratingScoreTitle2);
            TextViewBindingAdapter.setText(this.evaluation2View, ratingEvaluation2);
            TextViewBindingAdapter.setText(this.scoreTitle3View, ratingScoreTitle3);
            TextViewBindingAdapter.setText(this.evaluation3View, ratingEvaluation3);
            RatingBarBindingAdapter.setRating(this.ratingBar, avgScore);
            TextViewBindingAdapter.setText(this.totalScoreView, ratingTotalScore);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.ratingCountView, ratingCountText);
            // Text is set before visibility, so a hidden count view still holds the latest text.
            this.ratingCountView.setVisibility(ratingCountVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.commentView, commentText);
        }
    }

    @Override
    public void setRating(RatingBean Rating) {
        // Bit 0x2 makes the next pass refill the nine score texts and the bar from this bean.
        this.mRating = Rating;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.rating);
        super.requestRebind();
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any pass runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lifecycleOwner
        flag 1 (0x2L): rating
        flag 2 (0x4L): ratingCount
        flag 3 (0x8L): comment
        flag 4 (0x10L): null
        flag 5 (0x20L): ratingCount > 1 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): ratingCount > 1 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): TextUtils.isEmpty(comment) ? tip : comment
        flag 8 (0x100L): TextUtils.isEmpty(comment) ? tip : comment
    flag mapping end*/
}
