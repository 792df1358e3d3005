/*
 * Abstract binding for an author info header: it holds the avatar, name, badge icons, follow
 * controls and action icons, plus five bindable variables for author info and follow, like,
 * collect and share state. The constructor stores only the views; the variables stay null until a
 * subclass's setters assign them.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.weight.SixWayShapeView;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public abstract class UserInfoBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Layer groups the views it references so they can be shown, hidden or transformed together.
     */
    public final Layer authorLayer;
    public final AppCompatImageView followIv;
    public final QMUILoadingView followLoading;
    public final AppCompatImageView modelerIv;
    public final AppCompatImageView officialIv;
    public final AppCompatImageView leftBackIv;
    public final AppCompatImageView authorTagIv;
    public final AppCompatImageView actionIv;
    public final AppCompatImageView actionBgIv;
    public final AppCompatImageView vipIv;
    public final AppCompatTextView authorNameTv;
    public final ConstraintLayout followLayout;
    public final SixWayShapeView authorAvatarView;
    /**
     * The states use boxed Boolean, so each can be null, which differs from false.
     */
    public SimpleUserInfo authorInfo;
    public Boolean followed;
    public Boolean liked;
    public Boolean collected;
    public Boolean shared;

    public abstract void setFollowed(Boolean bool);
    public abstract void setLiked(Boolean bool);

    public abstract void setCollected(Boolean bool);

    public abstract void setShared(Boolean bool);

    public abstract void setAuthorInfo(SimpleUserInfo simpleUserInfo);

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields by it.
     */
    public UserInfoBinding(Object bindingComponent, View root, int localFieldCount, Layer authorLayer, AppCompatTextView authorNameTv, SixWayShapeView authorAvatarView, AppCompatImageView followIv, ConstraintLayout followLayout, QMUILoadingView followLoading, AppCompatImageView modelerIv, AppCompatImageView officialIv, AppCompatImageView leftBackIv, AppCompatImageView authorTagIv, AppCompatImageView actionIv, AppCompatImageView actionBgIv, AppCompatImageView vipIv) {
        super(bindingComponent, root, localFieldCount);
        this.authorLayer = authorLayer;
        this.authorNameTv = authorNameTv;
        this.authorAvatarView = authorAvatarView;
        this.followIv = followIv;
        this.followLayout = followLayout;
        this.followLoading = followLoading;
        this.modelerIv = modelerIv;
        this.officialIv = officialIv;
        this.leftBackIv = leftBackIv;
        this.authorTagIv = authorTagIv;
        this.actionIv = actionIv;
        this.actionBgIv = actionBgIv;
        this.vipIv = vipIv;
    }
}
