package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.banner.BannerViewPager;
import com.rentetia.modulemodel.model.bean.GroupModelItemBean;

/**
 * Data-binding base for a group item row. Every view field is final and assigned once in the
 * constructor. The boxed layout variables below stay null until something assigns them.
 */
public abstract class GroupItemBinding extends ViewDataBinding {
    public final AppCompatImageView leftPanel;
    public final ConstraintLayout container;
    public final GroupContentLayoutBinding content;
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
    public final ModelCouponLayoutBinding viewStubCoupon;
    public final AppCompatTextView name;
    public final ModelPriceLayoutBinding viewStubVipFirst;
    public final LinearLayout bottomRow;
    public final FrameLayout overlayFrame;
    public final View shadow;
    public final AppCompatImageView thumbnail;
    public final ConstraintLayout leftContainer;
    public final AppCompatTextView price;
    public final ConstraintLayout rightPanel;
    public final AppCompatImageView ivPrice;
    public final AppCompatTextView ownedStatus;
    public final AppCompatTextView detailText;
    public final RecyclerView recyclerList;
    public final ConstraintLayout tagLayout;
    public final AppCompatImageView tagIcon;
    public final AppCompatTextView tagText;
    public final ItemBindingBase tagAdapter;
    public final ModelDescLayoutBinding tagHelper;
    public final AppCompatImageView ivDetail;
    public final AppCompatTextView tvDetail;
    public final LinearLayout rightContainer;
    public final ConstraintLayout statusPanel;
    public final AppCompatTextView countText;
    public final FrameLayout startFrame;
    public final FrameLayout endFrame;
    public final AppCompatTextView hintText;
    public final AppCompatImageView hintIcon;
    public final AppCompatTextView moreText;
    public final AppCompatTextView moreLabel;
    public final ConstraintLayout footerPanel;
    public final FrameLayout view;
    public final AppCompatImageView footerIcon;
    public final ConstraintLayout footerLayout;
    public final View footerDivider;
    public final AppCompatTextView footerText;
    public final BannerViewPager mBanner;
    /**
     * The layout variables are boxed types, so null is a legal value. Check for null before
     * unboxing maxCount, position, selectedCount, checked, enabled or expanded.
     */
    public Integer maxCount;
    public Integer position;
    public Boolean checked;
    public GroupModelItemBean item;
    public String title;
    public Integer selectedCount;
    public Boolean enabled;
    public Boolean expanded;
    public ModelDetailViewModel viewModel;

    /**
     * Arguments are assigned to fields strictly by position. Many parameters share a type (View,
     * FrameLayout, AppCompatTextView), so passing two in the wrong order still compiles but
     * silently binds the wrong widgets.
     */
    public GroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView leftPanel, ConstraintLayout container, GroupContentLayoutBinding content, LinearLayout header, View divider, LinearLayout footer, FrameLayout badgeContainer, View separator, FrameLayout frame, AppCompatTextView titleText, View underline, ConstraintLayout summaryContainer, AppCompatTextView subtitleText, AppCompatImageView arrowIcon, LinearLayout actionRow, AppCompatTextView statusText, ModelCouponLayoutBinding viewStubCoupon, AppCompatTextView name, ModelPriceLayoutBinding viewStubVipFirst, LinearLayout bottomRow, FrameLayout overlayFrame, View shadow, AppCompatImageView thumbnail, ConstraintLayout leftContainer, AppCompatTextView price, ConstraintLayout rightPanel, AppCompatImageView ivPrice, AppCompatTextView ownedStatus, AppCompatTextView detailText, RecyclerView recyclerList, ConstraintLayout tagLayout, AppCompatImageView tagIcon, AppCompatTextView tagText, ItemBindingBase tagAdapter, ModelDescLayoutBinding tagHelper, AppCompatImageView ivDetail, AppCompatTextView tvDetail, LinearLayout rightContainer, ConstraintLayout statusPanel, AppCompatTextView countText, FrameLayout startFrame, FrameLayout endFrame, AppCompatTextView hintText, AppCompatImageView hintIcon, AppCompatTextView moreText, AppCompatTextView moreLabel, ConstraintLayout footerPanel, FrameLayout view, AppCompatImageView footerIcon, ConstraintLayout footerLayout, View footerDivider, AppCompatTextView footerText, BannerViewPager mBanner) {
        // The base class receives the root view and the observable field count before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftPanel = leftPanel;
        this.container = container;
        this.content = content;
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
        this.viewStubCoupon = viewStubCoupon;
        this.name = name;
        this.viewStubVipFirst = viewStubVipFirst;
        this.bottomRow = bottomRow;
        this.overlayFrame = overlayFrame;
        this.shadow = shadow;
        this.thumbnail = thumbnail;
        this.leftContainer = leftContainer;
        this.price = price;
        this.rightPanel = rightPanel;
        this.ivPrice = ivPrice;
        this.ownedStatus = ownedStatus;
        this.detailText = detailText;
        this.recyclerList = recyclerList;
        this.tagLayout = tagLayout;
        this.tagIcon = tagIcon;
        this.tagText = tagText;
        this.tagAdapter = tagAdapter;
        this.tagHelper = tagHelper;
        this.ivDetail = ivDetail;
        this.tvDetail = tvDetail;
        this.rightContainer = rightContainer;
        this.statusPanel = statusPanel;
        this.countText = countText;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.hintText = hintText;
        this.hintIcon = hintIcon;
        this.moreText = moreText;
        this.moreLabel = moreLabel;
        this.footerPanel = footerPanel;
        this.view = view;
        this.footerIcon = footerIcon;
        this.footerLayout = footerLayout;
        this.footerDivider = footerDivider;
        this.footerText = footerText;
        this.mBanner = mBanner;
    }

    /**
     * These setters are abstract, so each concrete binding decides how a new value reaches the
     * views.
     */
    public abstract void setChecked(Boolean checked);

    public abstract void setSelectedCount(Integer selectedCount);

    public abstract void setMaxCount(Integer maxCount);

    public abstract void setTitle(String title);

    public abstract void setPosition(Integer position);

    public abstract void setExpanded(Boolean expanded);

    public abstract void setViewModel(ModelDetailViewModel viewModel);

    public abstract void setEnabled(Boolean enabled);

    /**
     * This setter's name differs from its field; it corresponds to the item field.
     */
    public abstract void setGroupItem(GroupModelItemBean item);

    /**
     * Returns whatever position currently holds, which is null unless something has assigned it.
     */
    public Integer getPosition() {
        return position;
    }
}
