/*
 * Binds a CommentBean and the viewer's author info into the views of one comment row: nickname and
 * its colour, avatar, time, level, badges, like state and count, author label, and an included
 * rating layout. Setters and observed field changes OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then recomputes and applies
 * only the view groups whose bits are set. The included rating binding is checked for pending work
 * alongside this one and is flushed at the end of every pass.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.view.recyclerview.BlankClickRecycleView;
import com.rentetia.baselibrary.weight.HttpTextView;
import com.rentetia.baselibrary.weight.LikeIndex;
import com.rentetia.baselibrary.weight.SVGLikeView;
import com.rentetia.baselibrary.weight.SixWayShapeView;
import com.rentetia.baselibrary.weight.UserLevelView;
import com.rentetia.modulecomment.model.bean.CommentBean;
import com.rentetia.ui.TranslateUIView;
import androidx.databinding.DataBindingComponent;

public class CommentItemBindingImpl extends CommentItemBinding {
  /**
   * Describes the rating layout included at slot 12 of the bindings array.
   */
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps the ids of views that have no bound expressions to their slots, 13 to 25, in the bindings
   * array.
   */
  public static final SparseIntArray sViewsWithIds;
  /**
   * Always read and written under this object's monitor. Setters and change callbacks OR bits into
   * it, and executeBindings swaps it back to 0.
   */
  public long mDirtyFlags = -1L;
  public final AppCompatImageView essenceIv;
  public final AppCompatImageView topIv;

  public CommentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Maps the 26 views of root into an array before passing them to the array constructor.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 26,
        sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reads the flags under the same lock the writers use.
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }

    // Rebinds still pending in the included rating layout also count as pending.
    if (this.ratingLayout.hasPendingBindings()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 16 alone is enough, because every group mask in executeBindings includes 16, so the
      // next pass recomputes every group.
      this.mDirtyFlags = 16L;
    }

    // The included layout is invalidated too, so it also rebinds in full.
    this.ratingLayout.invalidateAll();
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the included rating binding. Slot 1 is the comment registered in setComment.
    switch(localFieldId) {
      case 0:
        return this.onChangeViewModel((CommentRatingBinding) object, fieldId);
      case 1:
        return this.onChangeBean((CommentBean) object, fieldId);
      default:
        return false;
    }
  }

  public final boolean onChangeViewModel(CommentRatingBinding ratingBinding, int fieldId) {
    // Only a whole-object change marks bit 1. Any other field id returns false, and nothing is
    // scheduled.
    if (fieldId == BindingIds2.all) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }

      return true;
    } else {
      return false;
    }
  }

  public final boolean onChangeBean(CommentBean commentBean, int fieldId) {
    // A whole-bean change sets bit 2, which covers every view derived from the comment.
    if (fieldId == BindingIds2.all) {
      synchronized (this) {
        this.mDirtyFlags |= 2L;
      }

      return true;
    } else if (fieldId == BindingIds2.likeCount) {
      synchronized (this) {
        this.mDirtyFlags |= 8L;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object obj) {
    boolean result = true;
    if (BindingIds2.authorInfo == variableId) {
      this.setAuthorInfo((SimpleUserInfo) obj);
    } else if (BindingIds2.comment == variableId) {
      this.setComment((CommentBean) obj);
    } else {
      // A false return tells the caller that the variable id is not handled here.
      result = false;
    }

    return result;
  }

  @Override
  public void setComment(CommentBean commentBean) {
    // Registers the bean in slot 1 so that its property changes reach onChangeBean. A new bean
    // takes over slot 1.
    this.updateRegistration(1, commentBean);
    this.comment = commentBean;
    synchronized(this) {
      this.mDirtyFlags |= 2L;
    }

    this.notifyPropertyChanged(BindingIds2.comment);
    super.requestRebind();
  }

  @Override
  public void setAuthorInfo(SimpleUserInfo simpleUserInfo) {
    // authorInfo is never registered for observation, so only a call to this setter marks it
    // dirty, with bit 4.
    this.authorInfo = simpleUserInfo;
    synchronized(this) {
      this.mDirtyFlags |= 4L;
    }

    this.notifyPropertyChanged(BindingIds2.authorInfo);
    super.requestRebind();
  }

  // Dirty flag bits: 1 rating layout, 2 comment, 4 author info, 8 like count, 16 full rebind.
  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Takes and clears the flags in one locked step, so changes that arrive while binding set
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    SimpleUserInfo authorInfo = this.authorInfo;
    CommentBean comment = this.comment;
    // 0x16 is bits 2, 4 and 16. The author label depends on both the comment's user and
    // authorInfo.
    long authorFlags = dirtyFlags & 0x16L;
    // The id is 0 when authorInfo is null.
    long authorId = authorFlags != 0L && authorInfo != null ? authorInfo.getUserId() : 0L;
    // 0x12 is bits 2 and 16, the group for everything read from the comment itself.
    long initialCommentFlags = dirtyFlags & 0x12L;
    // The placeholder is needed only when the avatar is rebound.
    int avatarPlaceholder = initialCommentFlags != 0L ? R.mipmap.icon_avatar_default : 0;
    // This level is shown when the comment carries no user info.
    int defaultLevel = 1;
    SimpleUserInfo userInfo;
    int nickNameColor;
    int officialVisibility;
    int authorLabelVisibility;
    String timeText;
    int boostVisibility;
    int essenceVisibility;
    int topVisibility;
    int hasLikes;
    int hasUserInfo;
    String avatarUrl;
    int likeCount;
    boolean like;
    String nickName;
    int ratingVisibility;
    // 0x1e is bits 2, 4, 8 and 16. When only bit 1 (the rating layout) is dirty, all derivation is
    // skipped and only the rating flush at the end runs.
    if ((dirtyFlags & 0x1eL) != 0L) {
      if (authorFlags != 0L) {
        if (comment != null) {
          // The user shown in the row comes from the comment, not from authorInfo.
          userInfo = comment.getUserInfo();
        } else {
          userInfo = null;
        }
        if (initialCommentFlags != 0L) {
          boolean officialIdentity;
          if (userInfo != null) {
            officialIdentity = userInfo.isOfficialIdentity();
            nickName = userInfo.getNickName();
            avatarUrl = userInfo.getAvatarUrl();
          } else {
            officialIdentity = false;
            nickName = null;
            avatarUrl = null;
          }
          if (initialCommentFlags != 0L) {
            dirtyFlags |= officialIdentity ? 1310720L : 655360L;
          }
          if (userInfo != null) {
            hasUserInfo = 1;
          } else {
            hasUserInfo = 0;
          }
          if ((dirtyFlags & 0x12L) != 0L) {
            if (hasUserInfo != 0) {
              // Bit 0x400 marks that user info exists, and it gates the level read further down.
              dirtyFlags |= 0x400L;
            } else {
              dirtyFlags |= 0x200L;
            }
          }
          AppCompatTextView colorView;
          int colorId;
          if (officialIdentity) {
            colorView = this.nickNameTv;
            colorId = R.color.colorPrimary;
          } else {
            colorView = this.nickNameTv;
            colorId = R.color.dn_546599_999999;
          }
          // The colour resource is resolved through the nickname view: the primary colour for
          // official accounts, another colour for everyone else.
          nickNameColor = androidx.databinding.ViewDataBinding.getColorFromResource(colorView, colorId);
          // 0 is View.VISIBLE and 8 is View.GONE. The same pair is used for each visibility below.
          officialVisibility = officialIdentity ? 0 : 8;
        } else {
          hasUserInfo = 0;
          nickNameColor = 0;
          officialVisibility = 0;
          nickName = null;
          avatarUrl = null;
        }
        int isAuthor;
        // Example: authorInfo id 42 and comment user id 42 show the label. If both are absent,
        // both ids are 0 and the label also shows.
        if (authorId == (userInfo != null ? userInfo.getUserId() : 0L)) {
          isAuthor = 1;
        } else {
          isAuthor = 0;
        }
        if ((dirtyFlags & 0x16L) != 0L) {
          dirtyFlags |= isAuthor != 0 ? 256L : 128L;
        }
        authorLabelVisibility = isAuthor != 0 ? 0 : 8;
      } else {
        hasUserInfo = 0;
        nickNameColor = 0;
        officialVisibility = 0;
        authorLabelVisibility = 0;
        userInfo = null;
        nickName = null;
        avatarUrl = null;
      }
      long commentFlags = dirtyFlags & 0x12L;
      if (commentFlags != 0L) {
        boolean boost;
        boolean essence;
        boolean top;
        String id3mf;
        long time;
        if (comment != null) {
          time = comment.getTime();
          boost = comment.isBoost();
          like = comment.isLike();
          essence = comment.isEssence();
          top = comment.isTop();
          id3mf = comment.getId3mf();
        } else {
          time = 0L;
          boost = false;
          like = false;
          essence = false;
          top = false;
          id3mf = null;
        }
        if (commentFlags != 0L) {
          dirtyFlags |= boost ? 65536L : 32768L;
        }
        if ((dirtyFlags & 0x12L) != 0L) {
          dirtyFlags |= essence ? 64L : 32L;
        }
        if ((dirtyFlags & 0x12L) != 0L) {
          dirtyFlags |= top ? 4096L : 2048L;
        }
        // Formats the time with the root view's context. A null comment gives time 0.
        timeText = TimeFormatUtils.formatTime(this.getRoot().getContext(), time);
        boostVisibility = boost ? 0 : 8;
        essenceVisibility = essence ? 0 : 8;
        topVisibility = top ? 0 : 8;
        // The rating layout is hidden when the comment's id3mf text is null or empty.
        boolean empty = TextUtils.isEmpty(id3mf);
        if ((dirtyFlags & 0x12L) != 0L) {
          dirtyFlags |= empty ? 4194304L : 2097152L;
        }
        if (empty) {
          ratingVisibility = 8;
        } else {
          ratingVisibility = 0;
        }
      } else {
        timeText = null;
        boostVisibility = 0;
        essenceVisibility = 0;
        topVisibility = 0;
        like = false;
        ratingVisibility = 0;
      }
      // 0x1a is bits 2, 8 and 16, so the like count is rebound on a likeCount change as well as on
      // full comment changes.
      long likeFlags = dirtyFlags & 0x1aL;
      if (likeFlags != 0L) {
        if (comment != null) {
          likeCount = comment.getLikeCount();
        } else {
          likeCount = 0;
        }
        // Only a positive count gets formatted text.
        if (likeCount > 0) {
          hasLikes = 1;
        } else {
          hasLikes = 0;
        }
        if (likeFlags != 0L) {
          if (hasLikes != 0) {
            // Bit 0x4000 gates the formatting of the count text.
            dirtyFlags |= 0x4000L;
          } else {
            dirtyFlags |= 0x2000L;
          }
        }
      } else {
        likeCount = 0;
        hasLikes = 0;
      }
    } else {
      // This branch is reached only with bit 1 alone. Every group mask below is then 0, so none of
      // these defaults reach the views.
      avatarUrl = null;
      ratingVisibility = 0;
      likeCount = 0;
      nickName = null;
      nickNameColor = 0;
      officialVisibility = 0;
      authorLabelVisibility = 0;
      userInfo = null;
      timeText = null;
      boostVisibility = 0;
      essenceVisibility = 0;
      topVisibility = 0;
      like = false;
      hasUserInfo = 0;
      hasLikes = 0;
    }

    // ClipboardUtils formats the count only when it is positive.
    String likeCountText = (dirtyFlags & 0x4000L) != 0L ? ClipboardUtils.formatCountNullable(Integer.valueOf(likeCount)) : null;
    // The level is read only when the comment had user info.
    int level = (dirtyFlags & 0x400L) != 0L && userInfo != null ? userInfo.getLevel() : 0;
    long bindCommentFlags = dirtyFlags & 0x12L;
    // Example: a comment whose user has level 5 shows 5, and a comment without user info shows 1.
    // The 0 case is never applied.
    int displayLevel = bindCommentFlags != 0L ? hasUserInfo != 0 ? level : defaultLevel : 0;
    long bindLikeFlags = dirtyFlags & 0x1aL;
    if (bindLikeFlags != 0L) {
      // A count of zero or less clears the text instead of leaving the old one.
      if (hasLikes == 0) {
        likeCountText = "";
      }
    } else {
      likeCountText = null;
    }

    // Views in this group keep their last bound values unless bit 2 or 16 was set.
    if (bindCommentFlags != 0L) {
      this.boostLayout.setVisibility(boostVisibility);
      // The comment is handed to the rating binding, which applies it in its own pass.
      this.ratingLayout.setComment(comment);
      this.ratingLayout.getRoot().setVisibility(ratingVisibility);
      TextViewBindingAdapters.setTextIfChanged(this.nickNameTv, nickName);
      this.nickNameTv.setTextColor(nickNameColor);
      ViewUtils.loadRoundedImage(this.avatarIv, avatarUrl, avatarPlaceholder, 14.0F, "w_75,h_75");
      TextViewBindingAdapters.setTextIfChanged(this.timeTv, timeText);
      SVGLikeView.updateLike(this.likeView, like, null, LikeIndex.LIKE_COMMENT);
      this.officialIv.setVisibility(officialVisibility);
      UserLevelView.applyLevel(this.userLevelView, displayLevel);
      this.essenceIv.setVisibility(essenceVisibility);
      this.topIv.setVisibility(topVisibility);
    }

    // The author label is applied when the comment, authorInfo or a full rebind is dirty.
    if ((dirtyFlags & 0x16L) != 0L) {
      this.authorLabel.setVisibility(authorLabelVisibility);
    }

    if (bindLikeFlags != 0L) {
      TextViewBindingAdapters.setTextIfChanged(this.likeCountTv, likeCountText);
    }

    // Flushes the included binding last, so the comment passed to it above is applied in this same
    // pass.
    androidx.databinding.ViewDataBinding.executeBindingsOn(this.ratingLayout);
  }

  public CommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The indexes match sViewsWithIds and the include table. The count 2 is the number of observed
    // slots: the rating binding and the comment.
    super(bindingComponent, root, 2, (LinearLayout)bindings[7], (AppCompatImageView)bindings[19], (LinearLayout)bindings[18], (AppCompatTextView)bindings[20], (CommentRatingBinding)bindings[12], (AppCompatTextView)bindings[6], (BlankClickRecycleView)bindings[22], (View)bindings[25], (AppCompatTextView)bindings[4], (SixWayShapeView)bindings[1], (HttpTextView)bindings[21], (AppCompatTextView)bindings[10], (LinearLayout)bindings[13], (ConstraintLayout)bindings[0], (FrameLayout)bindings[17], (SVGLikeView)bindings[8], (TextView)bindings[9], (AppCompatImageView)bindings[5], (UserLevelView)bindings[3], (View)bindings[16], (AppCompatImageView)bindings[14], (AppCompatImageView)bindings[24], (TranslateUIView)bindings[23], (Layer)bindings[15]);
    // Clears the tags on bound views once mapping has used them.
    this.boostLayout.setTag((Object)null);
    // Links the included rating binding to this one as its container.
    this.setContainedBinding(this.ratingLayout);
    this.authorLabel.setTag((Object)null);
    this.nickNameTv.setTag((Object)null);
    this.avatarIv.setTag((Object)null);
    this.timeTv.setTag((Object)null);
    this.rootLayout.setTag((Object)null);
    this.likeView.setTag((Object)null);
    this.likeCountTv.setTag((Object)null);
    this.officialIv.setTag((Object)null);
    this.userLevelView.setTag((Object)null);
    // essenceIv and topIv are held by this class rather than by its base.
    this.essenceIv = (AppCompatImageView)bindings[11];
    this.essenceIv.setTag((Object)null);
    this.topIv = (AppCompatImageView)bindings[2];
    this.topIv.setTag((Object)null);
    // Associates this binding with root so that a later lookup of the binding for root finds it.
    this.setRootTag(root);
    // Schedules the first full bind.
    this.invalidateAll();
  }

  static {
    // 26 is the total number of view slots.
    androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
    sIncludes = includes;
    // The rating layout is included under the root at slot 0 and held at slot 12.
    includes.setIncludes(0, new String[]{"m_comment_layout_3mf_rating"}, new int[]{12}, new int[]{R.layout.m_comment_layout_3mf_rating});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.commenterLayout, 13);
    sViewsWithIds.put(R.id.memberIconIv, 14);
    sViewsWithIds.put(R.id.userLayer, 15);
    sViewsWithIds.put(R.id.likeLayer, 16);
    sViewsWithIds.put(R.id.headerLikeActionLayout, 17);
    sViewsWithIds.put(R.id.boostLabelLy, 18);
    sViewsWithIds.put(R.id.boostLabelIv, 19);
    sViewsWithIds.put(R.id.boostLabelTv, 20);
    sViewsWithIds.put(R.id.commentText, 21);
    sViewsWithIds.put(R.id.commentImageList, 22);
    sViewsWithIds.put(R.id.translateIv, 23);
    sViewsWithIds.put(R.id.menuIv, 24);
    sViewsWithIds.put(R.id.commentLines, 25);
  }
}
