package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout header_anthology: the views that the code reads, found by id. */
public class HeaderAnthologyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.descTv, 1);
    sViewsWithIds.put(R.id.infoLayout, 2);
    sViewsWithIds.put(R.id.productLinkRv, 3);
    sViewsWithIds.put(R.id.productLinkTv, 4);
    sViewsWithIds.put(R.id.sortBar, 5);
    sViewsWithIds.put(R.id.titleTv, 6);
    sViewsWithIds.put(R.id.userLayer, 7);
  }
  public final com.rentetia.baselibrary.weight.HttpTextView descTv;
  public final android.widget.FrameLayout infoLayout;
  public final androidx.recyclerview.widget.RecyclerView productLinkRv;
  public final android.widget.TextView productLinkTv;
  public final unnamed.GroupLayoutCompilationSortBinding sortBar;
  public final android.widget.TextView titleTv;
  public final android.view.View userLayer;

  public Object mViewModel;

  public HeaderAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public HeaderAnthologyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.descTv = (com.rentetia.baselibrary.weight.HttpTextView) bindings[1];
    this.infoLayout = (android.widget.FrameLayout) bindings[2];
    this.productLinkRv = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.productLinkTv = (android.widget.TextView) bindings[4];
    this.sortBar = (bindings[5] != null) ? unnamed.GroupLayoutCompilationSortBinding.bind((View) bindings[5]) : null;
    this.titleTv = (android.widget.TextView) bindings[6];
    this.userLayer = (android.view.View) bindings[7];
    setRootTag(root);
  }

  public static HeaderAnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderAnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderAnthologyBinding bind(View view) {
    return new HeaderAnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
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
