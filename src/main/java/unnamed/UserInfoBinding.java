package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.account.model.SimpleUserInfo;
import com.rentetia.baselibrary.weight.SixWayShapeView;
import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * Abstract layout binding; the views are fixed at construction, while the boxed Boolean fields can
 * also hold null besides true and false.
 */
public abstract class UserInfoBinding extends androidx.databinding.ViewDataBinding {
    public final Layer layer;
    public final AppCompatImageView avatarImage;
    public final QMUILoadingView loadingView;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    public final AppCompatImageView imageView5;
    public final AppCompatImageView imageView6;
    public final AppCompatImageView imageView7;
    public final AppCompatTextView titleText;
    public final ConstraintLayout rootLayout;
    public final SixWayShapeView sixWayShape;
    public SimpleUserInfo authorInfo;
    public Boolean followed;
    public Boolean liked;
    public Boolean collected;
    public Boolean shared;

    /**
     * Each setter is left to the subclass and takes a boxed value, so null must be handled there.
     */
    public abstract void setFollowed(Boolean bool);
    public abstract void setLiked(Boolean bool);

    public abstract void setCollected(Boolean bool);

    public abstract void setShared(Boolean bool);

    public abstract void setAuthorInfo(SimpleUserInfo simpleUserInfo);

    /**
     * Parameter order differs from field declaration order, so callers must pass views
     * positionally exactly as listed; localFieldCount goes straight to the superclass.
     */
    public UserInfoBinding(Object bindingComponent, View root, int localFieldCount, Layer layer, AppCompatTextView titleText, SixWayShapeView sixWayShape, AppCompatImageView avatarImage, ConstraintLayout rootLayout, QMUILoadingView loadingView, AppCompatImageView imageView1, AppCompatImageView imageView2, AppCompatImageView imageView3, AppCompatImageView imageView4, AppCompatImageView imageView5, AppCompatImageView imageView6, AppCompatImageView imageView7) {
        super(bindingComponent, root, localFieldCount);
        this.layer = layer;
        this.titleText = titleText;
        this.sixWayShape = sixWayShape;
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.loadingView = loadingView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
    }
}
