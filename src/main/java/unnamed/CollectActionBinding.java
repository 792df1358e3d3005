/*
 * Data binding for a row of collect, like, comment, share and cart views, which also drives an
 * included add-to-cart layout. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose inputs changed. The view model and its like LiveData are observed through registration
 * slots 2 and 1, and slot 0 is the included layout, so changes there also set bits. invalidateAll
 * sets bit 0x800, which every input mask in executeBindings contains, so it forces a full pass.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.adapters.ImageViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.LikeIndex;
import com.rentetia.baselibrary.weight.SVGLikeView;

import kotlin.Pair;

public class CollectActionBinding extends ModelDetailTitleBinding  {

    /**
     * The root (index 0) includes the add-to-cart layout, whose binding is stored at slot 8 of the
     * 14-slot bindings array.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, mapped to slots 9 to 13 so the superclass
     * receives them.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(
            0
            , new String[] {"m_model_layout_add_to_cart"}
            , new int[] {8}
            , new int[] {R.layout.m_model_layout_add_to_cart});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomLeftGuide, 9);
        sViewsWithIds.put(R.id.commentActionFl, 10);
        sViewsWithIds.put(R.id.commentActionIv, 11);
        sViewsWithIds.put(R.id.likeActionFl, 12);
        sViewsWithIds.put(R.id.collectActionFl, 13);
    }
    public final ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root once and fills a 14-slot array; the slot numbers read in the
     * other constructor must match sIncludes and sViewsWithIds.
     */
    public CollectActionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public CollectActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable registration slots: 0 is the included layout, 1 the like
        // LiveData and 2 the view model.
        super(bindingComponent, root, 3
            , (ModelDetailAddToCartLayoutBinding) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.view.View) bindings[12]
            , (com.rentetia.baselibrary.weight.SVGLikeView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // set parent data binding
        setContainedBinding(this.addToCartLayout);
        // Clears the tags that mapBindings used to locate each bound view.
        this.collectIcon.setTag(null);
        this.collectText.setTag(null);
        this.commentText.setTag(null);
        this.likeView.setTag(null);
        this.likeText.setTag(null);
        // set root
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cartContainer.setTag(null);
        this.shareContainer.setTag(null);
        setRootTag(root);
        // Starts with a full invalidation, so the first pending bind sets every view.
        invalidateAll();
    }

    /**
     * Bits of pending change: 0x1 included layout, 0x2 like LiveData, 0x4 view model, 0x8 to 0x200
     * the setters, 0x800 full rebind. Higher bits are added only inside executeBindings, to record
     * which branch each value took. The field starts with every bit set until the constructor's
     * invalidateAll replaces that with 0x800.
     */
    public long mDirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the lock, then asks the included layout, so a
        // pending change in either one reports true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (addToCartLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x800 alone is enough when every input mask in
            // executeBindings contains it.
            mDirtyFlags = 0x800L;
        }
        addToCartLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int flagsRef, Object androidVal, int flagsRenastVal) {
        // flagsRef is the registration slot given to updateRegistration; an unknown slot reports
        // no change.
        switch (flagsRef) {
            case 0 :
                return onChangeAddToCartLayout((ModelDetailAddToCartLayoutBinding) androidVal, flagsRenastVal);
            case 1 :
                return onChangeLikeState((LiveData) androidVal, flagsRenastVal);
            case 2 :
                return onChangeViewModel((ModelDetailViewModel) androidVal, flagsRenastVal);
        }
        return false;
    }
    private boolean onChangeViewModel(ModelDetailViewModel viewModel, int flagsRenastVal) {
        // Only a whole-object change (_all) marks the view model dirty; a change to a single
        // property returns false and causes no rebind.
        if (flagsRenastVal == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAddToCartLayout(ModelDetailAddToCartLayoutBinding binding, int flagsRenastVal) {
        if (flagsRenastVal == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLikeState(LiveData<kotlin.Pair<java.lang.Boolean, java.lang.Integer>> likeState, int flagsRenastVal) {
        if (flagsRenastVal == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        addToCartLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int flagsRef, Object dynamicVals) {
        boolean variableSet = true;
        // Dispatches a generic variable id to its typed setter. An id this layout does not use
        // returns false, and a value of the wrong type throws ClassCastException at the cast.
        if (BindingVariables.showAddToCart == flagsRef) {
            setShowAddToCart((java.lang.Boolean) dynamicVals);
        }
        else if (BindingVariables.collected == flagsRef) {
            setCollected((java.lang.Boolean) dynamicVals);
        }
        else if (BindingVariables.liked == flagsRef) {
            setLiked((java.lang.Boolean) dynamicVals);
        }
        else if (BindingVariables.shareShown == flagsRef) {
            setShareShown((java.lang.Boolean) dynamicVals);
        }
        else if (BindingVariables.cartEnabled == flagsRef) {
            setCartEnabled((java.lang.Boolean) dynamicVals);
        }
        else if (BindingVariables.rootVisible == flagsRef) {
            setRootVisible((java.lang.Boolean) dynamicVals);
        }
        else if (BindingVariables.count == flagsRef) {
            setCount((java.lang.Integer) dynamicVals);
        }
        else if (BindingVariables.viewModel == flagsRef) {
            setViewModel((ModelDetailViewModel) dynamicVals);
        }
        else if (BindingVariables.textValue == flagsRef) {
            setTextValue((java.lang.String) dynamicVals);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowAddToCart(java.lang.Boolean ShowAddToCart) {
        this.mShowAddToCart = ShowAddToCart;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.showAddToCart);
        super.requestRebind();
    }
    @Override
    public void setCollected(java.lang.Boolean Collected) {
        this.mCollected = Collected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.collected);
        super.requestRebind();
    }
    @Override
    public void setCount(java.lang.Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingVariables.count);
        super.requestRebind();
    }
    @Override
    public void setLiked(java.lang.Boolean liked) {
        this.mLiked = liked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.liked);
        super.requestRebind();
    }

    @Override
    public void setShareShown(java.lang.Boolean ShareShown) {
        this.mShareShown = ShareShown;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.shareShown);
        super.requestRebind();
    }
    @Override
    public void setTextValue(java.lang.String TextValue) {
        this.mTextValue = TextValue;
    }
    @Override
    public void setRootVisible(java.lang.Boolean RootVisible) {
        this.mRootVisible = RootVisible;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingVariables.rootVisible);
        super.requestRebind();
    }
    @Override
    public void setCartEnabled(java.lang.Boolean CartEnabled) {
        this.mCartEnabled = CartEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.cartEnabled);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ModelDetailViewModel ViewModel) {
        // Moves observation of slot 2 to the new view model before storing it, so a later _all
        // change on that model sets 0x4.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears the bits in one locked step, so setters called while binding runs
            // set fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        java.lang.Boolean showAddToCart = mShowAddToCart;
        java.lang.Boolean collected = mCollected;
        java.lang.Boolean liked = mLiked;
        java.lang.Boolean shareShown = mShareShown;
        java.lang.Boolean cartEnabled = mCartEnabled;
        java.lang.Boolean rootVisible = mRootVisible;
        java.lang.Integer count = mCount;
        ModelDetailViewModel viewModel = mViewModel;
        // 0x810 means collected changed or a full rebind; the collect icon and label are
        // recomputed only then.
        long collectDirtyFlags = dirtyFlags & 0x810L;
        boolean domesticIcons;
        boolean collectedValue;
        java.lang.String collectLabel;
        if (collectDirtyFlags != 0L) {
            // selects the regular collect icons instead of the _us ones
            domesticIcons = AppConfig.INSTANCE.isDomestic();
            if (collectDirtyFlags != 0L) {
                if (domesticIcons) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // A null collected unboxes to false, which gives the uncollected icon and the
            // action_collect label.
            collectedValue = ViewDataBinding.safeUnbox(collected);
            if ((dirtyFlags & 0x810L) != 0L) {
                dirtyFlags |= collectedValue ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0x20000L) != 0L) {
                if (collectedValue) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x10000L) != 0L) {
                if (collectedValue) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // The label follows collected only, whichever icon set is in use.
            collectLabel = collectedValue ? this.collectText.getResources().getString(R.string.ui_text_collected)
                    : this.collectText.getResources().getString(com.rentetia.baselibrary.R.string.action_collect);
        }
        else {
            collectLabel = null;
            collectedValue = false;
            domesticIcons = false;
        }
        boolean cartEnabledValue;
        int addToCartVisibility;
        // cartEnabled is needed when it, liked (cart container) or shareShown (share container)
        // changed, because both containers are gated by it.
        if ((dirtyFlags & 0x8e0L) != 0L) {
            cartEnabledValue = ViewDataBinding.safeUnbox(cartEnabled);
            if ((dirtyFlags & 0x8a0L) != 0L) {
                if (cartEnabledValue) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x8c0L) != 0L) {
                if (cartEnabledValue) {
                    dirtyFlags |= 0x80000000L;
                }
                else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x880L) != 0L) {
                dirtyFlags |= cartEnabledValue ? 8589934592L : 4294967296L;
            }
            // The included add-to-cart layout is hidden (8) when cartEnabled is true and shown (0)
            // otherwise. Example: a null cartEnabled unboxes to false and gives 0.
            if ((dirtyFlags & 0x880L) != 0L && cartEnabledValue) {
                addToCartVisibility = 8;
            }
            else {
                addToCartVisibility = 0;
            }
        }
        else {
            cartEnabledValue = false;
            addToCartVisibility = 0;
        }
        long rootDirtyFlags = dirtyFlags & 0x900L;
        int rootVisibility;
        // The root is visible only when rootVisible unboxes to true; null hides it (8).
        if (rootDirtyFlags != 0L) {
            boolean rootVisibleValue = ViewDataBinding.safeUnbox(rootVisible);
            if (rootDirtyFlags != 0L) {
                dirtyFlags |= rootVisibleValue ? 134217728L : 67108864L;
            }
            if (!rootVisibleValue) {
                rootVisibility = 8;
            }
            else {
                rootVisibility = 0;
            }
        }
        else {
            rootVisibility = 0;
        }
        long countDirtyFlags = dirtyFlags & 0xa00L;
        int hasLikes = 1;
        int hasComments;
        if (countDirtyFlags != 0L) {
            // Any count above zero shows the formatted count. Zero, a negative count or null falls
            // back to the comment string set further down.
            if (ViewDataBinding.safeUnbox(count) > 0) {
                hasComments = 1;
            }
            else {
                hasComments = 0;
            }
            if (countDirtyFlags != 0L) {
                if (hasComments != 0) {
                    dirtyFlags |= 0x800000000L;
                }
                else {
                    dirtyFlags |= 0x400000000L;
                }
            }
        }
        else {
            hasComments = 0;
        }
        long likeDirtyFlags = dirtyFlags & 0x806L;
        java.lang.Integer likeCount;
        boolean likeStateValue;
        if (likeDirtyFlags != 0L) {
            LiveData likeData;
            if (viewModel != null) {
                likeData = viewModel.getLikeFlow();
            }
            else {
                likeData = null;
            }
            // Registers slot 1 on the current LiveData, or on none, so a new value sets 0x2 and a
            // new view model swaps which LiveData is watched.
            updateLiveDataRegistration(1, likeData);
            Pair likePair;
            if (likeData != null) {
                likePair = (Pair) likeData.getValue();
            }
            else {
                likePair = null;
            }
            java.lang.Boolean likeState;
            if (likePair != null) {
                // The pair holds the liked state first and the like count second; a missing view
                // model, LiveData or value leaves both null, which unbox to false and 0.
                likeState = (java.lang.Boolean) likePair.getFirst();
                likeCount = (java.lang.Integer) likePair.getSecond();
            }
            else {
                likeCount = null;
                likeState = null;
            }
            likeStateValue = ViewDataBinding.safeUnbox(likeState);
            int likeCountValue = ViewDataBinding.safeUnbox(likeCount);
            if (likeDirtyFlags != 0L) {
                if (likeStateValue) {
                    dirtyFlags |= 0x20000000L;
                }
                else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            // hasLikes starts at 1 and drops to 0 for a count of zero or less. Example: Pair(true,
            // 0) shows the text_good label in the liked color.
            if (likeCountValue <= 0) {
                hasLikes = 0;
            }
            dirtyFlags = (dirtyFlags & 0x806L) != 0L ? dirtyFlags | (hasLikes != 0 ? 2097152L : 1048576L) : dirtyFlags;
        }
        else {
            likeStateValue = false;
            likeCount = null;
            hasLikes = 0;
        }
        java.lang.String likeCountText;
        if ((dirtyFlags & 0x200000L) != 0L) {
            likeCountText = ClipboardUtils.formatCountNullable(likeCount);
        }
        else {
            likeCountText = null;
        }
        boolean likedValue;
        // liked is read only when cartEnabled was true (bit 0x8000); otherwise it stays false.
        if ((dirtyFlags & 0x8000L) != 0L) {
            likedValue = ViewDataBinding.safeUnbox(liked);
        }
        else {
            likedValue = false;
        }
        boolean shareShownValue;
        if ((dirtyFlags & 0x80000000L) != 0L) {
            shareShownValue = ViewDataBinding.safeUnbox(shareShown);
        }
        else {
            shareShownValue = false;
        }
        // Each resource id is non-zero only when its branch bit was set, so the later pick by
        // collected or likeState reads one that was resolved.
        int collectDoneIcon = (dirtyFlags & 0x80000L) != 0L ? R.mipmap.ic_collect_done : 0;
        int collectDoneUsIcon = (dirtyFlags & 0x800000L) != 0L ? R.mipmap.ic_collect_us_done : 0;
        int collectIconRes = (dirtyFlags & 0x40000L) != 0L ? R.mipmap.ic_collect : 0;
        int collectUsIcon = (dirtyFlags & 0x400000L) != 0L ? R.mipmap.ic_collect_us : 0;
        int likedColor = (dirtyFlags & 0x20000000L) != 0L ? R.color.c_FF3764 : 0;
        int unlikedColor = (dirtyFlags & 0x10000000L) != 0L ? R.color.dn_666666_999999 : 0;
        java.lang.String commentLabel = (dirtyFlags & 0x800000000L) != 0L ? ClipboardUtils.formatCountNullable(count) : null;
        long cartDirtyFlags = dirtyFlags & 0x8a0L;
        int cartVisibility;
        if (cartDirtyFlags != 0L) {
            // The cart container is shown only when cartEnabled and liked are both true. Example:
            // cartEnabled true and liked false give 8 (gone).
            if (!cartEnabledValue) {
                likedValue = false;
            }
            if (cartDirtyFlags != 0L) {
                dirtyFlags |= likedValue ? 33554432L : 16777216L;
            }
            if (!likedValue) {
                cartVisibility = 8;
            }
            else {
                cartVisibility = 0;
            }
        }
        else {
            cartVisibility = 0;
        }
        Drawable domesticDrawable;
        if ((dirtyFlags & 0x20000L) != 0L) {
            int iconRes = !collectedValue ? collectIconRes : collectDoneIcon;
            // The drawable is loaded from the root view's context, using the resource picked by
            // collected.
            domesticDrawable = ContextCompat.getDrawable(getRoot().getContext(), iconRes);
        }
        else {
            domesticDrawable = null;
        }
        int likeTextColor;
        java.lang.String likeLabel;
        if ((dirtyFlags & 0x806L) != 0L) {
            likeLabel = hasLikes == 0 ? this.likeText.getResources().getString(com.rentetia.baselibrary.R.string.text_good) : likeCountText;
            // Only the color resource that matches likeState was resolved above, so that is the
            // one loaded.
            int colorRes = likeStateValue ? likedColor : unlikedColor;
            likeTextColor = ContextCompat.getColor(getRoot().getContext(), colorRes);
        }
        else {
            likeTextColor = 0;
            likeLabel = null;
        }
        Drawable collectIconDrawable;
        if ((dirtyFlags & 0x10000L) != 0L) {
            int iconRes = collectedValue ? collectDoneUsIcon : collectUsIcon;
            collectIconDrawable = ContextCompat.getDrawable(getRoot().getContext(), iconRes);
        }
        else {
            collectIconDrawable = null;
        }
        // The share container likewise needs both cartEnabled and shareShown true; either one
        // false or null gives 8.
        long shareDirtyFlags = dirtyFlags & 0x8c0L;
        int shareVisibility;
        if (shareDirtyFlags != 0L) {
            if (!cartEnabledValue) {
                shareShownValue = false;
            }
            if (shareDirtyFlags != 0L) {
                dirtyFlags |= shareShownValue ? 137438953472L : 68719476736L;
            }
            shareVisibility = shareShownValue ? 0 : 8;
        }
        else {
            shareVisibility = 0;
        }
        long commentDirtyFlags = dirtyFlags & 0xa00L;
        if (commentDirtyFlags != 0L) {
            // A zero or null count replaces the still-null label with the m_model_text_comment
            // string.
            if (hasComments == 0) {
                commentLabel = this.commentText.getResources().getString(com.rentetia.modulemodel.R.string.m_model_text_comment);
            }
        }
        else {
            commentLabel = null;
        }
        long collectIconDirtyFlags = dirtyFlags & 0x810L;
        if (collectIconDirtyFlags != 0L) {
            // Domestic builds take the drawable from the 0x20000 branch; otherwise the one from
            // the 0x10000 branch is kept.
            if (domesticIcons) {
                collectIconDrawable = domesticDrawable;
            }
        }
        else {
            collectIconDrawable = null;
        }
        // Variables of the included layout are forwarded only when their own inputs changed.
        if ((dirtyFlags & 0x808L) != 0L) {
            this.addToCartLayout.setShowAddToCart(showAddToCart);
        }
        if ((dirtyFlags & 0x804L) != 0L) {
            this.addToCartLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x880L) != 0L) {
            this.addToCartLayout.getRoot().setVisibility(addToCartVisibility);
        }
        if (collectIconDirtyFlags != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.collectIcon, collectIconDrawable);
            TextViewBindingAdapter.setText(this.collectText, collectLabel);
        }
        if (commentDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.commentText, commentLabel);
        }
        if ((dirtyFlags & 0x806L) != 0L) {
            // Like icon, label and color are updated together whenever the view model or its like
            // LiveData changed.
            SVGLikeView.applyLike(this.likeView, likeStateValue, null, LikeIndex.MODEL);
            TextViewBindingAdapter.setText(this.likeText, likeLabel);
            this.likeText.setTextColor(likeTextColor);
        }
        if ((dirtyFlags & 0x900L) != 0L) {
            this.mboundView0.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x8a0L) != 0L) {
            this.cartContainer.setVisibility(cartVisibility);
        }
        if ((dirtyFlags & 0x8c0L) != 0L) {
            this.shareContainer.setVisibility(shareVisibility);
        }
        // Runs the included layout's pending bindings now, so the variables forwarded above take
        // effect in this same pass.
        ViewDataBinding.executeBindingsOn(addToCartLayout);
    }
}
