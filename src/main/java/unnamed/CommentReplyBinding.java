package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_comment_item_comment_reply: the views that the code reads, found by id. */
public class CommentReplyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.commentContent, 1);
    sViewsWithIds.put(R.id.commentReplyImageList, 2);
    sViewsWithIds.put(R.id.likeView, 3);
    sViewsWithIds.put(R.id.moreIv, 4);
    sViewsWithIds.put(R.id.translateIv, 5);
    sViewsWithIds.put(R.id.userLayer, 6);
  }
  public final com.rentetia.baselibrary.weight.HttpTextView commentContent;
  public final com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView commentReplyImageList;
  public final android.view.View likeView;
  public final android.widget.ImageView moreIv;
  public final com.rentetia.ui.TranslateUIView translateIv;
  public final android.view.View userLayer;
  public com.rentetia.modulecomment.model.bean.CommentBean mBean;
  public com.rentetia.account.model.SimpleUserInfo mAuthorInfo;

  public CommentReplyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public CommentReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.commentContent = (com.rentetia.baselibrary.weight.HttpTextView) bindings[1];
    this.commentReplyImageList = (com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView) bindings[2];
    this.likeView = (android.view.View) bindings[3];
    this.moreIv = (android.widget.ImageView) bindings[4];
    this.translateIv = (com.rentetia.ui.TranslateUIView) bindings[5];
    this.userLayer = (android.view.View) bindings[6];
    setRootTag(root);
  }

  public static CommentReplyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommentReplyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_comment_item_comment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentReplyBinding bind(View view) {
    return new CommentReplyBinding(DataBindingUtil.getDefaultComponent(), view);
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
