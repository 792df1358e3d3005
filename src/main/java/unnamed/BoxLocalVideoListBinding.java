/*
 * setViewModel registers slot 0 on the model's edit-mode state, so a change there reaches
 * onFieldChange, which marks the binding dirty. Both setters also mark it dirty themselves and
 * request a rebind. executeBindings then clears the flag and redraws from the current model and
 * listener. mDirty is read and written under the binding's lock, and hasPendingBindings reports
 * it.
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
 * Binding for layout box_local_video_list, a printer's videos: the list, and while the view model is in edit mode the
 * bar whose "all" and delete views go to the click listener.
 */
public class BoxLocalVideoListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.bottomLayout, 2);
    sViewsWithIds.put(R.id.viewBottomAllLl, 3);
    sViewsWithIds.put(R.id.viewBottomDeleteTv, 4);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.view.View bottomLayout;
  public final android.view.View viewBottomAllLl;
  public final android.widget.TextView viewBottomDeleteTv;
  public Object mClickListener;
  public Object mViewModel;
  /** Set by the setters and by a change of the view model's edit mode, cleared when the page is drawn. */
  private boolean mDirty = true;

  public BoxLocalVideoListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public BoxLocalVideoListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field, slot 0, holds the view model's edit-mode state, which setViewModel
    // registers.
    super(bindingComponent, root, 1);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.bottomLayout = (android.view.View) bindings[2];
    this.viewBottomAllLl = (android.view.View) bindings[3];
    this.viewBottomDeleteTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static BoxLocalVideoListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxLocalVideoListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.box_local_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxLocalVideoListBinding bind(View view) {
    return new BoxLocalVideoListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setClickListener(Object clickListener) {
    this.mClickListener = clickListener;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getClickListener() {
    return mClickListener;
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    // A value that is not a BaseViewModel registers null, which drops any observer left in slot 0
    // by an earlier model.
    updateRegistration(0, viewModel instanceof BaseViewModel ? ((BaseViewModel<?>) viewModel).getEditModeState() : null);
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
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
    // Returning true makes the framework schedule a rebind. Slot 0 is the only slot in use.
    if (localFieldId != 0) return false;
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the model is read, so a change that lands while this runs sets
      // it again and is not lost.
      mDirty = false;
    }
    // Example: a BaseViewModel in edit mode shows the bar. Leaving edit mode fires slot 0, marks
    // the binding dirty, and the rebind sets the bar to GONE. Any other model, or none, hides it.
    boolean edit = mViewModel instanceof BaseViewModel && ((BaseViewModel<?>) mViewModel).isEditMode();
    bottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
    // An object that is not a View.OnClickListener clears both views' listeners by passing null.
    View.OnClickListener click = mClickListener instanceof View.OnClickListener ? (View.OnClickListener) mClickListener : null;
    viewBottomAllLl.setOnClickListener(click);
    viewBottomDeleteTv.setOnClickListener(click);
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
