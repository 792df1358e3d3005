/*
 * Binds a CommentBean to a ratings card made of four score titles with their evaluations, an
 * average-score rating bar and a total-score text. setBean registers the bean and sets bit 0x1,
 * invalidateAll sets bit 0x2, and both request a rebind. executeBindings then takes and clears the
 * dirty bits under the lock, reads each value from the bean once and pushes it into its view.
 * Change notices from the bean arrive through onFieldChange and set the same 0x1 bit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.rentetia.modulecomment.R;
import com.rentetia.modulecomment.model.bean.CommentBean;
import androidx.databinding.DataBindingComponent;

public class CommentItemBinding2 extends CommentItemBindingBase {

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 11 to 14 are looked up by id and handed to the base class, but no value is bound
        // to them.
        sViewsWithIds.put(R.id.chRatingTitleTv, 11);
        sViewsWithIds.put(R.id.chPrintLine, 12);
        sViewsWithIds.put(R.id.chProcessLine, 13);
        sViewsWithIds.put(R.id.chExaLine, 14);
    }
    public final ConstraintLayout rootLayout;
    // bits of pending changes, all set until the first binding
    public long mDirtyFlags = -1L;

    public CommentItemBinding2(DataBindingComponent bindingComponent, View root) {
        // There are 15 slots: the root at index 0, the bound views at 1 to 10 and the id-only
        // views at 11 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public CommentItemBinding2(DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and field 0 is the bean that setBean
        // registers.
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (Guideline) bindings[14]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[10]
                , (Guideline) bindings[12]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[6]
                , (Guideline) bindings[13]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (AppCompatRatingBar) bindings[1]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[2]
        );
        // Clears the view tags that were used to locate these bound views during mapping.
        this.scoreTitleOneTv.setTag(null);
        this.evaluationOneTv.setTag(null);
        this.scoreTitleFourTv.setTag(null);
        this.evaluationFourTv.setTag(null);
        this.scoreTitleTwoTv.setTag(null);
        this.evaluationTwoTv.setTag(null);
        this.scoreTitleThreeTv.setTag(null);
        this.evaluationThreeTv.setTag(null);
        this.avgScoreRatingBar.setTag(null);
        this.totalScoreTv.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setBean or change notice that
        // arrives mid-pass sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String scoreTitleOneStr = null;
        String scoreTitleTwoStr = null;
        String scoreTitleThreeStr = null;
        String scoreTitleFourStr = null;
        String evaluationOneStr = null;
        String evaluationTwoStr = null;
        String evaluationThreeStr = null;
        String evaluationFourStr = null;
        String totalScore = null;
        float avgScore = 0F;
        boolean beanNotNull = false;
        CommentBean bean = null;

        bean = mBean;
        // Bit 0x1 (bean set or changed) and bit 0x2 (invalidateAll) both require a full rebind.
        // For example, flags of 2 after invalidateAll give 2 & 3 = 2, so the views are refreshed.
        long bean2And3 = dirtyFlags & 3;
        if (bean2And3 != 0) {

            // With a null bean every string stays null and avgScore stays 0, and these values are
            // still pushed to the views rather than skipped.
            beanNotNull = bean != null;

            if (beanNotNull) {
                scoreTitleTwoStr = bean.getScoreTitle(2);

                evaluationFourStr = bean.getEvaluation(4);

                scoreTitleThreeStr = bean.getScoreTitle(3);

                evaluationThreeStr = bean.getEvaluation(3);

                scoreTitleFourStr = bean.getScoreTitle(4);

                evaluationTwoStr = bean.getEvaluation(2);

                totalScore = bean.getTotalScore();

                evaluationOneStr = bean.getEvaluation(1);

                scoreTitleOneStr = bean.getScoreTitle(1);

                avgScore = bean.getAvgScore();
            }
        }
        if (bean2And3 != 0) {
            TextViewBindingAdapters.setTextIfChanged(this.scoreTitleOneTv, scoreTitleOneStr);
            TextViewBindingAdapters.setTextIfChanged(this.evaluationOneTv, evaluationOneStr);
            TextViewBindingAdapters.setTextIfChanged(this.scoreTitleFourTv, scoreTitleFourStr);
            TextViewBindingAdapters.setTextIfChanged(this.evaluationFourTv, evaluationFourStr);
            TextViewBindingAdapters.setTextIfChanged(this.scoreTitleTwoTv, scoreTitleTwoStr);
            TextViewBindingAdapters.setTextIfChanged(this.evaluationTwoTv, evaluationTwoStr);
            TextViewBindingAdapters.setTextIfChanged(this.scoreTitleThreeTv, scoreTitleThreeStr);
            TextViewBindingAdapters.setTextIfChanged(this.evaluationThreeTv, evaluationThreeStr);
            RatingBinder.setRating(this.avgScoreRatingBar, avgScore);
            TextViewBindingAdapters.setTextIfChanged(this.totalScoreTv, totalScore);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it drops any other pending bit; 0x2 alone still
            // passes the & 3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return false
                    || mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the bean variable is accepted; any other id returns false so the caller knows the
        // variable was not set.
        if (BindingIds2.bean == variableId) {
            setBean((CommentBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the bean registered by updateRegistration(0, ...) in setBean.
                return onChangeBean((CommentBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(CommentBean Bean, int fieldId) {
        // Only whole-object notifications mark the binding dirty and return true; a
        // single-property id is ignored.
        if (fieldId == BindingIds2._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setBean(CommentBean Bean) {
        // Registering at slot 0 moves the change listener from the old bean to this one, so later
        // notices from this bean reach onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bean property, then schedules executeBindings through
        // requestRebind.
        this.notifyPropertyChanged(BindingIds2.bean);
        super.requestRebind();
    }

}
