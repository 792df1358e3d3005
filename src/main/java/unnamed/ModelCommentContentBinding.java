/*
 * Keeps the three layout views and three variables, but redraws only the label and click handler
 * of the included floatFilterBar. Each setter stores its value, sets the dirty flag and asks for a
 * rebind. The comment view model is also observed, so its change notices set the flag and schedule
 * the same rebind. executeBindings then clears the flag and writes the sort label and listener
 * onto the bar's TextView.
 */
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
 * Binding for layout model_comment_content, a model's comment list (ModelCommentFragment): the filter bar pinned over
 * the list shows the sort in use (the comment view model's) and taps through the listener.
 */
public class ModelCommentContentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.refreshLayout, 2);
    // floatFilterBar is the root view of an included layout; its slot holds that view, which the
    // constructor wraps in a binding of its own.
    sViewsWithIds.put(R.id.floatFilterBar, 3);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
  public final unnamed.ModelCommentContentFloatFilterBarBinding floatFilterBar;

  public unnamed.RatingViewModel mModelViewModel;
  public unnamed.CommentListViewModel mCommentViewModel;
  public unnamed.LazyClickListener mListener;
  /** Set by the setters and by a change of the sort, cleared when the bar is drawn. */
  private boolean mDirty = true;

  public ModelCommentContentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelCommentContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Observed: 0 the comment view model.
    super(bindingComponent, root, 1);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2];
    // bind gives the included bar its own binding and tag. If the layout has no such view the
    // field stays null, while executeBindings expects it non-null.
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
    markDirty();
  }

  public void setCommentViewModel(unnamed.CommentListViewModel commentViewModel) {
    this.mCommentViewModel = commentViewModel;
    // Registers the view model as observed field 0, replacing any earlier one, so its change
    // notices reach onFieldChange; passing null drops the registration.
    updateRegistration(0, commentViewModel);
    markDirty();
  }

  public void setListener(unnamed.LazyClickListener listener) {
    this.mListener = listener;
    markDirty();
  }

  private void markDirty() {
    // mDirty is read and written only under this binding's lock: here, in onFieldChange, in
    // executeBindings and in hasPendingBindings.
    synchronized (this) {
      mDirty = true;
    }
    // Schedules executeBindings rather than running it now, so several setter calls in a row lead
    // to one draw.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change of the observed view model marks the binding dirty; returning true makes the
    // framework schedule a rebind.
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before drawing, so a change that arrives while the bar is drawn sets the flag
      // again and leads to another pass.
      mDirty = false;
    }
    CommentListViewModel comments = mCommentViewModel;
    // With no comment view model the text is null, which a TextView shows as empty; otherwise the
    // view model gives the label for its current sort type.
    floatFilterBar.chFilterClick.setText(comments != null ? comments.getTypeLabel(getRoot().getContext(), comments.getSortType()) : null);
    // The listener must be a View.OnClickListener to pass here; null removes any click handler.
    floatFilterBar.chFilterClick.setOnClickListener(mListener);
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings, since mDirty starts true.
      return mDirty;
    }
  }
}
