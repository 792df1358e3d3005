package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_comment_header: the views that the code reads, found by id. */
public class ModelCommentHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerContent, 1);
    sViewsWithIds.put(R.id.filterBar, 2);
  }
  public final android.view.View headerContent;
  public final unnamed.ModelCommentHeaderFilterBarBinding filterBar;

  public unnamed.RatingViewModel mModelViewModel;
  public unnamed.CommentListViewModel mCommentViewModel;
  public unnamed.LazyClickListener mListener;

  public ModelCommentHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModelCommentHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.headerContent = (android.view.View) bindings[1];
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
  }

  public void setCommentViewModel(unnamed.CommentListViewModel commentViewModel) {
    this.mCommentViewModel = commentViewModel;
  }

  public void setListener(unnamed.LazyClickListener listener) {
    this.mListener = listener;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
