/*
 * Binds a rating and comment item layout. It maps the inflated views by index and stores rating,
 * replyCount and replyContent; each setter sets a dirty bit and requests a rebind. executeBindings
 * takes and clears the bits under the lock, then refreshes only the view groups whose inputs
 * changed: score titles, evaluations, the rating bar and the total score from rating; the
 * bracketed reply count and its visibility from replyCount; and the reply text, with a string
 * resource as fallback when it is empty. replyPresenter is stored without setting a bit, but a
 * change to its presenter property sets bit 0x1.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.adapters.RatingBarBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.RatingBean;
import com.rentetia.modulemodel.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public class RatingCommentBinding extends ItemBindingBase  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts views that have ids but no binding expressions in slots 13–18 of the bindings array.
     * Slots 0–12 hold the tagged views, for the total of 19 slots passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chTitleTv, 13);
        sViewsWithIds.put(R.id.chRatingCl, 14);
        sViewsWithIds.put(R.id.chRatingTitleTv, 15);
        sViewsWithIds.put(R.id.line, 16);
        sViewsWithIds.put(R.id.startBarrier, 17);
        sViewsWithIds.put(R.id.commentReplyContent, 18);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Delegates to the array constructor once mapBindings has filled a 19-slot array from the view
     * tree.
     */
    public RatingCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public RatingCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the number of observed local fields; field 0 is replyPresenter, which
        // onFieldChange handles. The array indices fix which view fills which parent field, so
        // each index must match the layout's tag or id slot.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (AppCompatRatingBar) bindings[3]
            , (ConstraintLayout) bindings[14]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[12]
            , (QMUIRoundFrameLayout) bindings[18]
            , (View) bindings[16]
            , (Barrier) bindings[17]
            );
        // Clears the tags that mapBindings used to find these views, leaving each view's tag free.
        this.scoreTitleTv1.setTag(null);
        this.evaluationTv1.setTag(null);
        this.scoreTitleTv4.setTag(null);
        this.evaluationTv4.setTag(null);
        this.replyCountTv.setTag(null);
        this.scoreTitleTv2.setTag(null);
        this.evaluationTv2.setTag(null);
        this.scoreTitleTv3.setTag(null);
        this.evaluationTv3.setTag(null);
        this.ratingBar.setTag(null);
        this.totalScoreTv.setTag(null);
        this.replyContentTv.setTag(null);
        // The root ConstraintLayout is held only by this subclass and comes from slot 0.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then marks everything dirty
        // and schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only bit 0x10. Every mask in executeBindings
                // includes 0x10, so all three view groups are rebound. Example: 0x10 & 0x12 =
                // 0x10, which is non-zero.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings clears the flags. The field starts as all ones,
            // but the constructor's invalidateAll replaces that with 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the BR id and returns false for ids this layout does not declare. A wrong
        // value type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.rating == variableId) {
            setRating((RatingBean) variable);
        }
        else if (BR.replyCount == variableId) {
            setReplyCount((Integer) variable);
        }
        else if (BR.replyPresenter == variableId) {
            setReplyPresenter((ModelDetailViewModel) variable);
        }
        else if (BR.replyContent == variableId) {
            setReplyContent((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRating(@Nullable RatingBean Rating) {
        this.rating = Rating;
        synchronized(this) {
            // Bit 0x2 together with 0x10 forms mask 0x12, which gates the rating-derived views in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.rating);
        super.requestRebind();
    }
    @Override
    public void setReplyCount(@Nullable Integer ReplyCount) {
        this.replyCount = ReplyCount;
        synchronized(this) {
            // Bit 0x4 feeds mask 0x14, which covers the reply count text and its visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.replyCount);
        super.requestRebind();
    }
    @Override
    public void setReplyPresenter(@Nullable ModelDetailViewModel ReplyPresenter) {
        // Only stored: no dirty bit, no notification and no rebind. executeBindings never reads
        // it, so the views do not depend on it.
        this.replyPresenter = ReplyPresenter;
    }
    @Override
    public void setReplyContent(@Nullable String ReplyContent) {
        this.replyContent = ReplyContent;
        synchronized(this) {
            // Bit 0x8 feeds mask 0x18, which covers the reply content text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.replyContent);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is replyPresenter. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeReplyPresenter((ModelDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReplyPresenter(ModelDetailViewModel ReplyPresenter, int fieldId) {
        // Only the presenter property sets bit 0x1. No mask in executeBindings includes 0x1, so
        // this leaves the binding pending without changing any view.
        if (fieldId == BR.presenter) {
            synchronized(this) {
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
            // Copies and clears the flags under the lock, so a setter that runs during the pass
            // sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String replytvthree = null;
        java.lang.String ratingtvthree = null;
        boolean replycountNumericBoolean = false;
        int replycountNumericInt1 = 0;
        RatingBean rating = this.rating;
        int replycountNumericInt = 0;
        java.lang.String replyCountText = null;
        java.lang.String replytvone = null;
        float ratingbarD = 0f;
        java.lang.String replytvtwo = null;
        java.lang.Integer replyCount = this.replyCount;
        java.lang.String replycontgetStringRInsayingCom = null;
        java.lang.String ratingtvfour = null;
        java.lang.String replyContent = this.replyContent;
        java.lang.String totalscoretvD = null;
        java.lang.String ratingtvone = null;
        java.lang.String replytvfour = null;
        java.lang.String replycountStringNumber = null;
        java.lang.String replycountStringNumberArraydataBindingTrimmedLength0 = null;
        java.lang.String ratingtvthr1 = null;
        boolean datadataBindingTrimmedLength00 = false;

        if ((dirtyFlags & 0x12L) != 0) {



                // With a null rating the texts stay null and the bar stays at 0f, so the views are
                // cleared instead of keeping old values.
                if (rating != null) {
                    // read rating.getScoreTitle(3)
                    ratingtvthree = rating.getScoreTitle(3);
                    // read rating.getEvaluation(1)
                    replytvone = rating.getEvaluation(1);
                    // read rating.getScoreTitle(2)
                    ratingtvthr1 = rating.getScoreTitle(2);
                    // read rating.getTotalScore()
                    totalscoretvD = rating.getTotalScore();
                    // read rating.getScoreTitle(4)
                    ratingtvfour = rating.getScoreTitle(4);
                    // read rating.getScoreTitle(1)
                    ratingtvone = rating.getScoreTitle(1);
                    // read rating.getEvaluation(3)
                    replytvthree = rating.getEvaluation(3);
                    // read rating.getEvaluation(4)
                    replytvfour = rating.getEvaluation(4);
                    // read rating.getEvaluation(2)
                    replytvtwo = rating.getEvaluation(2);
                    // read rating.getAvgScore()
                    ratingbarD = rating.getAvgScore();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {



                // read safeUnbox(replyCount)
                replycountNumericInt1 = ViewDataBinding.safeUnbox(replyCount);
                // read FormatUtils.formatCountNullable(replyCount)
                replycountStringNumber = ClipboardUtils.formatCountNullable(replyCount);


                // read safeUnbox(replyCount) > 1
                replycountNumericBoolean = (replycountNumericInt1) > (1);
                // read ("(") + (replycountStringNumber)
                replycountStringNumberArraydataBindingTrimmedLength0 = ("(") + (replycountStringNumber);
            if((dirtyFlags & 0x14L) != 0) {
                if(replycountNumericBoolean) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read safeUnbox(replyCount) > 1 ? VISIBLE : GONE
                replycountNumericInt = ((replycountNumericBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (("(") + (replycountStringNumber)) + (")")
                replyCountText = ((replycountStringNumberArraydataBindingTrimmedLength0) + (")"));
        }

        if ((dirtyFlags & 0x18L) != 0) {



                // read TextUtils.isEmpty(replyContent)
                datadataBindingTrimmedLength00 = TextUtils.isEmpty(replyContent);
            if((dirtyFlags & 0x18L) != 0) {
                if(datadataBindingTrimmedLength00) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                if(datadataBindingTrimmedLength00) {
                        // read TextUtils.isEmpty(replyContent) ? tip_say_something : replyContent
                        replycontgetStringRInsayingCom = replyContentTv.getResources().getString(com.rentetia.baselibrary.R.string.tip_say_something);
                }
                else {
                        replycontgetStringRInsayingCom = replyContent;
                }
        }
        // Views are written only after every value is computed, each group under the same mask as
        // its inputs.
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.scoreTitleTv1, ratingtvone);
            TextViewBindingAdapter.setText(this.evaluationTv1, replytvone);
            TextViewBindingAdapter.setText(this.scoreTitleTv4, ratingtvfour);
            TextViewBindingAdapter.setText(this.evaluationTv4, replytvfour);
            TextViewBindingAdapter.setText(this.scoreTitleTv2, ratingtvthr1);
            TextViewBindingAdapter.setText(this.evaluationTv2, replytvtwo);
            TextViewBindingAdapter.setText(this.scoreTitleTv3, ratingtvthree);
            TextViewBindingAdapter.setText(this.evaluationTv3, replytvthree);
            // The rating bar gets the average score, while totalScoreTv shows getTotalScore() as
            // text.
            RatingBarBindingAdapter.setRating(ratingBar, ratingbarD);
            TextViewBindingAdapter.setText(this.totalScoreTv, totalscoretvD);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            TextViewBindingAdapter.setText(this.replyCountTv, replyCountText);
            this.replyCountTv.setVisibility(replycountNumericInt);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.replyContentTv, replycontgetStringRInsayingCom);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag mapping
        flag 0 (0x1L): replyPresenter
        flag 1 (0x2L): rating
        flag 2 (0x4L): replyCount
        flag 3 (0x8L): replyContent
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(replyCount) > 1 is false
        flag 6 (0x40L): safeUnbox(replyCount) > 1 is true
        flag 7 (0x80L): TextUtils.isEmpty(replyContent) is false
        flag 8 (0x100L): TextUtils.isEmpty(replyContent) is true
    flag mapping end*/
}
