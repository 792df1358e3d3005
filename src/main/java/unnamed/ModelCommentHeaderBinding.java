package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout model_comment_header, the head of a model's comments (ModelCommentFragment): the number of
 * comments (the comment view model's count), the model's average score while it has a rating, the comment box with
 * the draft mark (the rating view model's comment) and the sort in use on the filter bar; the box and the sort tap
 * through the listener.
 */
public class ModelCommentHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerContent, 1);
    sViewsWithIds.put(R.id.filterBar, 2);
    sViewsWithIds.put(R.id.chTitleTv, 3);
    sViewsWithIds.put(R.id.commentReplyContent, 4);
  }
  public final android.widget.TextView chTitleTv;
  public final android.widget.TextView commentReplyContent;
  /** The average score (tagged binding_5 in the layout). */
  public final android.widget.TextView scoreTv;
  public final android.view.View headerContent;
  public final unnamed.ModelCommentHeaderFilterBarBinding filterBar;

  public unnamed.RatingViewModel mModelViewModel;
  public unnamed.CommentListViewModel mCommentViewModel;
  public unnamed.LazyClickListener mListener;
  /** Set by the setters and by changes of what they observe, cleared when the header is drawn. */
  private boolean mDirty = true;

  public ModelCommentHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ModelCommentHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Observed: 0 the rating view model, 1 the comment view model, 2 its comment count.
    super(bindingComponent, root, 3);
    this.headerContent = (android.view.View) bindings[1];
    this.chTitleTv = (android.widget.TextView) bindings[3];
    this.commentReplyContent = (android.widget.TextView) bindings[4];
    this.scoreTv = (android.widget.TextView) bindings[5];
    this.filterBar = (bindings[2] != null) ? unnamed.ModelCommentHeaderFilterBarBinding.bind((View) bindings[2]) : null;
    setRootTag(root);
  }

  public static ModelCommentHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelCommentHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_comment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelCommentHeaderBinding bind(View view) {
    return new ModelCommentHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setModelViewModel(unnamed.RatingViewModel modelViewModel) {
    this.mModelViewModel = modelViewModel;
    updateRegistration(0, modelViewModel);
    markDirty();
  }

  public void setCommentViewModel(unnamed.CommentListViewModel commentViewModel) {
    this.mCommentViewModel = commentViewModel;
    updateRegistration(1, commentViewModel);
    markDirty();
  }

  public void setListener(unnamed.LazyClickListener listener) {
    this.mListener = listener;
    markDirty();
  }

  private void markDirty() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    android.content.Context context = getRoot().getContext();
    RatingViewModel model = mModelViewModel;
    CommentListViewModel comments = mCommentViewModel;
    androidx.lifecycle.LiveData<Integer> countLive = comments != null ? comments.getCommentCountLive() : null;
    updateLiveDataRegistration(2, countLive);
    int count = countLive != null && countLive.getValue() != null ? countLive.getValue() : 0;
    chTitleTv.setText(context.getResources().getQuantityString(R.plurals.m_comment_num_reviews, count, count));
    com.rentetia.baselibrary.model.bean.RatingBean rating = model != null ? model.getRating() : null;
    scoreTv.setVisibility(rating != null ? View.VISIBLE : View.GONE);
    scoreTv.setText(rating != null ? String.valueOf(rating.getAvgScore()) : null);
    commentReplyContent.setText(model != null ? model.getComment() : null);
    commentReplyContent.setOnClickListener(mListener);
    filterBar.chFilterClick.setText(comments != null ? comments.getTypeLabel(context, comments.getSortType()) : null);
    filterBar.chFilterClick.setOnClickListener(mListener);
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
