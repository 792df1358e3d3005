/*
 * Binds a CommentBean to a rating summary layout: a rating bar with its total-score text, plus
 * four pairs of title and evaluation texts. setBean registers the bean in observable slot 0 and
 * marks bit 0 dirty, invalidateAll marks bit 1, and executeBindings reads the bean once and pushes
 * its values into the views whenever either bit is set. onFieldChange routes change notifications
 * from slot 0 back into bit 0, so a notifyChange on the bean triggers a rebind.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.rentetia.modulecomment.R;
import com.rentetia.modulecomment.model.bean.CommentBean;

public class CommentScoreBinding extends CommentItemBindingBase {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The four ids mapped here fill slots 11 to 14; slots 1 to 10 are the tagged views whose tags
    // the constructor clears, and slot 0 is the root.
    sViewsWithIds.put(R.id.chRatingTitleTv, 11);
    sViewsWithIds.put(R.id.chPrintLine, 12);
    sViewsWithIds.put(R.id.chProcessLine, 13);
    sViewsWithIds.put(R.id.chExaLine, 14);
  }
    public final ConstraintLayout rootLayout;

  public CommentScoreBinding(DataBindingComponent bindingComponent, View root) {
    // Fifteen slots cover the root, the ten tagged views and the four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
    public CommentScoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which setBean uses for the bean.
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
        // Clearing the tags left in the inflated layout keeps them from being reused as binding
        // markers.
        this.chEffectTitleTv.setTag(null);
        this.chEffectValueTv.setTag(null);
        this.chExaTitleTv.setTag(null);
        this.chExaValueTv.setTag(null);
        this.chPrintTitleTv.setTag(null);
        this.chPrintValueTv.setTag(null);
        this.chProcessTitleTv.setTag(null);
        this.chProcessValueTv.setTag(null);
        this.chRatingBar.setTag(null);
        this.chRatingValueTv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
  @Override
  public void invalidateAll() {
      synchronized (this) {
      // Bit 1 forces a full rebind; executeBindings masks with 0x3 so this bit alone is enough,
      // e.g. 0x2 & 0x3 = 2, which is nonzero.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the bean registered in setBean; any other slot is ignored.
                return onChangeCommentField((CommentBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommentField(CommentBean Comment, int fieldId) {
        // Only whole-object change notifications dirty the binding; a change to a specific
        // property id returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
        // Only BR.bean is accepted; any other id returns false so the caller can report an unknown
        // variable.
        if (BR.bean == variableId) {
            setBean((CommentBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
  }

      public void setBean(CommentBean Bean) {
          // Registering in slot 0 replaces any earlier bean's listener, so only the current bean
          // drives onFieldChange.
          updateRegistration(0, Bean);
          this.mBean = Bean;
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          // Observers of this binding's own bean property are notified before the rebind is
          // requested.
          notifyPropertyChanged(BR.bean);
          super.requestRebind();
      }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive while views
            // are being updated set fresh flags and trigger a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentBean bean = this.mBean;
            String evaluationTitle = null;
            // With a null bean these defaults stay in place, so every text is cleared and the
            // rating bar is set to 0.
            float avgScore = 0;
            String scoreTitle3 = null;
            String scoreTitle1 = null;
            String evaluationTitle1 = null;
            String evaluationTitle2 = null;
            String totalScore = null;
            String scoreTitle = null;
            String scoreTitle2 = null;
            String evaluationTitle3 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // Indices pair up as 1 for effect, 2 for print, 3 for process and 4 for exa,
                    // each title going with the evaluation of the same index.
                    scoreTitle3 = bean.getScoreTitle(2);
                    evaluationTitle = bean.getEvaluation(4);
                    scoreTitle1 = bean.getScoreTitle(3);
                    scoreTitle2 = bean.getScoreTitle(4);
                    evaluationTitle1 = bean.getEvaluation(3);
                    evaluationTitle2 = bean.getEvaluation(2);
                    totalScore = bean.getTotalScore();
                    evaluationTitle3 = bean.getEvaluation(1);
                    scoreTitle = bean.getScoreTitle(1);
                    avgScore = bean.getAvgScore();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setTextIfChanged is used for every text view.
            TextViewBindingAdapters.setTextIfChanged(this.chEffectTitleTv, scoreTitle);
            TextViewBindingAdapters.setTextIfChanged(this.chEffectValueTv, evaluationTitle3);
            TextViewBindingAdapters.setTextIfChanged(this.chExaTitleTv, scoreTitle2);
            TextViewBindingAdapters.setTextIfChanged(this.chExaValueTv, evaluationTitle);
            TextViewBindingAdapters.setTextIfChanged(this.chPrintTitleTv, scoreTitle3);
            TextViewBindingAdapters.setTextIfChanged(this.chPrintValueTv, evaluationTitle2);
            TextViewBindingAdapters.setTextIfChanged(this.chProcessTitleTv, scoreTitle1);
            TextViewBindingAdapters.setTextIfChanged(this.chProcessValueTv, evaluationTitle1);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.chRatingBar, avgScore);
            TextViewBindingAdapters.setTextIfChanged(this.chRatingValueTv, totalScore);
        }
    }
    // bit 0: bean changed, bit 1: full rebind requested
    public long mDirtyFlags = 0xffffffffffffffffL;
}
