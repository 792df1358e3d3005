/*
 * Binds one user row to five variables: shared, collected, author info, followed and liked. Each
 * setter stores its value, sets its own dirty bit and requests a rebind, and executeBindings then
 * recomputes and applies only the views whose masks touch the dirty bits. Bit 1 is shared, 2
 * collected, 4 author info, 8 followed, 16 liked, and 32 is the invalidate-all bit that every mask
 * includes. Higher bits are set during a pass to record which branch a boolean took, and later
 * steps test them. Collected gates the author views and badges, and liked plus collected together
 * gate the action and follow views.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.adapters.ViewBindingAdapter;

import androidx.databinding.adapters.ImageViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.SixWayShapeView;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class FollowUserItemBinding extends UserInfoBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12 and 13 are found by view id rather than by binding tag, which is why the
     * constructor never clears tags on them.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 32 before
     * any pass runs.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.authorLayer, 12);
        sViewsWithIds.put(R.id.leftBackIv, 13);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock means a setter called while this pass runs
        // marks a fresh pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Boolean sharedValue = this.shared;
        Boolean collectedValue = this.collected;
        SimpleUserInfo info = this.authorInfo;
        Boolean followedValue = this.followed;
        Boolean likedValue = this.liked;
        // Example: after setShared alone the flags are 1, so only the 0x21 blocks run, updating
        // the follow icon and loading visibility and nothing else.
        long sharedDirty = dirtyFlags & 0x21L;
        int loadingVisibility;
        int followIconVisibility;
        if (sharedDirty != 0L) {
            boolean isShared = ViewDataBinding.safeUnbox(sharedValue);
            if (sharedDirty != 0L) {
                dirtyFlags |= isShared ? 163840L : 81920L;
            }
            // While shared, the loading view is shown (0 is View.VISIBLE) and the follow icon
            // hidden (8 is View.GONE); otherwise the reverse.
            loadingVisibility = isShared ? 0 : 8;
            followIconVisibility = isShared ? 8 : 0;
        } else {
            // These defaults never reach a view, because the block that applies them checks the
            // same 0x21 mask.
            followIconVisibility = 0;
            loadingVisibility = 0;
        }
        long collectedDirty = dirtyFlags & 0x32L;
        boolean isCollected;
        int authorVisibility;
        // The 0x32 mask covers collected, liked and invalidate-all, but the author visibility
        // below is recomputed only under 0x22.
        if (collectedDirty != 0L) {
            isCollected = ViewDataBinding.safeUnbox(collectedValue);
            if (collectedDirty != 0L) {
                if (isCollected) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0L) {
                if (isCollected) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0L) {
                // Name, avatar and tag are visible only while collected is true.
                authorVisibility = isCollected ? 0 : 8;
            } else {
                authorVisibility = 0;
            }
        } else {
            // When collected is not dirty, isCollected starts false here and may be re-read
            // further down.
            authorVisibility = 0;
            isCollected = false;
        }
        long authorDirty = dirtyFlags & 0x26L;
        boolean modeler;
        boolean vip;
        boolean officialIdentity;
        int nameColor;
        String avatarUrl;
        String nickName;
        if (authorDirty != 0L) {
            // A null author info turns every identity flag off, which later hides every badge.
            if (info != null) {
                modeler = info.isModeler();
                vip = info.isVip();
                officialIdentity = info.isOfficialIdentity();
            } else {
                modeler = false;
                vip = false;
                officialIdentity = false;
            }
            if (authorDirty != 0L) {
                dirtyFlags |= modeler ? 2147483648L : 1073741824L;
            }
            if ((dirtyFlags & 0x26L) != 0L) {
                dirtyFlags |= vip ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0x24L) != 0L) {
                dirtyFlags |= officialIdentity ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0x26L) != 0L) {
                dirtyFlags |= officialIdentity ? 134217728L : 67108864L;
            }
            long authorInfoDirty = dirtyFlags & 0x24L;
            // Official accounts get the primary colour for their name and everyone else the normal
            // text colour; the colour is resolved only when author info or invalidate-all is
            // dirty.
            nameColor = authorInfoDirty != 0L
                    ? ViewDataBinding.getColorFromResource(authorNameTv, officialIdentity ? R.color.colorPrimary : R.color.textNormalColor) : 0;
            // Name and avatar URL stay null when info is null, so the name is cleared and the
            // avatar falls back to its placeholder.
            if (authorInfoDirty != 0L && info != null) {
                avatarUrl = info.getAvatarUrl();
                nickName = info.getNickName();
            } else {
                avatarUrl = null;
                nickName = null;
            }
        } else {
            avatarUrl = null;
            nickName = null;
            nameColor = 0;
            modeler = false;
            vip = false;
            officialIdentity = false;
        }
        int avatarPlaceholder = (dirtyFlags & 0x24L) != 0L ? R.mipmap.icon_avatar_default : 0;
        long followedDirty = dirtyFlags & 0x28L;
        boolean isFollowed;
        if (followedDirty != 0L) {
            isFollowed = ViewDataBinding.safeUnbox(followedValue);
            if (followedDirty != 0L) {
                // The followed branch sets the bits tested below for the followed icon and
                // background, and the other branch sets the unfollowed pair, so only one pair of
                // resources is resolved.
                dirtyFlags |= isFollowed ? 137975824384L : 68987912192L;
            }
        } else {
            isFollowed = false;
        }
        long likedDirty = dirtyFlags & 0x36L;
        boolean isLiked;
        if (likedDirty != 0L) {
            // A null liked value unboxes to false.
            isLiked = ViewDataBinding.safeUnbox(likedValue);
            if (likedDirty != 0L) {
                dirtyFlags |= isLiked ? 524288L : 262144L;
            }
        } else {
            isLiked = false;
        }
        // This mask holds the true-branch bits of liked, official, vip and modeler, and when any
        // is set collected is re-read so the ANDs below use the current value. Example:
        // setAuthorInfo with vip true after collected was set earlier leaves bit 2 clean, so
        // isCollected was false above, but the vip bit forces this reload.
        if ((dirtyFlags & 0x8a080000L) != 0L) {
            isCollected = ViewDataBinding.safeUnbox(collectedValue);
            if ((dirtyFlags & 0x32L) != 0L) {
                if (isCollected) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0L) {
                if (isCollected) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }
        // Each resource id stays 0 unless its branch bit was set this pass.
        int unfollowedBackgroundRes = (dirtyFlags & 0x1000000000L) != 0L ? R.drawable.bg_model_follow_btn_no : 0;
        int followedBackgroundRes = (dirtyFlags & 0x2000000000L) != 0L ? R.drawable.bg_model_follow_btn_yes : 0;
        int unfollowedIconRes = (dirtyFlags & 0x10000000L) != 0L ? R.drawable.ic_add_white_48 : 0;
        int followedIconRes = (dirtyFlags & 0x20000000L) != 0L ? com.rentetia.ui.R.mipmap.ic_follow_btn_added : 0;
        long followStateDirty = dirtyFlags & 0x36L;
        boolean likedAndCollected;
        if (followStateDirty != 0L) {
            // likedAndCollected is true only when both liked and collected are true.
            if (isLiked) {
                likedAndCollected = isCollected;
            } else {
                likedAndCollected = false;
            }
            if (followStateDirty != 0L) {
                if (likedAndCollected) {
                    // This bit is what later allows the current-user lookup for the follow button.
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
        } else {
            likedAndCollected = false;
        }
        long badgeDirty = dirtyFlags & 0x26L;
        int vipVisibility;
        int modelerVisibility;
        int officialVisibility;
        if (badgeDirty != 0L) {
            boolean showVip;
            // Each badge shows only when its identity flag and collected are both true.
            if (vip) {
                showVip = isCollected;
            } else {
                showVip = false;
            }
            boolean showOfficial;
            if (officialIdentity) {
                showOfficial = isCollected;
            } else {
                showOfficial = false;
            }
            boolean showModeler;
            if (modeler) {
                showModeler = isCollected;
            } else {
                showModeler = false;
            }
            if (badgeDirty != 0L) {
                dirtyFlags |= showVip ? 8388608L : 4194304L;
            }
            if ((dirtyFlags & 0x26L) != 0L) {
                dirtyFlags |= showOfficial ? 2097152L : 1048576L;
            }
            dirtyFlags = (dirtyFlags & 0x26L) != 0L ? dirtyFlags | (showModeler ? 8589934592L : 4294967296L) : dirtyFlags;
            vipVisibility = showVip ? 0 : 8;
            modelerVisibility = showModeler ? 0 : 8;
            officialVisibility = showOfficial ? 0 : 8;
        } else {
            modelerVisibility = 0;
            vipVisibility = 0;
            officialVisibility = 0;
        }
        Drawable followBackground;
        Drawable followIcon;
        if ((dirtyFlags & 0x28L) != 0L) {
            // The chosen pair is always the one whose bits were set above, so neither id is 0
            // here.
            int iconRes = isFollowed ? followedIconRes : unfollowedIconRes;
            int backgroundRes = isFollowed ? followedBackgroundRes : unfollowedBackgroundRes;
            followIcon = ContextCompat.getDrawable(getRoot().getContext(), iconRes);
            followBackground = ContextCompat.getDrawable(getRoot().getContext(), backgroundRes);
        } else {
            followIcon = null;
            followBackground = null;
        }
        long actionDirty = dirtyFlags & 0x32L;
        int actionVisibility;
        if (actionDirty != 0L) {
            // From here isLiked means liked and collected, which drives the action icon and its
            // background.
            if (!isCollected) {
                isLiked = false;
            }
            if (actionDirty != 0L) {
                dirtyFlags |= isLiked ? 549755813888L : 274877906944L;
            }
            if (!isLiked) {
                actionVisibility = 8;
            } else {
                actionVisibility = 0;
            }
        } else {
            actionVisibility = 0;
        }
        boolean showFollow;
        // The login lookup runs only when liked and collected were both true this pass; a null
        // info checks user id 0.
        if ((dirtyFlags & 0x800000000L) != 0L) {
            // The follow button is only shown for other users.
            showFollow = !LoginManager.getInstance().isCurrentUser(info != null ? info.getUserId() : 0L);
        } else {
            showFollow = false;
        }
        long followDirty = dirtyFlags & 0x36L;
        int followVisibility;
        if (followDirty != 0L) {
            // The follow layout is visible only when liked, collected and not the current user all
            // hold.
            if (!likedAndCollected) {
                showFollow = false;
            }
            if (followDirty != 0L) {
                dirtyFlags |= showFollow ? 512L : 256L;
            }
            followVisibility = showFollow ? 0 : 8;
        } else {
            followVisibility = 0;
        }
        // Each apply block uses the same mask as the step that computed its values, so defaults
        // from skipped branches never reach a view.
        if ((dirtyFlags & 0x24L) != 0L) {
            TextViewBindingAdapter.setText(authorNameTv, nickName);
            authorNameTv.setTextColor(nameColor);
            // The avatar is loaded rounded with radius 16, a default placeholder and the size
            // string passed through as is.
            ViewUtils.loadRoundedImage(authorAvatarView, avatarUrl, avatarPlaceholder, 16.0F, "w_105,h_105");
        }
        if ((dirtyFlags & 0x22L) != 0L) {
            authorNameTv.setVisibility(authorVisibility);
            authorAvatarView.setVisibility(authorVisibility);
            authorTagIv.setVisibility(authorVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(followIv, followIcon);
            ViewBindingAdapter.setBackground(followLayout, followBackground);
        }
        if ((dirtyFlags & 0x21L) != 0L) {
            followIv.setVisibility(followIconVisibility);
            followLoading.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x36L) != 0L) {
            followLayout.setVisibility(followVisibility);
        }
        if ((dirtyFlags & 0x26L) != 0L) {
            modelerIv.setVisibility(modelerVisibility);
            officialIv.setVisibility(officialVisibility);
            vipIv.setVisibility(vipVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            actionIv.setVisibility(actionVisibility);
            actionBgIv.setVisibility(actionVisibility);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object data) {
        // Each known id casts data to its type, which throws for a wrong type, and calls the
        // setter; unknown ids return false.
        if (BR.shared == variableId) {
            Boolean value = (Boolean)data;
            setShared(value);
            return true;
        }
        if (BR.collected == variableId) {
            Boolean value = (Boolean)data;
            setCollected(value);
            return true;
        }
        if (BR.authorInfo == variableId) {
            SimpleUserInfo value = (SimpleUserInfo)data;
            setAuthorInfo(value);
            return true;
        }
        if (BR.followed == variableId) {
            Boolean value = (Boolean)data;
            setFollowed(value);
            return true;
        }
        if (BR.liked == variableId) {
            Boolean value = (Boolean)data;
            setLiked(value);
            return true;
        }
        return false;
    }

    @Override
    public void setFollowed(Boolean followed) {
        this.followed = followed;
        // Every setter follows this pattern: store, set one dirty bit under the lock, notify, then
        // request a rebind.
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.followed);
        super.requestRebind();
    }

    @Override
    public void setLiked(Boolean liked) {
        this.liked = liked;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.liked);
        super.requestRebind();
    }

    @Override
    public void setCollected(Boolean collected) {
        this.collected = collected;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.collected);
        super.requestRebind();
    }

    @Override
    public void setShared(Boolean shared) {
        this.shared = shared;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.shared);
        super.requestRebind();
    }

    @Override
    public void setAuthorInfo(SimpleUserInfo authorInfo) {
        this.authorInfo = authorInfo;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.authorInfo);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bindings stay pending while any dirty bit is set.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in every mask, so the next pass recomputes and applies every view.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    public FollowUserItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 14 slots: tagged views by index, plus the two views with ids at slots
        // 12 and 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, FollowUserItemBinding.sIncludes, FollowUserItemBinding.sViewsWithIds));
    }

    public FollowUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order; slot 0 is the root
        // layout, kept here.
        super(bindingComponent, root, 0, (Layer) bindings[12], (AppCompatTextView) bindings[3], (SixWayShapeView) bindings[1],
                (AppCompatImageView) bindings[9], (ConstraintLayout) bindings[7], (QMUILoadingView) bindings[8],
                (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[13],
                (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[10],
                (AppCompatImageView) bindings[2]);
        // Clearing the binding tags stops these views from being treated as unbound tagged views
        // later.
        this.authorNameTv.setTag(null);
        this.authorAvatarView.setTag(null);
        this.followIv.setTag(null);
        this.followLayout.setTag(null);
        this.followLoading.setTag(null);
        this.modelerIv.setTag(null);
        this.officialIv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.authorTagIv.setTag(null);
        this.actionIv.setTag(null);
        this.actionBgIv.setTag(null);
        this.vipIv.setTag(null);
        this.setRootTag(root);
        // Schedules the first full pass, so every view reflects the initial null variables.
        this.invalidateAll();
    }
}
