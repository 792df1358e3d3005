package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_comment_content: the views that the code reads, found by id. */
public class ModelCommentContentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.refreshLayout, 2);
    sViewsWithIds.put(R.id.floatFilterBar, 3);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
  public final unnamed.ModelCommentContentFloatFilterBarBinding floatFilterBar;

  public unnamed.RatingViewModel mModelViewModel;
  public unnamed.CommentListViewModel mCommentViewModel;
  public unnamed.LazyClickListener mListener;

  public ModelCommentContentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelCommentContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2];
    this.floatFilterBar = (bindings[3] != null) ? unnamed.ModelCommentContentFloatFilterBarBinding.bind((View) bindings[3]) : null;
    setRootTag(root);
  }

  public static ModelCommentContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelCommentContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_comment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelCommentContentBinding bind(View view) {
    return new ModelCommentContentBinding(DataBindingUtil.getDefaultComponent(), view);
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
