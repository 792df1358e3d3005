package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_comment_item_comment_group: the views that the code reads, found by id. */
public class CommentGroupBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.boostLabelIv, 1);
    sViewsWithIds.put(R.id.boostLabelLy, 2);
    sViewsWithIds.put(R.id.boostLabelTv, 3);
    sViewsWithIds.put(R.id.commentContent, 4);
    sViewsWithIds.put(R.id.commentImageList, 5);
    sViewsWithIds.put(R.id.likeView, 6);
    sViewsWithIds.put(R.id.moreIv, 7);
    sViewsWithIds.put(R.id.translateIv, 8);
    sViewsWithIds.put(R.id.userLayer, 9);
    sViewsWithIds.put(R.id.view3mfLayout, 10);
  }
  public final android.widget.ImageView boostLabelIv;
  public final android.view.View boostLabelLy;
  public final android.widget.TextView boostLabelTv;
  public final com.rentetia.baselibrary.weight.HttpTextView commentContent;
  public final com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView commentImageList;
  public final android.view.View likeView;
  public final android.widget.ImageView moreIv;
  public final com.rentetia.ui.TranslateUIView translateIv;
  public final android.view.View userLayer;
  public final unnamed.Layout3mfHeaderBinding view3mfLayout;
  public com.rentetia.modulecomment.model.bean.CommentBean mBean;
  public com.rentetia.account.model.SimpleUserInfo mAuthorInfo;

  public CommentGroupBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public CommentGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.boostLabelIv = (android.widget.ImageView) bindings[1];
    this.boostLabelLy = (android.view.View) bindings[2];
    this.boostLabelTv = (android.widget.TextView) bindings[3];
    this.commentContent = (com.rentetia.baselibrary.weight.HttpTextView) bindings[4];
    this.commentImageList = (com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView) bindings[5];
    this.likeView = (android.view.View) bindings[6];
    this.moreIv = (android.widget.ImageView) bindings[7];
    this.translateIv = (com.rentetia.ui.TranslateUIView) bindings[8];
    this.userLayer = (android.view.View) bindings[9];
    this.view3mfLayout = (bindings[10] != null) ? unnamed.Layout3mfHeaderBinding.bind((View) bindings[10]) : null;
    setRootTag(root);
  }

  public static CommentGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommentGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_comment_item_comment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentGroupBinding bind(View view) {
    return new CommentGroupBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setBean(com.rentetia.modulecomment.model.bean.CommentBean bean) {
    this.mBean = bean;
  }

  public void setAuthorInfo(com.rentetia.account.model.SimpleUserInfo authorInfo) {
    this.mAuthorInfo = authorInfo;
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
