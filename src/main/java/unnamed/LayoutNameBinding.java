/*
 * Ties a name edit box to a view model both ways: executeBindings copies the model's name into the
 * box, and a text watcher sends typed text back through setName. Dirty bits in a long, changed
 * only under synchronized(this), are set by setViewModel, onFieldChange and invalidateAll, and
 * executeBindings takes and clears them in one step.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_model_layout_name: the views that the code reads, found by id. */
public class LayoutNameBinding extends ModelLayoutNameBinding {
  protected ModelPublishViewModel mViewModel;
  protected View.OnClickListener mClickListener;
  /** Bit 0: the view model (its name); bit 1: the click listener; bit 2: rebind everything. */
  private long mDirtyFlags = -1L;
  /** Writes the typed name back to the view model. */
  private final InverseBindingListener nameEditViewAndroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String name = TextViewBindingAdapter.getTextString(nameEditView);
      ModelPublishViewModel viewModel = mViewModel;
      // With no view model set, typed text is dropped.
      if (viewModel != null) {
        viewModel.setName(name);
      }
    }
  };
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameEditView, 1);
  }

  public LayoutNameBinding(DataBindingComponent bindingComponent, View root) {
    // The two-slot array receives the edit view at index 1, the only slot the constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public LayoutNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves the one observed-field slot that setViewModel registers as field 0.
    super(bindingComponent, root, 1, (androidx.appcompat.widget.AppCompatEditText) bindings[1]);
    setRootTag(root);
    invalidateAll();
  }

  public static LayoutNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_layout_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutNameBinding bind(View view) {
    return new LayoutNameBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((ModelPublishViewModel) variable);
    } else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Bit 0 is marked when the view model's name, or the whole object (BR._all), changes, so the
    // next pass copies the name again.
    if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.name)) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing under one lock keeps a bit that is set during the view update for the
      // next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    ModelPublishViewModel viewModel = mViewModel;
    // 0x5 is bit 0 or bit 2: after setViewModel alone the flags are 0x1, and 0x1 & 0x5 = 1, so the
    // text is set; a null view model leaves the box as it is.
    if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
      TextViewBindingAdapter.setText(this.nameEditView, viewModel.getName());
    }
    // The watcher is attached only on a full rebind, not after each name change.
    if ((dirtyFlags & 0x4L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.nameEditView, null, null, null, nameEditViewAndroidTextAttrChanged);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setViewModel(ModelPublishViewModel value) {
    // Moves observed field 0 to the new view model, so onFieldChange follows its changes instead
    // of the old one's.
    updateRegistration(0, value);
    this.mViewModel = value;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setClickListener(View.OnClickListener value) {
    this.mClickListener = value;
  }
}
