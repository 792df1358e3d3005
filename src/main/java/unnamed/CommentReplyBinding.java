/*
 * Binds one reply row. The constructor pulls twelve child views out of the array that mapBindings
 * fills by id, and executeBindings copies the bean's user, time and like state into them. setBean
 * and setAuthorInfo store their value, raise mDirty under the object lock and ask for a rebind.
 * executeBindings clears the flag first and then reads both fields. commentContent, the image list
 * and the more and translate views are exposed as fields but not written here.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.core.content.ContextCompat;

import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.weight.LikeIndex;
import com.rentetia.baselibrary.weight.SVGLikeView;
import com.rentetia.modulecomment.model.bean.CommentBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_comment_item_comment_reply, a reply under its comment in a comment list (CommentV3Adapter):
 * it shows the replier's avatar and name, the mark of the page's author (authorInfo), the time, whether the user likes
 * it and its likes; the adapter sets the text and pictures.
 */
public class CommentReplyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot the constructor reads back, so the numbers 1 to 12 must stay in
    // step with the casts below.
    sViewsWithIds.put(R.id.commentContent, 1);
    sViewsWithIds.put(R.id.commentReplyImageList, 2);
    sViewsWithIds.put(R.id.likeView, 3);
    sViewsWithIds.put(R.id.moreIv, 4);
    sViewsWithIds.put(R.id.translateIv, 5);
    sViewsWithIds.put(R.id.userLayer, 6);
    sViewsWithIds.put(R.id.avatarIv, 7);
    sViewsWithIds.put(R.id.nickNameTv, 8);
    sViewsWithIds.put(R.id.commentItemAuthor, 9);
    sViewsWithIds.put(R.id.timeTv, 10);
    sViewsWithIds.put(R.id.itemLikeIv, 11);
    sViewsWithIds.put(R.id.itemLikeNumTv, 12);
  }
  public final com.rentetia.baselibrary.weight.HttpTextView commentContent;
  public final com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView commentReplyImageList;
  public final android.view.View likeView;
  public final android.widget.ImageView moreIv;
  public final com.rentetia.ui.TranslateUIView translateIv;
  public final android.view.View userLayer;
  public final androidx.appcompat.widget.AppCompatImageView avatarIv;
  public final android.widget.TextView nickNameTv;
  public final android.widget.TextView commentItemAuthor;
  public final android.widget.TextView timeTv;
  public final SVGLikeView itemLikeIv;
  public final android.widget.TextView itemLikeNumTv;
  public com.rentetia.modulecomment.model.bean.CommentBean mBean;
  public com.rentetia.account.model.SimpleUserInfo mAuthorInfo;
  /** Set by the bean and author setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public CommentReplyBinding(DataBindingComponent bindingComponent, View root) {
    // 13 slots: 1 to 12 for the ids above; the constructor reads none of its fields from slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public CommentReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.commentContent = (com.rentetia.baselibrary.weight.HttpTextView) bindings[1];
    this.commentReplyImageList = (com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView) bindings[2];
    this.likeView = (android.view.View) bindings[3];
    this.moreIv = (android.widget.ImageView) bindings[4];
    this.translateIv = (com.rentetia.ui.TranslateUIView) bindings[5];
    this.userLayer = (android.view.View) bindings[6];
    this.avatarIv = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
    this.nickNameTv = (android.widget.TextView) bindings[8];
    this.commentItemAuthor = (android.widget.TextView) bindings[9];
    this.timeTv = (android.widget.TextView) bindings[10];
    this.itemLikeIv = (SVGLikeView) bindings[11];
    this.itemLikeNumTv = (android.widget.TextView) bindings[12];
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

  /**
   * The field is written before the lock is taken; only the dirty flag is set inside it.
   */
  public void setBean(com.rentetia.modulecomment.model.bean.CommentBean bean) {
    this.mBean = bean;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public void setAuthorInfo(com.rentetia.account.model.SimpleUserInfo authorInfo) {
    this.mAuthorInfo = authorInfo;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable can be set by id; setBean and setAuthorInfo are the only way to supply data.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before the fields are read, so a setter that runs during this pass marks
    // the binding dirty again.
    synchronized (this) {
      mDirty = false;
    }
    CommentBean bean = mBean;
    // With no bean nothing is written, so the views keep whatever the previous bean left in them.
    if (bean == null) return;
    SimpleUserInfo user = bean.getUserInfo();
    android.content.Context context = getRoot().getContext();
    // A reply without user info passes a null URL along with the default avatar resource, and the
    // next line sets an empty name.
    ViewUtils.loadRoundedImage(avatarIv, user == null ? null : user.getAvatarUrl(), R.mipmap.icon_avatar_default, 14.0F, "w_75,h_75");
    nickNameTv.setText(user == null ? "" : user.getNickName());
    // The author mark shows only when both users exist and their ids are equal. For example, a
    // reply by user 7 on a page whose authorInfo is user 7 gets VISIBLE, while a null mAuthorInfo
    // gives GONE.
    commentItemAuthor.setVisibility(user != null && mAuthorInfo != null && mAuthorInfo.getUserId() == user.getUserId() ? View.VISIBLE : View.GONE);
    timeTv.setText(TimeFormatUtils.INSTANCE.formatTime(context, bean.getTime()));
    itemLikeIv.setLikeState(bean.isLike(), false, LikeIndex.LIKE_COMMENT);
    // A count of zero or less shows empty text instead of "0"; a positive count goes through
    // formatCountNullable.
    itemLikeNumTv.setText(bean.getLikeCount() > 0 ? ClipboardUtils.formatCountNullable(bean.getLikeCount()) : "");
    // The color follows the same isLike value as the icon above, so the icon and the number switch
    // together.
    itemLikeNumTv.setTextColor(ContextCompat.getColor(context, bean.isLike() ? R.color.c_FF3764 : R.color.dn_black_999999));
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
      // True from construction until the first executeBindings, and true again after any setter or
      // invalidateAll.
      return mDirty;
    }
  }
}
