/*
 * setViewModel stores the view model and invalidates, and the base class then runs
 * executeBindings. That pass reads the chosen order from the view model's LiveData, observes it as
 * local field 0 and writes its name on the sort button. Each later value comes back through
 * onFieldChange and triggers the same pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.lifecycle.LiveData;

import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout anthology, an anthology's page (AnthologyDetailActivity): the sort bar over the list names the
 * view model's chosen order (filterTypeLiveData, followed while the page lives).
 */
public class AnthologyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentContainer, 1);
    sViewsWithIds.put(R.id.stateStub, 2);
    sViewsWithIds.put(R.id.stickySortBar, 3);
  }
  public final android.widget.FrameLayout fragmentContainer;
  public final androidx.databinding.ViewStubProxy stateStub;
  public final unnamed.GroupLayoutCompilationSortBinding stickySortBar;

  public Object mViewModel;
  /** Set by the view model setter and by a change of the chosen order, cleared when drawn. */
  private boolean mDirty = true;

  public AnthologyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public AnthologyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves a single observed-field slot, id 0, for the sort LiveData.
    super(bindingComponent, root, 1);
    this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
    this.stateStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
    this.stateStub.setContainingBinding(this);
    // The sort bar is an included layout with its own binding; executeBindings needs it non-null.
    this.stickySortBar = (bindings[3] != null) ? unnamed.GroupLayoutCompilationSortBinding.bind((View) bindings[3]) : null;
    setRootTag(root);
  }

  public static AnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnthologyBinding bind(View view) {
    return new AnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Takes any object; anything other than an AnthologyViewModel yields no sort order, so the next
   * pass blanks the button.
   */
  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true tells the base class the change matters, and it schedules a rebind.
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag before reading lets a change that arrives during this pass set mDirty
      // again instead of being lost.
      mDirty = false;
    }
    LiveData<CircleFilterTypeBean> sort = mViewModel instanceof AnthologyViewModel ? ((AnthologyViewModel) mViewModel).getFilterTypeLiveData() : null;
    // Registering again on each pass moves the observer to the current LiveData, or drops slot 0
    // when sort is null; the LiveData is observed only while the binding has a lifecycle owner.
    updateLiveDataRegistration(0, sort);
    CircleFilterTypeBean type = sort == null ? null : sort.getValue();
    // The name is resolved with the root view's Context; a LiveData with no value yet gives empty
    // text.
    stickySortBar.sortButton.setText(type == null ? "" : type.getNameStr(getRoot().getContext()));
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
