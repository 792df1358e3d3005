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
 * Binding for layout m_cs_item_select_footer, the foot of a group of the G-code pick list (SelectGCodeListAdapter): it
 * offers more files while the server has more (isMoreStrict/isMoreAlternative for the type's own group, pick, or the
 * others), else to expand or collapse the group; a tap is the view model's toggleLoadMore(pick). It follows the view
 * model's changes, as data binding does with an Observable.
 */
public class CsItemSelectFooterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.moreTv, 1);
  }
  public final android.widget.TextView moreTv;

  public Boolean mPick;
  public GcodeSelectViewModel mViewModel;
  /** Set by the setters and by the view model's changes, cleared when the row is drawn. */
  private boolean mDirty = true;

  public CsItemSelectFooterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public CsItemSelectFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    this.moreTv = (android.widget.TextView) bindings[1];
    this.moreTv.setOnClickListener(v -> {
      GcodeSelectViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.toggleLoadMore(Boolean.TRUE.equals(mPick));
      }
    });
    setRootTag(root);
  }

  public static CsItemSelectFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemSelectFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_select_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemSelectFooterBinding bind(View view) {
    return new CsItemSelectFooterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setPick(Boolean pick) {
    this.mPick = pick;
    markDirty();
  }

  public Boolean getPick() {
    return mPick;
  }

  public void setViewModel(GcodeSelectViewModel viewModel) {
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    markDirty();
  }

  public GcodeSelectViewModel getViewModel() {
    return mViewModel;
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
    GcodeSelectViewModel viewModel = mViewModel;
    if (viewModel == null) return;
    boolean pick = Boolean.TRUE.equals(mPick);
    boolean more = pick ? viewModel.isMoreStrict() : viewModel.isMoreAlternative();
    boolean expanded = pick ? viewModel.isStrictExpanded() : viewModel.isAlternativeExpanded();
    moreTv.setText(more ? com.rentetia.baselibrary.R.string.m_cs_text_expand_more
        : expanded ? com.rentetia.baselibrary.R.string.m_cs_text_collapsed : com.rentetia.baselibrary.R.string.m_cs_text_expand);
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
