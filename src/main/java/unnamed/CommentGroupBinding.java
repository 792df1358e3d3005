/*
 * Draws one comment row from a CommentBean and, optionally, the page author's SimpleUserInfo. The
 * setters store the value, mark the binding dirty under its lock and request a rebind; the library
 * then runs executeBindings, which clears the flag and pushes the avatar, name, author tag, pinned
 * mark, time, like state, like count and 3MF link visibility into the views. Other views, such as
 * the content text, image list and boost label, are only exposed for the caller to fill.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.weight.LikeIndex;
import com.rentetia.baselibrary.weight.SVGLikeView;
import com.rentetia.modulecomment.model.bean.CommentBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_comment_item_comment_group, a top-level comment in a comment list (CommentV3Adapter): it shows
 * the commenter's avatar and name, the mark of the page's author (authorInfo), the pinned mark, the time, whether the
 * user likes it and its likes, and the 3MF link of a comment that carries a 3MF; the adapter sets the text and pictures.
 */
public class CommentGroupBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Seventeen ids map to slots 1 to 17; the size 18 passed below is the highest slot plus one,
    // so a new id needs both a slot here and a larger size.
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
    sViewsWithIds.put(R.id.avatarIv, 11);
    sViewsWithIds.put(R.id.nickNameTv, 12);
    sViewsWithIds.put(R.id.commentItemAuthor, 13);
    sViewsWithIds.put(R.id.topIv, 14);
    sViewsWithIds.put(R.id.timeTv, 15);
    sViewsWithIds.put(R.id.itemLikeIv, 16);
    sViewsWithIds.put(R.id.itemLikeNumTv, 17);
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
  public final androidx.appcompat.widget.AppCompatImageView avatarIv;
  public final android.widget.TextView nickNameTv;
  public final android.widget.TextView commentItemAuthor;
  public final android.widget.ImageView topIv;
  public final android.widget.TextView timeTv;
  public final SVGLikeView itemLikeIv;
  public final android.widget.TextView itemLikeNumTv;
  /**
   * This is public, but writing it directly skips the dirty flag and the rebind; setBean is the
   * path that gets the row redrawn.
   */
  public com.rentetia.modulecomment.model.bean.CommentBean mBean;
  /**
   * Compared with the commenter to decide the author tag; while it is null the tag stays hidden.
   */
  public com.rentetia.account.model.SimpleUserInfo mAuthorInfo;
  /** Set by the bean and author setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public CommentGroupBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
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
    // Slot 10 holds the root of an included layout, so it is wrapped in its own
    // Layout3mfHeaderBinding; executeBindings reads that binding's root, so the layout has to
    // contain this include.
    this.view3mfLayout = (bindings[10] != null) ? unnamed.Layout3mfHeaderBinding.bind((View) bindings[10]) : null;
    this.avatarIv = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
    this.nickNameTv = (android.widget.TextView) bindings[12];
    this.commentItemAuthor = (android.widget.TextView) bindings[13];
    this.topIv = (android.widget.ImageView) bindings[14];
    this.timeTv = (android.widget.TextView) bindings[15];
    this.itemLikeIv = (SVGLikeView) bindings[16];
    this.itemLikeNumTv = (android.widget.TextView) bindings[17];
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

  /**
   * requestRebind only schedules a pass, so a list adapter that needs the row drawn at once calls
   * executePendingBindings after this.
   */
  public void setBean(com.rentetia.modulecomment.model.bean.CommentBean bean) {
    this.mBean = bean;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  /**
   * Only the author tag depends on this value, but the whole row is redrawn on the next pass.
   */
  public void setAuthorInfo(com.rentetia.account.model.SimpleUserInfo authorInfo) {
    this.mAuthorInfo = authorInfo;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No id is accepted here, so the bean and author info can be given only through setBean and
    // setAuthorInfo.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before drawing, so a setter called during the pass marks the row dirty
    // again and gets another pass.
    synchronized (this) {
      mDirty = false;
    }
    CommentBean bean = mBean;
    // With no bean the views keep whatever they showed before.
    if (bean == null) return;
    SimpleUserInfo user = bean.getUserInfo();
    android.content.Context context = getRoot().getContext();
    // A missing user gives a null URL, passed along with the default avatar resource and a corner
    // value of 14.
    ViewUtils.loadRoundedImage(avatarIv, user == null ? null : user.getAvatarUrl(), R.mipmap.icon_avatar_default, 14.0F, "w_75,h_75");
    nickNameTv.setText(user == null ? "" : user.getNickName());
    // Example: a commenter id equal to the author's id shows the tag; a null author or a null user
    // hides it.
    commentItemAuthor.setVisibility(user != null && mAuthorInfo != null && mAuthorInfo.getUserId() == user.getUserId() ? View.VISIBLE : View.GONE);
    topIv.setVisibility(bean.isTop() ? View.VISIBLE : View.GONE);
    timeTv.setText(TimeFormatUtils.INSTANCE.formatTime(context, bean.getTime()));
    itemLikeIv.setLikeState(bean.isLike(), false, LikeIndex.LIKE_COMMENT);
    // Counts above zero go through formatCountNullable, while 0 or less leaves the text empty; for
    // example, 0 likes shows nothing beside the icon.
    itemLikeNumTv.setText(bean.getLikeCount() > 0 ? ClipboardUtils.formatCountNullable(bean.getLikeCount()) : "");
    // A liked comment colours its count c_FF3764 and any other comment dn_black_999999, in step
    // with the like icon set just above.
    itemLikeNumTv.setTextColor(ContextCompat.getColor(context, bean.isLike() ? R.color.c_FF3764 : R.color.dn_black_999999));
    // TextUtils.isEmpty treats null and "" alike, so the 3MF link shows only for a non-empty id.
    view3mfLayout.getRoot().setVisibility(TextUtils.isEmpty(bean.getId3mf()) ? View.GONE : View.VISIBLE);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // The flag must be set, because the library skips executeBindings while hasPendingBindings
    // returns false.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Read under the same lock that the setters and executeBindings use.
    synchronized (this) {
      return mDirty;
    }
  }
}
