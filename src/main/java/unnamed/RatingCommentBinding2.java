/*
 * Concrete data binding for the rating comment layout. It maps 16 views from the root, with the
 * included title layout at index 11, and records changed inputs as bits in mDirtyFlags. Setters
 * and change callbacks set bits and request a rebind. executeBindings takes the mask and clears it
 * under the lock, then writes only the parts whose bits are set. It fills the rating texts and
 * average score, and forwards the view model, click listener and rating model to the title binding
 * before running that binding's own pending work.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.rentetia.baselibrary.model.bean.RatingBean;
import com.rentetia.modulecomment.R;
import androidx.databinding.DataBindingComponent;

public class RatingCommentBinding2 extends RatingCommentBinding {
  /**
   * Sized to all 16 bindings. The root at index 0 includes the title layout, which is stored at
   * binding index 11.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(16);

  /**
   * Views that have ids but no expressions, mapped to binding indices 12 to 15 so the base class
   * can hand them to the constructor.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * Bits: 0x1 view model, 0x2 rating model, 0x4 title binding, 0x8 click listener, 0x10 rating
   * bean, 0x20 everything. The constructor's invalidateAll replaces this starting value with 0x20.
   */
  public long mDirtyFlags = -1L;

  public final ConstraintLayout mboundView0;

  static {
    sIncludes.setIncludes(0, new String[] {"m_comment_layout_model_title"}, new int[] {11},
        new int[] {R.layout.m_comment_layout_model_title});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chRatingCl, 12);
    sViewsWithIds.put(R.id.chRatingTitleTv, 13);
    sViewsWithIds.put(R.id.line, 14);
    sViewsWithIds.put(R.id.startBarrier, 15);
  }

  /**
   * mapBindings fills the 16-slot array from the root, and the other constructor unpacks it.
   */
  public RatingCommentBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private boolean onChangeViewModel(CommentListViewModel object, int i) {
    boolean result_1 = true;
    if(i == BR2.all) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      }
    } else {
      return false;
    }

    return result_1;
  }

  /**
   * A ratingBean change sets only 0x10, which refreshes the rating texts without re-registering
   * the model.
   */
  private boolean onChangeDetailModel(RatingViewModel object, int i) {
    boolean result_1 = true;
    if(i == BR2.all) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
      }
    } else if(i == BR2.ratingBean) {
      synchronized (this) {
        this.mDirtyFlags |= 0x10L;
      }
    } else {
      return false;
    }

    return result_1;
  }

  /**
   * Pending work in the nested title binding counts as pending here too.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if(this.mDirtyFlags != 0) {
        return true;
      }
    }

    if(this.titleLayout.hasPendingBindings()) {
      return true;
    }

    return false;
  }

  /**
   * 32 is the 0x20 bit, and every mask tested in executeBindings includes it, so the next pass
   * rewrites everything. The title binding is invalidated as well.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 32;
    }
    this.titleLayout.invalidateAll();
    this.requestRebind();
  }

  /**
   * Ids 0 and 1 match the slots used by updateRegistration in setViewModel and setRatingModel, out
   * of the 3 local fields passed to the base constructor.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int i) {
    switch(localFieldId) {
      case 0 :  {
        return this.onChangeViewModel((CommentListViewModel) object, i);
      }
      case 1 :  {
        return this.onChangeDetailModel((RatingViewModel) object, i);
      }
      case 2 :  {
        return this.onChangeTitleModel((CommentModelTitleBinding) object, i);
      }
    }

    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.titleLayout.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Returns false for ids this layout doesn't declare, so the caller can tell that the variable
   * was not applied.
   */
  @Override
  public boolean setVariable(int variableId, Object object) {
    boolean result_1 = true;
    if(BR2.onClick == variableId) {
      this.setOnClick((View.OnClickListener) object);
    } else if(BR2.viewModel == variableId) {
      this.setViewModel((CommentListViewModel) object);
    } else if(BR2.ratingModel == variableId) {
      this.setRatingModel((RatingViewModel) object);
    } else {
      return false;
    }

    return result_1;
  }

  /**
   * Registering in slot 0 makes the view model's property changes come back through onFieldChange
   * with id 0.
   */
  @Override
  public void setViewModel(CommentListViewModel object) {
    this.updateRegistration(0, object);
    this.viewModel = object;
    synchronized (this) {
      this.mDirtyFlags |= 1;
    }
    this.notifyPropertyChanged(BR2.viewModel);
    super.requestRebind();
  }

  /**
   * The listener isn't observable, so it is only stored and flagged, not registered.
   */
  @Override
  public void setOnClick(View.OnClickListener object) {
    this.onClick = object;
    synchronized (this) {
      this.mDirtyFlags |= 8;
    }
    this.notifyPropertyChanged(BR2.onClick);
    super.requestRebind();
  }

  @Override
  public void setRatingModel(RatingViewModel object) {
    this.updateRegistration(1, object);
    this.ratingModel = object;
    synchronized (this) {
      this.mDirtyFlags |= 2;
    }
    this.notifyPropertyChanged(BR2.ratingModel);
    super.requestRebind();
  }

  public final boolean onChangeTitleModel(CommentModelTitleBinding object, int i) {
    boolean result_1 = true;
    if(i == BR2.all) {
      synchronized (this) {
        this.mDirtyFlags |= 4L;
      }
    } else {
      return false;
    }

    return result_1;
  }

  @Override
  public void executeBindings() {
    // The mask is snapshotted and cleared under the lock, so changes that arrive during this pass
    // set fresh bits for the next one.
    long mDirtyFlags;
    synchronized (this) {
      mDirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    View.OnClickListener listener = this.onClick;
    CommentListViewModel evaluationModel = this.viewModel;
    RatingViewModel baseModel = this.ratingModel;

    RatingBean ratingBean = null;
    String scoreTitle1 = null;
    String scoreTitle2 = null;
    String scoreTitle3 = null;
    String scoreTitle4 = null;
    String evaluation1 = null;
    String evaluation2 = null;
    String evaluation3 = null;
    String evaluation4 = null;
    String totalScore = null;
    float avgScore = 0.0F;

    // The rating texts depend on the rating model and its rating bean
    boolean ratingChanged = (mDirtyFlags & 0x32L) != 0L;
    if(ratingChanged) {
      if(baseModel != null) {
        ratingBean = baseModel.getRatingBean();
      }

      // A null model or bean leaves every text null and the score at 0.0, and these values are
      // still written below.
      if(ratingBean != null) {
        scoreTitle1 = ratingBean.getScoreTitle(1);
        evaluation4 = ratingBean.getEvaluation(4);
        scoreTitle2 = ratingBean.getScoreTitle(2);
        evaluation1 = ratingBean.getEvaluation(1);
        totalScore = ratingBean.getTotalScore();
        evaluation2 = ratingBean.getEvaluation(2);
        scoreTitle3 = ratingBean.getScoreTitle(3);
        evaluation3 = ratingBean.getEvaluation(3);
        avgScore = ratingBean.getAvgScore();
        scoreTitle4 = ratingBean.getScoreTitle(4);
      }
    }

    if(ratingChanged) {
      vwi.f(this.scoreTitle1Tv, scoreTitle1);
      vwi.f(this.evaluation1Tv, evaluation1);
      vwi.f(this.scoreTitle4Tv, scoreTitle4);
      vwi.f(this.evaluation4Tv, evaluation4);
      vwi.f(this.scoreTitle2Tv, scoreTitle2);
      vwi.f(this.evaluation2Tv, evaluation2);
      vwi.f(this.scoreTitle3Tv, scoreTitle3);
      vwi.f(this.evaluation3Tv, evaluation3);
      t8g.b(this.avgScoreBar, avgScore);
      vwi.f(this.totalScoreTv, totalScore);
    }

    // 33 is 0x20 | 0x1, so the title gets the view model when it changes or on a full rebind.
    if((mDirtyFlags & 33L) != 0L) {
      this.titleLayout.setViewModel(evaluationModel);
    }

    // 40 is 0x20 | 0x8, the click listener bit plus full rebind.
    if((mDirtyFlags & 40L) != 0L) {
      this.titleLayout.setOnClick(listener);
    }

    // 34 is 0x20 | 0x2, the rating model bit plus full rebind.
    if((mDirtyFlags & 34L) != 0L) {
      this.titleLayout.setRatingModel(baseModel);
    }

    // Runs the title binding's pending work in the same pass, so it shows the values just
    // forwarded.
    ViewDataBinding.executeBindingsOn(this.titleLayout);
  }

  /**
   * Each array index is the slot mapBindings assigned. Slot 11 is the title binding, slots 12 to
   * 15 are the id-only views, and slot 0 is the root.
   */
  public RatingCommentBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 3,
        (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[4],
        (AppCompatTextView) bindings[9],
        (AppCompatTextView) bindings[10],
        (CommentModelTitleBinding) bindings[11],
        (AppCompatTextView) bindings[7],
        (AppCompatTextView) bindings[8],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[6],
        (AppCompatRatingBar) bindings[2],
        (ConstraintLayout) bindings[12],
        (AppCompatTextView) bindings[13],
        (AppCompatTextView) bindings[1],
        (View) bindings[14],
        (Barrier) bindings[15]
        );
    // Tags on the bound views are cleared once they are mapped.
    this.scoreTitle1Tv.setTag((Object) null);
    this.evaluation1Tv.setTag((Object) null);
    this.scoreTitle4Tv.setTag((Object) null);
    this.evaluation4Tv.setTag((Object) null);
    // Registers the title layout as a contained binding of this one.
    this.setContainedBinding(this.titleLayout);
    this.scoreTitle2Tv.setTag((Object) null);
    this.evaluation2Tv.setTag((Object) null);
    this.scoreTitle3Tv.setTag((Object) null);
    this.evaluation3Tv.setTag((Object) null);
    this.avgScoreBar.setTag((Object) null);
    this.totalScoreTv.setTag((Object) null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag((Object) null);
    this.setRootTag(root);
    // Sets the everything bit and requests a rebind, so the first pass writes every view.
    this.invalidateAll();
  }

}
