/*
 * Holds typed references to the recycler list and the five views of the vip tip strip on the
 * downloading page, and keeps a view-model object. setViewModel stores the object, raises the
 * dirty flag and requests a rebind. executeBindings, however, only lowers the flag and writes no
 * view, so the stored object reaches the screen only through code that reads getViewModel or the
 * public field.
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
 * Binding for layout m_model_activity_downloadding_list, the downloading page (DownloadingListActivity). The page hands
 * it its view model, whose one shown value, the member state (vip), the rows draw (ModelDownloadItemBinding reads it
 * through downloadState) and the page writes into the tip bar itself; the page's own views take nothing from it.
 */
public class MModelActivityDownloaddingListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.vipCloseIv, 2);
    sViewsWithIds.put(R.id.vipIcon, 3);
    sViewsWithIds.put(R.id.vipOpenTv, 4);
    sViewsWithIds.put(R.id.vipTipBg, 5);
    sViewsWithIds.put(R.id.vipTipTv, 6);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.ImageView vipCloseIv;
  public final android.widget.ImageView vipIcon;
  public final android.widget.TextView vipOpenTv;
  public final android.view.View vipTipBg;
  public final android.widget.TextView vipTipTv;
  /**
   * Public and unwatched: assigning it directly neither marks the binding dirty nor requests a
   * rebind.
   */
  public Object mViewModel;
  /** Set by the view model setter, cleared when the page is bound. */
  private boolean mDirty = true;

  public MModelActivityDownloaddingListBinding(DataBindingComponent bindingComponent, View root) {
    // 7 covers slots 0 to 6; the six views take slots 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MModelActivityDownloaddingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.vipCloseIv = (android.widget.ImageView) bindings[2];
    this.vipIcon = (android.widget.ImageView) bindings[3];
    this.vipOpenTv = (android.widget.TextView) bindings[4];
    this.vipTipBg = (android.view.View) bindings[5];
    this.vipTipTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static MModelActivityDownloaddingListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MModelActivityDownloaddingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root always gets the parent's layout params; it is attached only on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.m_model_activity_downloadding_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MModelActivityDownloaddingListBinding bind(View view) {
    return new MModelActivityDownloaddingListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Repeats invalidateAll's body inline rather than calling it, with the same effect: the flag is
   * raised under the lock, then a rebind is requested.
   */
  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getViewModel() {
    return mViewModel;
  }

  /**
   * The view model cannot be reached by variable id; this always reports that the id was not
   * taken.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Clearing the flag is the whole binding pass; no view is read or written, so a rebind costs no
   * view work.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  /**
   * True from construction until the first pass, and true again after each setViewModel or
   * invalidateAll.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
