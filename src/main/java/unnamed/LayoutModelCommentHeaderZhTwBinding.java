/*
 * Binds a comment header layout: a rating summary, a comment count and a comment text. Setters
 * store a value, set its dirty bit and request a rebind. executeBindings later takes and clears
 * all bits under the lock, then updates only the view groups whose mask holds a set bit. Bit 2 is
 * rating, 4 is count, 8 is text, 16 means everything, and 1 is set by view-model change events.
 * The three-argument constructor takes the view array that mapBindings fills, hands the views to
 * the superclass and calls invalidateAll, so the first pass fills every view.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.model.bean.RatingBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import androidx.databinding.DataBindingComponent;

public class LayoutModelCommentHeaderZhTwBinding extends ItemBindingBase {
    /**
     * Null because this layout includes no other layouts for mapBindings to resolve.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array, 13 to
     * 18. Slots 0 to 12 belong to the bound views and the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit set of pending changes. It is read and written only while synchronized on this binding,
     * because setters may run on other threads while executeBindings runs.
     */
    public long mDirtyFlags;

    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.chTitleTv, 13);
        sViewsWithIds.put(R.id.chRatingCl, 14);
        sViewsWithIds.put(R.id.chRatingTitleTv, 15);
        sViewsWithIds.put(R.id.line, 16);
        sViewsWithIds.put(R.id.startBarrier, 17);
        sViewsWithIds.put(R.id.commentReplyContent, 18);
    }

    public LayoutModelCommentHeaderZhTwBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the size of the bindings array, slots 0 to 18, covering the bound views and the
        // id-only views above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * Only a BR._all notification marks the view model dirty. A change to a single property
     * returns false, so it starts no rebind.
     */
    private boolean onChangeViewModel(ModelDetailViewModel modelDetailViewModel, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 forces a full rebind, because every mask in executeBindings() includes it: 18 is 2|16, 20 is
            // 4|16 and 24 is 8|16.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, matching the count of 1 passed to the
        // superclass. Any other index is not handled here.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ModelDetailViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable is cast to the type its id expects. A wrong type fails with a
        // ClassCastException, and an unknown id returns false so the caller knows it was not
        // accepted.
        if (BR.rating == variableId) {
            setRating((RatingBean) variable);
        } else if (BR.count == variableId) {
            setCount((Integer) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ModelDetailViewModel) variable);
        } else {
            if (BR.text != variableId) {
                return false;
            }
            setText((String) variable);
        }
        return true;
    }

    @Override
    public void setCount(Integer count) {
        // The value is stored before its bit is set. A rebind that sees the bit then also sees the
        // new value.
        this.mCount = count;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }

    @Override
    public void setText(String text) {
        this.mText = text;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ModelDetailViewModel viewModel) {
        // This only stores the value. No dirty bit is set and no rebind is requested, since executeBindings()
        // reads no view-model value.
        this.mViewModel = viewModel;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one synchronized step. A setter that runs after
            // this point marks a fresh bit and gets its own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RatingBean rating = this.mRating;
        Integer count = this.mCount;
        String text = this.mText;
        String scoreTitleThree;
        String evaluationOne;
        String scoreTitleFour;
        String evaluationThree;
        String evaluationFour;
        String evaluationTwo;
        float avgScore;
        String scoreTitleOne;
        String scoreTitleTwo;
        String totalScore;
        // Mask 18 is rating or full rebind. A null rating takes the else branch, so the eight
        // labels and the total are cleared to null and the bar is set to 0.
        if ((dirtyFlags & 18) != 0 && rating != null) {
            scoreTitleThree = rating.getScoreTitle(3);
            evaluationOne = rating.getEvaluation(1);
            scoreTitleTwo = rating.getScoreTitle(2);
            totalScore = rating.getTotalScore();
            scoreTitleFour = rating.getScoreTitle(4);
            scoreTitleOne = rating.getScoreTitle(1);
            evaluationThree = rating.getEvaluation(3);
            evaluationFour = rating.getEvaluation(4);
            evaluationTwo = rating.getEvaluation(2);
            avgScore = rating.getAvgScore();
        } else {
            avgScore = 0.0f;
            evaluationFour = null;
            scoreTitleFour = null;
            scoreTitleTwo = null;
            totalScore = null;
            evaluationThree = null;
            scoreTitleOne = null;
            scoreTitleThree = null;
            evaluationOne = null;
            evaluationTwo = null;
        }
        // the count label is only shown when there is more than one comment
        boolean showCount = true;
        String countText;
        int countVisibility;
        if ((dirtyFlags & 20) != 0) {
            // safeUnbox turns a null count into 0. A null, 0 or 1 count therefore hides the label,
            // and 2 or more shows it.
            int countValue = androidx.databinding.ViewDataBinding.safeUnbox(count);
            String formattedCount = ClipboardUtils.formatCountNullable(count);
            if (countValue <= 1) {
                showCount = false;
            }
            dirtyFlags |= showCount ? 64L : 32L;
            countVisibility = showCount ? View.VISIBLE : View.GONE;
            // The text is built even when the label is hidden. With count 1 it is "(" plus the
            // formatted count plus ")", set on a view that is GONE.
            countText = "(" + formattedCount + ")";
        } else {
            // Neither value is applied when mask 20 is clear, because the apply step below tests
            // the same mask.
            countVisibility = 0;
            countText = null;
        }
        boolean isEmpty = false;
        // TextUtils.isEmpty is true for both null and "". Either makes the view show the
        // placeholder string instead.
        if ((dirtyFlags & 24) != 0) {
            isEmpty = TextUtils.isEmpty(text);
            dirtyFlags |= isEmpty ? 256L : 128L;
        }
        if ((dirtyFlags & 24) != 0) {
            if (isEmpty) {
                text = this.tvCommentContent.getResources().getString(R.string.tip_say_something);
            }
        } else {
            // This null is never shown, because the view is only set when mask 24 has a bit.
            text = null;
        }
        if ((dirtyFlags & 18) != 0) {
            TextViewBindingAdapter.setText(this.tvScoreTitleOne, scoreTitleOne);
            TextViewBindingAdapter.setText(this.tvEvaluationOne, evaluationOne);
            TextViewBindingAdapter.setText(this.tvScoreTitleFour, scoreTitleFour);
            TextViewBindingAdapter.setText(this.tvEvaluationFour, evaluationFour);
            TextViewBindingAdapter.setText(this.tvScoreTitleTwo, scoreTitleTwo);
            TextViewBindingAdapter.setText(this.tvEvaluationTwo, evaluationTwo);
            TextViewBindingAdapter.setText(this.tvScoreTitleThree, scoreTitleThree);
            TextViewBindingAdapter.setText(this.tvEvaluationThree, evaluationThree);
            // Gets the average score from the same rating read. A null rating gives 0.0, which
            // clears the bar.
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, avgScore);
            TextViewBindingAdapter.setText(this.tvTotalScore, totalScore);
        }
        // Visibility and text change together, so a hidden label never keeps text from an older
        // count.
        if ((20 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvCommentCount, countText);
            this.tvCommentCount.setVisibility(countVisibility);
        }
        if ((dirtyFlags & 24) != 0) {
            TextViewBindingAdapter.setText(this.tvCommentContent, text);
        }
    }

    @Override
    public void setRating(RatingBean rating) {
        // Same order as the other setters: store the value, set bit 2, notify observers, then
        // schedule the rebind.
        this.mRating = rating;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.rating);
        super.requestRebind();
    }

    public LayoutModelCommentHeaderZhTwBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots follow the layout's view order. Root slot 0 is not passed here but kept
        // below as rootLayout, and slots 13 to 18 come from sViewsWithIds.
        super(bindingComponent, root, 1, (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[7], (AppCompatRatingBar) bindings[3], (ConstraintLayout) bindings[14], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[12], (QMUIRoundFrameLayout) bindings[18], (View) bindings[16], (Barrier) bindings[17]);
        // -1 marks every bit dirty until invalidateAll() below narrows it to the full-rebind bit 16.
        this.mDirtyFlags = -1L;
        // Bound views start with a null tag, which clears the marker tags that mapBindings used to
        // find them.
        this.tvScoreTitleOne.setTag(null);
        this.tvEvaluationOne.setTag(null);
        this.tvScoreTitleFour.setTag(null);
        this.tvEvaluationFour.setTag(null);
        this.tvCommentCount.setTag(null);
        this.tvScoreTitleTwo.setTag(null);
        this.tvEvaluationTwo.setTag(null);
        this.tvScoreTitleThree.setTag(null);
        this.tvEvaluationThree.setTag(null);
        this.ratingBar.setTag(null);
        this.tvTotalScore.setTag(null);
        this.tvCommentContent.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        // Replaces the -1 with bit 16 and requests a rebind, so the first executeBindings fills
        // every view group.
        invalidateAll();
    }
}
