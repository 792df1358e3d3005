/*
 * Maps the header's ten views into public fields by id, then redraws them from the view model
 * whenever it is set or its chosen-order LiveData changes. Redraws are tracked by mDirty:
 * setViewModel, invalidateAll and a LiveData change set it, and executeBindings clears it before
 * reading the view model. The sort bar is drawn on every pass, while the author, count,
 * introduction and product-link views are drawn only once the view model holds an anthology.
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
import com.rentetia.m.group.model.AnthologyBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout header_anthology, the head of an anthology's page (AnthologyDetailActivity): its author (avatar and
 * name) and how many posts it holds, its introduction only when it has one, the product link only for an anthology of a
 * product, and the sort bar naming the chosen order (filterTypeLiveData, followed while the page lives); the page sets
 * the title and the introduction's text.
 */
public class HeaderAnthologyBinding extends ViewDataBinding {
  /**
   * Slots 1 to 10 of the bindings array, one per view id; mapBindings below is asked for 11 slots,
   * so slot 0 is not placed by this table.
   */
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
    sViewsWithIds.put(R.id.avatarIv, 8);
    sViewsWithIds.put(R.id.nickNameTv, 9);
    sViewsWithIds.put(R.id.contentNumTv, 10);
  }
  public final com.rentetia.baselibrary.weight.HttpTextView descTv;
  public final android.widget.FrameLayout infoLayout;
  public final androidx.recyclerview.widget.RecyclerView productLinkRv;
  public final android.widget.TextView productLinkTv;
  public final unnamed.GroupLayoutCompilationSortBinding sortBar;
  public final android.widget.TextView titleTv;
  public final android.view.View userLayer;
  public final androidx.appcompat.widget.AppCompatImageView avatarIv;
  public final android.widget.TextView nickNameTv;
  public final android.widget.TextView contentNumTv;

  /**
   * Held as Object; executeBindings reads it only when it is an AnthologyViewModel, and otherwise
   * draws as if there were none.
   */
  public Object mViewModel;
  /** Set by the view model setter and by a change of the chosen order, cleared when drawn. */
  private boolean mDirty = true;

  public HeaderAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public HeaderAnthologyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: id 0, the chosen-order LiveData registered in executeBindings.
    super(bindingComponent, root, 1);
    this.descTv = (com.rentetia.baselibrary.weight.HttpTextView) bindings[1];
    this.infoLayout = (android.widget.FrameLayout) bindings[2];
    this.productLinkRv = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.productLinkTv = (android.widget.TextView) bindings[4];
    // sortBar is null when the layout has no view in slot 5; executeBindings uses it without a
    // check, so the layout needs that view.
    this.sortBar = (bindings[5] != null) ? unnamed.GroupLayoutCompilationSortBinding.bind((View) bindings[5]) : null;
    this.titleTv = (android.widget.TextView) bindings[6];
    this.userLayer = (android.view.View) bindings[7];
    this.avatarIv = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    this.nickNameTv = (android.widget.TextView) bindings[9];
    this.contentNumTv = (android.widget.TextView) bindings[10];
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

  /**
   * setVariable rejects every id, so this setter is the only way to give the binding its view
   * model.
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

  /**
   * Reached when the registered LiveData changes; returning true tells the base class that a
   * redraw is due.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // Cleared before reading, so a change that arrives mid-draw sets it again and is drawn on the
    // next pass.
    synchronized (this) {
      mDirty = false;
    }
    AnthologyViewModel viewModel = mViewModel instanceof AnthologyViewModel ? (AnthologyViewModel) mViewModel : null;
    LiveData<CircleFilterTypeBean> sort = viewModel == null ? null : viewModel.getFilterTypeLiveData();
    // Registers the LiveData under id 0 and replaces whatever was observed before; passing null
    // drops the old registration.
    updateLiveDataRegistration(0, sort);
    android.content.Context context = getRoot().getContext();
    CircleFilterTypeBean type = sort == null ? null : sort.getValue();
    sortBar.sortButton.setText(type == null ? "" : type.getNameStr(context));
    AnthologyBean anthology = viewModel == null ? null : viewModel.getAnthology();
    // With no anthology, the author, count and visibility views keep what they last showed.
    if (anthology == null) return;
    ViewUtils.loadRoundedImage(avatarIv, anthology.getUserInfo() == null ? null : anthology.getUserInfo().getAvatarUrl(), R.mipmap.icon_avatar_default, 14.0F, "w_75,h_75");
    nickNameTv.setText(anthology.getUserInfo() == null ? "" : anthology.getUserInfo().getNickName());
    // For a content count of 12, the text is 12, then a space, then the string resource.
    contentNumTv.setText(anthology.getContentNum() + " " + context.getString(R.string.m_group_compilation_content_num));
    descTv.setVisibility(anthology.isBlankDesc() ? View.GONE : View.VISIBLE);
    // A product id that is null, empty or only spaces, such as "  ", hides the link; any other id
    // shows it.
    productLinkTv.setVisibility(anthology.getProductId() == null || anthology.getProductId().trim().isEmpty() ? View.GONE : View.VISIBLE);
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
