/*
 * Builds the model card's binding by looking up each view with findViewById and passing it by
 * position to the CommentItemBinding constructor. It does not call mapBindings; each lookup
 * searches from the root, and a missing id yields null. likeNum picks the like-count view from
 * either of two ids. The price area is wrapped in its own CommentContentBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_model_viewstyle, the model card: the generated half of the card's binding
 * (CommentItemBinding, as ModelNormalHolder3 names it), its views found by id; views the card lacks stay null.
 */
public class ItemModelViewstyleBinding extends CommentItemBinding {

  public ItemModelViewstyleBinding(DataBindingComponent bindingComponent, View root) {
    // Each found view is converted to the declared type of its parameter at this call, so a view
    // of the wrong class under one of these ids throws ClassCastException while the binding is
    // built.
    super(bindingComponent, root, 0, null, root.findViewById(R.id.llBottom), null, null,
        root.findViewById(R.id.llActions), null, root.findViewById(R.id.groupBadge), null,
        root.findViewById(R.id.m_model_authorAvatar), root.findViewById(R.id.tvCountOne), null, null, null, null,
        root.findViewById(R.id.svgLikeView), likeNum(root), root.findViewById(R.id.tvCountThree),
        null, null, root.findViewById(R.id.ivIconNine), root.findViewById(R.id.tvLabel), null,
        root.findViewById(R.id.modelLikeActionLayout), root.findViewById(R.id.ivBadge), root.findViewById(R.id.tvHeadline),
        null, CommentContentBinding.bind(root.findViewById(R.id.priceLayout)), root.findViewById(R.id.tvFooterOne),
        root.findViewById(R.id.tvFooterTwo), null, null, null, null);
    setRootTag(root);
  }

  /** The like count: m_model_modelLikeNum on the lists' card (as HomeRecommendFragment finds it), tvCountTwo on the i-zone card. */
  private static androidx.appcompat.widget.AppCompatTextView likeNum(View root) {
    androidx.appcompat.widget.AppCompatTextView v = root.findViewById(R.id.m_model_modelLikeNum);
    // Example: on a card that has tvCountTwo but no m_model_modelLikeNum, the first lookup gives
    // null and tvCountTwo is returned; with neither id present the result is null.
    return v != null ? v : root.findViewById(R.id.tvCountTwo);
  }

  public static ItemModelViewstyleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemModelViewstyleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_model_viewstyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemModelViewstyleBinding bind(View view) {
    // The fields are filled only for ids present under the view passed in; the rest stay null.
    return new ItemModelViewstyleBinding(DataBindingUtil.getDefaultComponent(), view);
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
