/*
 * Declares the data-binding base for a group model item layout. The constructor stores every view
 * handed over by the binding framework in a public final field, including four nested bindings for
 * included layouts and a stub proxy for a lazily inflated section. Item state such as the bean,
 * counts, flags and a ModelDetailViewModel is pushed in through nine abstract setters that a
 * concrete subclass implements, and the mutable fields after the views hold that state.
 * getPosition reads one of those fields back.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.banner.BannerViewPager;
import com.rentetia.modulemodel.model.bean.GroupModelItemBean;

public abstract class GroupItemBinding extends ViewDataBinding {
    /**
     * View fields are set once in the constructor; many share a type, such as the
     * AppCompatTextView and FrameLayout fields, so the right one must be picked by name, not by
     * type.
     */
    public final AppCompatImageView leftPanel;
    public final ConstraintLayout boostLayout;
    /**
     * This is a ViewStubProxy rather than a view: the stub's layout exists only after it is
     * inflated, so its root view and binding should be read only once isInflated returns true.
     */
    public final ViewStubProxy boostGuideStub;
    public final LinearLayout header;
    public final View divider;
    public final LinearLayout footer;
    public final FrameLayout badgeContainer;
    public final View separator;
    public final FrameLayout frame;
    public final AppCompatTextView titleText;
    public final View underline;
    public final ConstraintLayout summaryContainer;
    public final AppCompatTextView subtitleText;
    public final AppCompatImageView arrowIcon;
    public final LinearLayout actionRow;
    public final AppCompatTextView statusText;
    /**
     * Nested bindings for included layouts; couponBinding, priceBinding, commentHeaderBinding and
     * descBinding each expose their own views, which live inside this item's hierarchy.
     */
    public final ModelCouponLayoutBinding couponBinding;
    public final AppCompatTextView createTimeTv;
    public final ModelPriceLayoutBinding priceBinding;
    public final LinearLayout downloadLayout;
    public final FrameLayout overlayFrame;
    public final View shadow;
    public final AppCompatImageView thumbnail;
    public final ConstraintLayout imageSearchLayout;
    public final AppCompatTextView price;
    public final ConstraintLayout shareLayout;
    public final AppCompatImageView ivPrice;
    public final AppCompatTextView ownedStatus;
    public final AppCompatTextView detailText;
    public final RecyclerView recyclerList;
    public final ConstraintLayout exclusiveLayout;
    public final AppCompatImageView tagIcon;
    public final AppCompatTextView tagText;
    public final ItemBindingBase commentHeaderBinding;
    public final ModelDescLayoutBinding descBinding;
    public final AppCompatImageView countIconIv;
    public final AppCompatTextView downloadCountTv;
    public final LinearLayout rightContainer;
    public final ConstraintLayout modelInfoLayout;
    public final AppCompatTextView modelNameTv;
    public final FrameLayout startFrame;
    public final FrameLayout endFrame;
    public final AppCompatTextView categoryTv;
    public final AppCompatImageView viewCountIv;
    public final AppCompatTextView viewCountTv;
    public final AppCompatTextView coverIndexTv;
    public final ConstraintLayout footerPanel;
    public final FrameLayout view;
    public final AppCompatImageView footerIcon;
    public final ConstraintLayout topicLayout;
    public final View footerDivider;
    public final AppCompatTextView footerText;
    public final BannerViewPager mBanner;
    /**
     * State fields are boxed and start as null, so readers must handle null instead of assuming
     * zero or false.
     */
    public Integer defaultCount;
    public Integer pageNumber;
    public Boolean checkedState;
    public GroupModelItemBean groupItem;
    public String searchKeyword;
    public Integer rank;
    public Boolean offsetFlag;
    public Boolean isPremium;
    public ModelDetailViewModel viewModel;

    /**
     * Arguments are positional and stored without null checks; because many parameters share a
     * type, a swapped argument compiles but binds the wrong view, so any addition must keep each
     * caller's order aligned with this signature.
     */
    public GroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView leftPanel, ConstraintLayout boostLayout, ViewStubProxy boostGuideStub, LinearLayout header, View divider, LinearLayout footer, FrameLayout badgeContainer, View separator, FrameLayout frame, AppCompatTextView titleText, View underline, ConstraintLayout summaryContainer, AppCompatTextView subtitleText, AppCompatImageView arrowIcon, LinearLayout actionRow, AppCompatTextView statusText, ModelCouponLayoutBinding couponBinding, AppCompatTextView createTimeTv, ModelPriceLayoutBinding priceBinding, LinearLayout downloadLayout, FrameLayout overlayFrame, View shadow, AppCompatImageView thumbnail, ConstraintLayout imageSearchLayout, AppCompatTextView price, ConstraintLayout shareLayout, AppCompatImageView ivPrice, AppCompatTextView ownedStatus, AppCompatTextView detailText, RecyclerView recyclerList, ConstraintLayout exclusiveLayout, AppCompatImageView tagIcon, AppCompatTextView tagText, ItemBindingBase commentHeaderBinding, ModelDescLayoutBinding descBinding, AppCompatImageView countIconIv, AppCompatTextView downloadCountTv, LinearLayout rightContainer, ConstraintLayout modelInfoLayout, AppCompatTextView modelNameTv, FrameLayout startFrame, FrameLayout endFrame, AppCompatTextView categoryTv, AppCompatImageView viewCountIv, AppCompatTextView viewCountTv, AppCompatTextView coverIndexTv, ConstraintLayout footerPanel, FrameLayout view, AppCompatImageView footerIcon, ConstraintLayout topicLayout, View footerDivider, AppCompatTextView footerText, BannerViewPager mBanner) {
        // The base constructor receives the binding component, root view and observable local
        // field count before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftPanel = leftPanel;
        this.boostLayout = boostLayout;
        this.boostGuideStub = boostGuideStub;
        this.header = header;
        this.divider = divider;
        this.footer = footer;
        this.badgeContainer = badgeContainer;
        this.separator = separator;
        this.frame = frame;
        this.titleText = titleText;
        this.underline = underline;
        this.summaryContainer = summaryContainer;
        this.subtitleText = subtitleText;
        this.arrowIcon = arrowIcon;
        this.actionRow = actionRow;
        this.statusText = statusText;
        this.couponBinding = couponBinding;
        this.createTimeTv = createTimeTv;
        this.priceBinding = priceBinding;
        this.downloadLayout = downloadLayout;
        this.overlayFrame = overlayFrame;
        this.shadow = shadow;
        this.thumbnail = thumbnail;
        this.imageSearchLayout = imageSearchLayout;
        this.price = price;
        this.shareLayout = shareLayout;
        this.ivPrice = ivPrice;
        this.ownedStatus = ownedStatus;
        this.detailText = detailText;
        this.recyclerList = recyclerList;
        this.exclusiveLayout = exclusiveLayout;
        this.tagIcon = tagIcon;
        this.tagText = tagText;
        this.commentHeaderBinding = commentHeaderBinding;
        this.descBinding = descBinding;
        this.countIconIv = countIconIv;
        this.downloadCountTv = downloadCountTv;
        this.rightContainer = rightContainer;
        this.modelInfoLayout = modelInfoLayout;
        this.modelNameTv = modelNameTv;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.categoryTv = categoryTv;
        this.viewCountIv = viewCountIv;
        this.viewCountTv = viewCountTv;
        this.coverIndexTv = coverIndexTv;
        this.footerPanel = footerPanel;
        this.view = view;
        this.footerIcon = footerIcon;
        this.topicLayout = topicLayout;
        this.footerDivider = footerDivider;
        this.footerText = footerText;
        this.mBanner = mBanner;
    }

    /**
     * Each setter takes a boxed value that may be null; the concrete subclass decides which state
     * field it writes and which views it refreshes.
     */
    public abstract void setChecked(Boolean checked);

    /**
     * Count setters take Integer, so null is a distinct value from zero.
     */
    public abstract void setSelectedCount(Integer selectedCount);

    public abstract void setMaxCount(Integer maxCount);

    public abstract void setTitle(String title);

    /**
     * Nothing in this class links setPosition to pageNumber, which is the field getPosition
     * returns.
     */
    public abstract void setPosition(Integer position);

    public abstract void setExpanded(Boolean expanded);

    /**
     * Supplies the ModelDetailViewModel that the concrete binding reads; its use is defined there.
     */
    public abstract void setViewModel(ModelDetailViewModel viewModel);

    /**
     * setEnabled and setExpanded take Boolean, so null is a third state besides true and false.
     */
    public abstract void setEnabled(Boolean enabled);

    /**
     * Supplies the GroupModelItemBean for this row; the concrete subclass defines how it maps onto
     * views.
     */
    public abstract void setGroupItem(GroupModelItemBean item);

    /**
     * Returns pageNumber, which stays null until subclass code assigns it.
     */
    public Integer getPosition() {
        return pageNumber;
    }
}
