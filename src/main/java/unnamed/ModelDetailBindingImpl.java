/*
 * Binds a model detail screen's views to a GroupModelItemBean, a ModelDetailViewModel and several
 * scalar variables, and passes parts of that state on to four included layouts. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, derives texts, icons and visibilities, and writes only the views whose inputs
 * changed. It then runs the included bindings. Observed sources sit in numbered slots: the item,
 * the view model, two LiveData values from the view model, and the included bindings;
 * onFieldChange maps a change in a slot back to its bit, and invalidateAll marks everything for
 * the next pass.
 */
package unnamed;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.model.bean.RatingBean;
import com.rentetia.baselibrary.weight.banner.BannerViewPager;
import com.rentetia.model.bean.ModeCoverInfo;
import com.rentetia.modulemodel.model.bean.GroupModelItemBean;
import com.rentetia.modulemodel.model.bean.TopicInfoBean;

import java.util.List;

/**
 * Extends GroupItemBinding, which holds most view references and the bound variable fields such as
 * checkedState and groupItem. This class adds seven views the superclass does not receive and the
 * dirty-bit bookkeeping.
 */
public class ModelDetailBindingImpl extends GroupItemBinding {

    /**
     * Include table for mapBindings: for parent views 1 and 2 it names the included layouts and
     * the binding indexes, 22 to 25, that their bindings occupy.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indexes 26 to 59 for views that carry an id but receive no bound
     * values here; mapBindings uses it to place those views in the bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Views taken from the bindings array at indexes 0, 1, 15, 17, 18, 19 and 21; the constructor
     * assigns each one and clears its tag.
     */
    public final NestedScrollView nestedScroll;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView boostCountTv;
    public final AppCompatTextView boostButtonTv;
    public final Space topSpace;
    public final Space bottomSpace;
    public final AppCompatTextView thematicTitleTv;
    /**
     * Bit set of pending work. Setters, field callbacks and invalidateAll OR bits in under the
     * instance lock, and executeBindings reads and clears it. Bits up to 0x10000 are inputs;
     * larger bits appear only on the local copy inside executeBindings, where they record which
     * branch a derived value took.
     */
    public long mDirtyFlags;

    static {
        // Sixty slots, one per indexed view, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(60);
        // The comment header layout is included inside view 1, and its binding lands at index 25.
        sIncludes.setIncludes(1, new String[]{"m_model_layout_model_comment_header"}, new int[]{25}, new int[]{com.rentetia.modulemodel.R.layout.m_model_layout_model_comment_header});
        // Price, coupon and description layouts are included inside view 2 at indexes 22, 23 and
        // 24.
        sIncludes.setIncludes(2, new String[]{"m_model_detail_price_layout", "m_model_detail_coupon_layout", "m_model_layout_model_desc"}, new int[]{22, 23, 24}, new int[]{com.rentetia.modulemodel.R.layout.m_model_detail_price_layout, com.rentetia.modulemodel.R.layout.m_model_detail_coupon_layout, com.rentetia.modulemodel.R.layout.m_model_layout_model_desc});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.viewPager, 26);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_devices_tv_hint1, 27);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_devices_textview111, 28);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_devices_imageview21, 29);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.aiIV, 30);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.imageSearchModelTv, 31);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.iconExclusive, 32);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.boostedLl, 33);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.rankView, 34);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_tv_rank, 35);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_rank_icon, 36);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_chip_group, 37);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.boostTopBg, 38);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.boostLl, 39);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.copyrightCl, 40);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.copyrightTitle, 41);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.copyrightIv, 42);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.copyrightLl, 43);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.copyrightDescTv, 44);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.topicTitleTv, 45);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.topicArrowIv, 46);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.boostGuideViewStub, 47);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.topicSpace, 48);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.childModelContainLayout, 49);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.childSpace, 50);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.examplePostFl, 51);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.exampleSpace, 52);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelInfoCommentFl, 53);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.commentFl, 54);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.commentMoreTv, 55);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.commentSpace, 56);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelSourceFl, 57);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelRemixesFl, 58);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.recommendLayout, 59);
    }

    /**
     * Inflation entry point. mapBindings walks root once and fills a 60-element array with the
     * indexed views, the included bindings and the id-mapped views, then hands the array to the
     * main constructor.
     */
    public ModelDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 8 as the number of observable slots, matching cases 0 to 7 in onFieldChange, and
     * casts each array entry to the type the superclass expects. Index 47 is a ViewStub and is
     * wrapped in a ViewStubProxy so its layout can be inflated later.
     */
    public ModelDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
                , (AppCompatImageView) bindings[30]
                , (ConstraintLayout) bindings[16]
                , new ViewStubProxy((ViewStub) bindings[47])
                , (LinearLayout) bindings[39]
                , (View) bindings[38]
                , (LinearLayout) bindings[33]
                , (FrameLayout) bindings[49]
                , (View) bindings[50]
                , (FrameLayout) bindings[54]
                , (AppCompatTextView) bindings[55]
                , (View) bindings[56]
                , (ConstraintLayout) bindings[40]
                , (AppCompatTextView) bindings[44]
                , (AppCompatImageView) bindings[42]
                , (LinearLayout) bindings[43]
                , (AppCompatTextView) bindings[41]
                , (ModelCouponLayoutBinding) bindings[23]
                , (AppCompatTextView) bindings[9]
                , (ModelPriceLayoutBinding) bindings[22]
                , (LinearLayout) bindings[12]
                , (FrameLayout) bindings[51]
                , (View) bindings[52]
                , (AppCompatImageView) bindings[32]
                , (ConstraintLayout) bindings[4]
                , (AppCompatTextView) bindings[31]
                , (ConstraintLayout) bindings[3]
                , (AppCompatImageView) bindings[29]
                , (AppCompatTextView) bindings[28]
                , (AppCompatTextView) bindings[27]
                , (RecyclerView) bindings[37]
                , (ConstraintLayout) bindings[7]
                , (AppCompatImageView) bindings[36]
                , (AppCompatTextView) bindings[35]
                , (ItemBindingBase) bindings[25]
                , (ModelDescLayoutBinding) bindings[24]
                , (AppCompatImageView) bindings[13]
                , (AppCompatTextView) bindings[14]
                , (LinearLayout) bindings[53]
                , (ConstraintLayout) bindings[2]
                , (AppCompatTextView) bindings[6]
                , (FrameLayout) bindings[58]
                , (FrameLayout) bindings[57]
                , (AppCompatTextView) bindings[8]
                , (AppCompatImageView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[5]
                , (ConstraintLayout) bindings[34]
                , (FrameLayout) bindings[59]
                , (AppCompatImageView) bindings[46]
                , (ConstraintLayout) bindings[20]
                , (View) bindings[48]
                , (AppCompatTextView) bindings[45]
                , (BannerViewPager) bindings[26]);
        // All bits are set so nothing counts as clean before the first pass; invalidateAll at the
        // end replaces this with the full-refresh bit.
        this.mDirtyFlags = -1L;
        this.boostLayout.setTag(null);
        // Ties the stub's future binding to this one; executeBindings runs that binding only when
        // getBinding returns non-null.
        this.boostGuideStub.setContainingBinding(this);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.couponBinding);
        this.createTimeTv.setTag(null);
        setContainedBinding(this.priceBinding);
        this.downloadLayout.setTag(null);
        this.imageSearchLayout.setTag(null);
        this.shareLayout.setTag(null);
        this.exclusiveLayout.setTag(null);
        this.nestedScroll = (NestedScrollView) bindings[0];
        this.nestedScroll.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.boostCountTv = (AppCompatTextView) bindings[15];
        this.boostCountTv.setTag(null);
        this.boostButtonTv = (AppCompatTextView) bindings[17];
        this.boostButtonTv.setTag(null);
        this.topSpace = (Space) bindings[18];
        this.topSpace.setTag(null);
        this.bottomSpace = (Space) bindings[19];
        this.bottomSpace.setTag(null);
        this.thematicTitleTv = (AppCompatTextView) bindings[21];
        this.thematicTitleTv.setTag(null);
        setContainedBinding(this.commentHeaderBinding);
        setContainedBinding(this.descBinding);
        this.countIconIv.setTag(null);
        this.downloadCountTv.setTag(null);
        this.modelInfoLayout.setTag(null);
        this.modelNameTv.setTag(null);
        this.categoryTv.setTag(null);
        this.viewCountIv.setTag(null);
        this.viewCountTv.setTag(null);
        this.coverIndexTv.setTag(null);
        this.topicLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    /**
     * Dispatches a BR variable id to its setter. The setter names differ from the ids (rank goes
     * to setSelectedCount, searchKeyword to setTitle), but each setter writes the field named by
     * its id. An object of the wrong type fails in the cast with ClassCastException. Unknown ids
     * return false, so callers can tell the variable does not belong here.
     */
    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        if (BR.pageNumber == variableId) {
            setPosition((Integer) object);
        } else if (BR.groupItem == variableId) {
            setGroupItem((GroupModelItemBean) object);
        } else if (BR.rank == variableId) {
            setSelectedCount((Integer) object);
        } else if (BR.searchKeyword == variableId) {
            setTitle((String) object);
        } else if (BR.checkedState == variableId) {
            setChecked((Boolean) object);
        } else if (BR.isPremium == variableId) {
            setExpanded((Boolean) object);
        } else if (BR.offsetFlag == variableId) {
            setEnabled((Boolean) object);
        } else if (BR.defaultCount == variableId) {
            setMaxCount((Integer) object);
        } else if (BR.viewModel == variableId) {
            setViewModel((ModelDetailViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each scalar setter keeps the same order: store the field, OR its bit under the lock, notify
     * observers of the variable, then requestRebind so the change is applied in a later pass.
     * checkedState uses bit 0x800, and only the price binding's checked value depends on it.
     */
    @Override
    public void setChecked(Boolean checked) {
        this.checkedState = checked;
        synchronized(this) {
            this.mDirtyFlags |= 0x800L;
        }
        this.notifyPropertyChanged(BR.checkedState);
        super.requestRebind();
    }

    /**
     * rank is stored under bit 0x200 and ends up only as the comment header's reply count.
     */
    @Override
    public void setSelectedCount(Integer selectedCount) {
        this.rank = selectedCount;
        synchronized(this) {
            this.mDirtyFlags |= 0x200L;
        }
        this.notifyPropertyChanged(BR.rank);
        super.requestRebind();
    }

    /**
     * defaultCount uses bit 0x4000, which drives only the coupon layout's visibility.
     */
    @Override
    public void setMaxCount(Integer maxCount) {
        this.defaultCount = maxCount;
        synchronized(this) {
            this.mDirtyFlags |= 0x4000L;
        }
        this.notifyPropertyChanged(BR.defaultCount);
        super.requestRebind();
    }

    /**
     * searchKeyword under bit 0x400 feeds only the comment header's reply content.
     */
    @Override
    public void setTitle(String title) {
        this.searchKeyword = title;
        synchronized(this) {
            this.mDirtyFlags |= 0x400L;
        }
        this.notifyPropertyChanged(BR.searchKeyword);
        super.requestRebind();
    }

    /**
     * pageNumber under bit 0x100 becomes the prefix of the cover index text, such as 2/ in 2/4.
     */
    @Override
    public void setPosition(Integer position) {
        this.pageNumber = position;
        synchronized(this) {
            this.mDirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(BR.pageNumber);
        super.requestRebind();
    }

    /**
     * isPremium under bit 0x1000 is read for the image search layout, which also needs at least
     * one cover.
     */
    @Override
    public void setExpanded(Boolean expanded) {
        this.isPremium = expanded;
        synchronized(this) {
            this.mDirtyFlags |= 0x1000L;
        }
        this.notifyPropertyChanged(BR.isPremium);
        super.requestRebind();
    }

    /**
     * updateRegistration in slot 6 observes the new view model in place of the previous one; its
     * changes come back through onChangeViewModel. Bit 0x40 reruns the LiveData lookups for the
     * boosted and owner state values and rebinds the view model into the price and comment header
     * layouts.
     */
    @Override
    public void setViewModel(ModelDetailViewModel viewModel) {
        updateRegistration(6
                , viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * offsetFlag under bit 0x2000 is forwarded only to the price binding's enabled state.
     */
    @Override
    public void setEnabled(Boolean enabled) {
        this.offsetFlag = enabled;
        synchronized(this) {
            this.mDirtyFlags |= 0x2000L;
        }
        this.notifyPropertyChanged(BR.offsetFlag);
        super.requestRebind();
    }

    /**
     * Registered in slot 1, so observable changes on the item reach onChangeGroupItem. Bit 0x2 is
     * the widest input: nearly every view derived from the item is recomputed when it is set.
     */
    @Override
    public void setGroupItem(GroupModelItemBean groupItem) {
        updateRegistration(1
                , groupItem);
        this.groupItem = groupItem;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.groupItem);
        super.requestRebind();
    }

    // Each bit of the dirty flags marks a variable or a derived value whose views must be rebound.
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset under the lock. A setter called during this pass
        // therefore marks the field again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Variables are read into locals once, so one pass works on a single set of values.
        Integer pageNumber = this.pageNumber;
        GroupModelItemBean groupItem = this.groupItem;
        Integer rank = this.rank;
        String searchKeyword = this.searchKeyword;
        Boolean checkedState = this.checkedState;
        Boolean isPremium = this.isPremium;
        Boolean offsetFlag = this.offsetFlag;
        Integer defaultCount = this.defaultCount;
        ModelDetailViewModel viewModel = this.viewModel;
        // Stays null. It is the label chosen when the item bits are clean, and in that case the
        // download text is not written.
        String missingDownloadText = null;
        // Computed when the page number, the item or a full refresh changed; a page number of 2
        // gives 2/.
        String pagePrefix = (dirtyFlags & 0x10102L) != 0L ? pageNumber + "/" : null;
        boolean share;
        boolean pay;
        long pv;
        String createTimeText;
        int priceVisibility;
        int topicVisibility;
        int boostCount;
        int hasBoostCount;
        int hasCovers;
        boolean introductionEmpty;
        int noTopicVisibility;
        int exclusiveVisibility;
        int hasPv;
        RatingBean rating;
        String coverIndexText;
        String introduction;
        String thematicName;
        int coverIndexVisibility;
        String categoryStr;
        String name;
        int pvVisibility;
        // This block covers every value derived from groupItem. 0x19152 joins the item, boost
        // count, page number, isPremium, owner state and view model bits with the full-refresh
        // bit.
        if ((0x19152L & dirtyFlags) != 0L) {
            long groupItemDirty = dirtyFlags & 0x10002L;
            if (groupItemDirty != 0L) {
                TopicInfoBean thematicInfo;
                boolean paid;
                boolean exclusive;
                long createTime;
                // A null item yields nulls, zeros and false, so the texts go empty and the
                // visibilities below follow from those defaults; for example, the price is hidden
                // and the no-topic layout applies.
                if (groupItem != null) {
                    thematicInfo = groupItem.getThematicInfo();
                    categoryStr = groupItem.getCategoryStr();
                    share = groupItem.getShare();
                    createTime = groupItem.getCreateTime();
                    pay = groupItem.isPay();
                    name = groupItem.getName();
                    paid = groupItem.isPay();
                    pv = groupItem.getPv();
                    rating = groupItem.getRating();
                    exclusive = groupItem.isExclusive();
                } else {
                    thematicInfo = null;
                    categoryStr = null;
                    name = null;
                    rating = null;
                    createTime = 0L;
                    pv = 0L;
                    share = false;
                    pay = false;
                    paid = false;
                    exclusive = false;
                }
                // The share and pay branches are recorded as extra bits on the local copy. The
                // later lookups of status, payment count, download count and the two count icons
                // run only when their branch bit is present, so values the chosen branch never
                // uses are not fetched.
                if (groupItemDirty != 0L) {
                    if (share) {
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                if ((dirtyFlags & 0x10002L) != 0L) {
                    if (pay) {
                        dirtyFlags |= 0x400000000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                    }
                }
                if ((dirtyFlags & 0x10000010002L) != 0L) {
                    if (pay) {
                        dirtyFlags |= 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
                if ((dirtyFlags & 0x10002L) != 0L) {
                    dirtyFlags |= paid ? 268435456L : 134217728L;
                }
                if ((dirtyFlags & 0x10002L) != 0L) {
                    dirtyFlags |= exclusive ? 1048576L : 524288L;
                }
                int noTopic;
                // noTopic and hasTopic are complements taken from one null check. The topic layout
                // and top space follow hasTopic, while the bottom space shows only when there is
                // no topic.
                if (thematicInfo == null) {
                    noTopic = 1;
                } else {
                    noTopic = 0;
                }
                int hasTopic;
                if (thematicInfo != null) {
                    hasTopic = 1;
                } else {
                    hasTopic = 0;
                }
                // formatTime receives 0 when there is no item; the text it returns for that value
                // depends on TimeFormatUtils.
                createTimeText = TimeFormatUtils.INSTANCE.formatTime(getRoot().getContext(), createTime);
                // Android visibility codes: 0 is VISIBLE and 8 is GONE. The price layout is shown
                // only for paid items.
                priceVisibility = paid ? 0 : 8;
                // The view count shows only for a strictly positive pv; zero or a negative value
                // hides both the icon and the count.
                if (pv > 0L) {
                    hasPv = 1;
                } else {
                    hasPv = 0;
                }
                if (exclusive) {
                    exclusiveVisibility = 0;
                } else {
                    exclusiveVisibility = 8;
                }
                if ((dirtyFlags & 0x10002L) != 0L) {
                    dirtyFlags |= noTopic != 0 ? 72057594037927936L : 36028797018963968L;
                }
                if ((dirtyFlags & 0x10002L) != 0L) {
                    dirtyFlags |= hasTopic != 0 ? 17592186044416L : 8796093022208L;
                }
                if ((dirtyFlags & 0x10002L) != 0L) {
                    dirtyFlags |= hasPv != 0 ? 1090519040L : 545259520L;
                }
                thematicName = thematicInfo != null ? thematicInfo.getThematicName() : null;
                if (noTopic != 0) {
                    topicVisibility = 8;
                } else {
                    topicVisibility = 0;
                }
                if (hasTopic != 0) {
                    noTopicVisibility = 8;
                } else {
                    noTopicVisibility = 0;
                }
                if (hasPv != 0) {
                    pvVisibility = 0;
                } else {
                    pvVisibility = 8;
                }
            } else {
                // The item bits are clean, so these defaults are never written; the setters that
                // would use them are gated by the same mask.
                createTimeText = null;
                thematicName = null;
                categoryStr = null;
                name = null;
                rating = null;
                pv = 0L;
                topicVisibility = 0;
                priceVisibility = 0;
                hasPv = 0;
                share = false;
                pay = false;
                exclusiveVisibility = 0;
                noTopicVisibility = 0;
                pvVisibility = 0;
            }
            // The boost count is also recomputed on bit 0x8000 alone, which onChangeGroupItem sets
            // when only BR.boostCount changes. That update therefore avoids a full item rebind.
            long boostDirty = dirtyFlags & 0x18002L;
            if (boostDirty != 0L) {
                if (groupItem != null) {
                    boostCount = groupItem.getBoostCount();
                } else {
                    boostCount = 0;
                }
                // A count of 0 or less takes the branch that leaves the label empty. A positive
                // count sets the bit that lets its formatted text be computed.
                if (boostCount > 0) {
                    hasBoostCount = 1;
                } else {
                    hasBoostCount = 0;
                }
                if (boostDirty != 0L) {
                    if (hasBoostCount != 0) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            } else {
                boostCount = 0;
                hasBoostCount = 0;
            }
            // Cover data is needed by the index text, which also changes with the page number, and
            // by the image search visibility, which also changes with isPremium.
            if ((dirtyFlags & 0x11102L) != 0L) {
                List<ModeCoverInfo> covers;
                List<ModeCoverInfo> appCovers;
                if (groupItem != null) {
                    covers = groupItem.getCovers();
                    appCovers = groupItem.getAppCovers();
                } else {
                    covers = null;
                    appCovers = null;
                }
                // Both cover lists count, and a null list counts as 0. With 3 covers, 1 app cover
                // and page 2, the text is 2/4.
                int coverCount = (covers != null ? covers.size() : 0) + (appCovers != null ? appCovers.size() : 0);
                coverIndexText = (dirtyFlags & 0x10102L) != 0L ? pagePrefix + coverCount : null;
                long coverVisibilityDirty = dirtyFlags & 0x10002L;
                if (coverVisibilityDirty != 0L) {
                    int multipleCovers;
                    // The index text is shown only with two or more covers; with one cover or none
                    // it is hidden.
                    if (coverCount > 1) {
                        multipleCovers = 1;
                    } else {
                        multipleCovers = 0;
                    }
                    dirtyFlags = coverVisibilityDirty != 0L ? dirtyFlags | (multipleCovers != 0 ? 4294967296L : 2147483648L) : dirtyFlags;
                    if (multipleCovers != 0) {
                        coverIndexVisibility = 0;
                    } else {
                        coverIndexVisibility = 8;
                    }
                } else {
                    coverIndexVisibility = 0;
                }
                // hasCovers gates the image search layout: with no covers it stays hidden even
                // when isPremium is true.
                long hasCoversDirty = dirtyFlags & 0x11002L;
                if (hasCoversDirty != 0L) {
                    if (coverCount > 0) {
                        hasCovers = 1;
                    } else {
                        hasCovers = 0;
                    }
                    if (hasCoversDirty != 0L) {
                        dirtyFlags = hasCovers != 0 ? dirtyFlags | 0x40000000000000L : dirtyFlags | 0x20000000000000L;
                    }
                } else {
                    hasCovers = 0;
                }
            } else {
                coverIndexText = null;
                coverIndexVisibility = 0;
                hasCovers = 0;
            }
            // The introduction check also reruns on the owner state and view model bits, because
            // its result is combined with ownerState below.
            long introductionDirty = dirtyFlags & 0x10052L;
            if (introductionDirty != 0L) {
                if (groupItem != null) {
                    introduction = groupItem.getIntroduction();
                } else {
                    introduction = null;
                }
                // A null introduction counts as not empty, so only an empty string can lead to
                // hiding the description.
                if (introduction != null) {
                    introductionEmpty = introduction.isEmpty();
                } else {
                    introductionEmpty = false;
                }
                if (introductionDirty != 0L) {
                    if (introductionEmpty) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
            } else {
                introductionEmpty = false;
                introduction = null;
            }
        } else {
            // Nothing item-related changed; these defaults only feed setters whose masks are also
            // clean.
            thematicName = null;
            categoryStr = null;
            createTimeText = null;
            name = null;
            introduction = null;
            rating = null;
            coverIndexText = null;
            pv = 0L;
            coverIndexVisibility = 0;
            topicVisibility = 0;
            pvVisibility = 0;
            noTopicVisibility = 0;
            exclusiveVisibility = 0;
            priceVisibility = 0;
            share = false;
            pay = false;
            hasPv = 0;
            boostCount = 0;
            hasBoostCount = 0;
            hasCovers = 0;
            introductionEmpty = false;
        }
        // safeUnbox turns a null defaultCount into 0. Null, 0 and negative counts hide the coupon
        // layout, while 3 shows it.
        long defaultCountDirty = dirtyFlags & 0x14000L;
        int couponVisibility;
        if (defaultCountDirty != 0L) {
            int noDefaultCount;
            if (ViewDataBinding.safeUnbox(defaultCount) <= 0) {
                noDefaultCount = 1;
            } else {
                noDefaultCount = 0;
            }
            if (defaultCountDirty != 0L) {
                dirtyFlags |= noDefaultCount != 0 ? 281474976710656L : 140737488355328L;
            }
            couponVisibility = noDefaultCount != 0 ? 8 : 0;
        } else {
            couponVisibility = 0;
        }
        boolean ownerState;
        int boostLayoutVisibility;
        String boostButtonText;
        // 0x10056 covers the view model, both LiveData slots and the item; the boost text needs
        // only the view model and its boosted value.
        if ((dirtyFlags & 0x10056L) != 0L) {
            long boostedDirty = dirtyFlags & 0x10044L;
            if (boostedDirty != 0L) {
                LiveData boostedData;
                if (viewModel != null) {
                    boostedData = viewModel.getBoostFlow();
                } else {
                    boostedData = null;
                }
                // Slot 2 observes this LiveData so a new value reaches
                // onChangeViewModelBoostedFlow. Passing null clears the slot when there is no view
                // model.
                updateLiveDataRegistration(2, boostedData);
                // A missing view model, LiveData or value unboxes to false, which selects the
                // plain boost text rather than the boost-again text.
                boolean boosted = ViewDataBinding.safeUnbox(boostedData != null ? (Boolean) boostedData.getValue() : null);
                if (boostedDirty != 0L) {
                    dirtyFlags |= boosted ? 4194304L : 2097152L;
                }
                Resources resources;
                int boostTextRes;
                if (boosted) {
                    resources = this.boostButtonTv.getResources();
                    boostTextRes = com.rentetia.ui.R.string.text_boost_again;
                } else {
                    resources = this.boostButtonTv.getResources();
                    boostTextRes = com.rentetia.ui.R.string.text_boost;
                }
                boostButtonText = resources.getString(boostTextRes);
            } else {
                boostButtonText = null;
            }
            // The owner state is also fetched on item changes, because the description visibility
            // and offset value combine it with item data.
            if ((dirtyFlags & 0x10052L) != 0L) {
                LiveData ownerStateData;
                if (viewModel != null) {
                    ownerStateData = viewModel.getLoggedInFlow();
                } else {
                    ownerStateData = null;
                }
                // Slot 4 observes the logged-in value; a null or missing value counts as false.
                updateLiveDataRegistration(4, ownerStateData);
                ownerState = ViewDataBinding.safeUnbox(ownerStateData != null ? (Boolean) ownerStateData.getValue() : null);
                if ((dirtyFlags & 0x10050L) != 0L) {
                    dirtyFlags |= ownerState ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x10052L) != 0L) {
                    if (ownerState) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x10050L) != 0L) {
                    // The boost layout is hidden when ownerState is true and shown otherwise.
                    boostLayoutVisibility = ownerState ? 8 : 0;
                } else {
                    boostLayoutVisibility = 0;
                }
            } else {
                boostLayoutVisibility = 0;
                ownerState = false;
            }
        } else {
            boostButtonText = null;
            boostLayoutVisibility = 0;
            ownerState = false;
        }
        boolean showOffset;
        long downloadCount;
        long paymentCount;
        int published;
        // Values that depend on a branch bit recorded above: the offset flag (owner state true),
        // the payment or download count (pay true or false) and the publish status (share true).
        // Each is fetched only when its bit is present and is otherwise left at 0 or false.
        if ((dirtyFlags & 0x1800401000000000L) != 0L) {
            // showOffset is true when the item is not in its offset state. It is forced back to
            // false below when ownerState is false.
            showOffset = (dirtyFlags & 0x1000000000L) != 0L ? !(groupItem != null ? groupItem.isOffsetState() : false) : false;
            if ((dirtyFlags & 0x800000000000000L) != 0L && groupItem != null) {
                downloadCount = groupItem.getDownloadCount();
            } else {
                downloadCount = 0L;
            }
            paymentCount = (dirtyFlags & 0x1000000000000000L) != 0L && groupItem != null ? groupItem.getNumOfPayment() : 0L;
            if ((dirtyFlags & 0x400000000000L) != 0L) {
                int status;
                if (groupItem != null) {
                    status = groupItem.getStatus();
                } else {
                    status = 0;
                }
                // Only status 1 counts as published, and it combines with share to show the share
                // layout.
                if (status == 1) {
                    published = 1;
                } else {
                    published = 0;
                }
            } else {
                published = 0;
            }
        } else {
            downloadCount = 0L;
            paymentCount = 0L;
            published = 0;
            showOffset = false;
        }
        // The purchased icon applies to paid items and the download icon to unpaid ones; the one
        // that does not apply stays 0.
        int purchasedIcon = (dirtyFlags & 0x400000000000000L) != 0L ? com.rentetia.ui.R.drawable.ic_purchased_count : 0;
        String pvText = (dirtyFlags & 0x40000000L) != 0L ? ClipboardUtils.formatCountNullable(Long.valueOf(pv)) : null;
        boolean hideIntroduction;
        // Set only on the branch where the introduction is empty; in that case, a false ownerState
        // hides the description.
        if ((dirtyFlags & 0x4000000000000L) != 0L) {
            hideIntroduction = !ownerState;
        } else {
            hideIntroduction = false;
        }
        int downloadIcon = (dirtyFlags & 0x200000000000000L) != 0L ? com.rentetia.ui.R.drawable.ic_download_list : 0;
        boolean showImageSearch;
        if ((dirtyFlags & 0x40000000000000L) != 0L) {
            showImageSearch = ViewDataBinding.safeUnbox(isPremium);
        } else {
            showImageSearch = false;
        }
        String boostCountText = (dirtyFlags & 0x4000000L) != 0L ? ClipboardUtils.formatCountNullable(Integer.valueOf(boostCount)) : null;
        String boostCountLabel;
        // A positive boost count shows its formatted text through formatCountNullable; otherwise
        // the label is the empty string.
        if ((dirtyFlags & 0x18002L) != 0L) {
            boostCountLabel = hasBoostCount == 0 ? "" : boostCountText;
        } else {
            boostCountLabel = null;
        }
        long groupItemChanged = dirtyFlags & 0x10002L;
        Drawable countIcon;
        int hasDownloads;
        int downloadVisibility;
        int shareVisibility;
        // For item changes, paid items show their payment count with the purchased icon, and
        // unpaid ones show their download count with the download icon. For example, a paid item
        // with 5 payments shows 5, whatever its downloads.
        if (groupItemChanged != 0L) {
            if (hasPv == 0) {
                pvText = "";
            }
            // The share layout is shown only when share is true and the status is 1.
            int sharedAndPublished = !share ? 0 : published;
            int countIconRes = pay ? purchasedIcon : downloadIcon;
            if (pay) {
                downloadCount = paymentCount;
            }
            if (groupItemChanged != 0L) {
                dirtyFlags |= sharedAndPublished != 0 ? 4503599627370496L : 2251799813685248L;
            }
            shareVisibility = sharedAndPublished != 0 ? 0 : 8;
            // The icon is loaded through ContextCompat from the chosen resource id, using the root
            // view's context.
            countIcon = ContextCompat.getDrawable(getRoot().getContext(), countIconRes);
            // The count row is hidden when the chosen count is 0 or less.
            if (downloadCount > 0L) {
                hasDownloads = 1;
            } else {
                hasDownloads = 0;
            }
            if ((dirtyFlags & 0x10002L) != 0L) {
                dirtyFlags |= hasDownloads != 0 ? 1116691496960L : 558345748480L;
            }
            downloadVisibility = hasDownloads != 0 ? 0 : 8;
        } else {
            countIcon = null;
            pvText = null;
            downloadCount = 0L;
            shareVisibility = 0;
            downloadVisibility = 0;
            hasDownloads = 0;
        }
        // Final description rules: it is hidden only when the introduction is the empty string and
        // ownerState is false, and showOffset stays true only when ownerState is true. A null or
        // non-empty introduction leaves it visible.
        long introductionVisibilityDirty = dirtyFlags & 0x10052L;
        int introductionVisibility;
        if (introductionVisibilityDirty != 0L) {
            if (!ownerState) {
                showOffset = false;
            }
            if (!introductionEmpty) {
                hideIntroduction = false;
            }
            if (introductionVisibilityDirty != 0L) {
                dirtyFlags |= hideIntroduction ? 4398046511104L : 2199023255552L;
            }
            introductionVisibility = hideIntroduction ? 8 : 0;
        } else {
            showOffset = false;
            introductionVisibility = 0;
        }
        // Image search is shown only when isPremium is true and there is at least one cover.
        long imageSearchDirty = dirtyFlags & 0x11002L;
        int imageSearchVisibility;
        if (imageSearchDirty != 0L) {
            if (hasCovers == 0) {
                showImageSearch = false;
            }
            if (imageSearchDirty != 0L) {
                dirtyFlags |= showImageSearch ? 274877906944L : 137438953472L;
            }
            imageSearchVisibility = showImageSearch ? 0 : 8;
        } else {
            imageSearchVisibility = 0;
        }
        // Formatted only on the positive-count branch; otherwise the label is the empty string.
        String downloadCountText = (dirtyFlags & 0x10000000000L) != 0L ? ClipboardUtils.formatCountNullable(Long.valueOf(downloadCount)) : null;
        long groupItemTextDirty = dirtyFlags & 0x10002L;
        // The label is written only under the item mask, so its null fallback never reaches the
        // view.
        String downloadCountLabel = groupItemTextDirty != 0L ? hasDownloads == 0 ? "" : downloadCountText : missingDownloadText;
        // Views are updated in groups, each gated by the bits of its inputs plus the full-refresh
        // bit, so unrelated changes leave them untouched.
        if ((dirtyFlags & 0x10050L) != 0L) {
            this.boostLayout.setVisibility(boostLayoutVisibility);
        }
        if ((dirtyFlags & 0x14000L) != 0L) {
            this.couponBinding.getRoot().setVisibility(couponVisibility);
        }
        // Everything derived from the item is written together, including the item itself into the
        // price binding and the rating and introduction into the included layouts.
        if (groupItemTextDirty != 0L) {
            TextViewBindingAdapter.setText(this.createTimeTv, createTimeText);
            this.priceBinding.getRoot().setVisibility(priceVisibility);
            this.priceBinding.setGroupItem(groupItem);
            this.downloadLayout.setVisibility(downloadVisibility);
            this.shareLayout.setVisibility(shareVisibility);
            this.exclusiveLayout.setVisibility(exclusiveVisibility);
            // topSpace and topicLayout share topicVisibility and bottomSpace takes the opposite
            // value, so exactly one of the two spaces shows.
            this.topSpace.setVisibility(topicVisibility);
            this.bottomSpace.setVisibility(noTopicVisibility);
            TextViewBindingAdapter.setText(this.thematicTitleTv, thematicName);
            this.commentHeaderBinding.setRating(rating);
            this.descBinding.setContent(introduction);
            ImageViewBindingAdapter.setImageDrawable(this.countIconIv, countIcon);
            TextViewBindingAdapter.setText(this.downloadCountTv, downloadCountLabel);
            TextViewBindingAdapter.setText(this.modelNameTv, name);
            TextViewBindingAdapter.setText(this.categoryTv, categoryStr);
            // Icon and count text share pvVisibility, so both hide together when pv is not
            // positive.
            this.viewCountIv.setVisibility(pvVisibility);
            TextViewBindingAdapter.setText(this.viewCountTv, pvText);
            this.viewCountTv.setVisibility(pvVisibility);
            this.coverIndexTv.setVisibility(coverIndexVisibility);
            this.topicLayout.setVisibility(topicVisibility);
        }
        if ((dirtyFlags & 0x10800L) != 0L) {
            this.priceBinding.setChecked(checkedState);
        }
        // The view model serves as the comment header's reply presenter as well as the price
        // binding's view model.
        if ((dirtyFlags & 0x10040L) != 0L) {
            this.priceBinding.setViewModel(viewModel);
            this.commentHeaderBinding.setReplyPresenter(viewModel);
        }
        if ((dirtyFlags & 0x12000L) != 0L) {
            this.priceBinding.setEnabled(offsetFlag);
        }
        if ((dirtyFlags & 0x11002L) != 0L) {
            this.imageSearchLayout.setVisibility(imageSearchVisibility);
        }
        if ((dirtyFlags & 0x18002L) != 0L) {
            TextViewBindingAdapter.setText(this.boostCountTv, boostCountLabel);
        }
        // Same mask as the boost text derivation, so the text written here was computed in this
        // pass.
        if ((dirtyFlags & 0x10044L) != 0L) {
            TextViewBindingAdapter.setText(this.boostButtonTv, boostButtonText);
        }
        if ((dirtyFlags & 0x10200L) != 0L) {
            this.commentHeaderBinding.setReplyCount(rank);
        }
        if ((dirtyFlags & 0x10400L) != 0L) {
            this.commentHeaderBinding.setReplyContent(searchKeyword);
        }
        // Visibility and offset use the mask of their derivation, which includes the owner state
        // slot, so a login change updates the description without any item change.
        if ((dirtyFlags & 0x10052L) != 0L) {
            this.descBinding.getRoot().setVisibility(introductionVisibility);
            this.descBinding.setShowOffset(showOffset);
        }
        if ((dirtyFlags & 0x10102L) != 0L) {
            TextViewBindingAdapter.setText(this.coverIndexTv, coverIndexText);
        }
        // The children run after this binding has pushed its values into them, so they bind the
        // new values in the same pass.
        ViewDataBinding.executeBindingsOn(this.priceBinding);
        ViewDataBinding.executeBindingsOn(this.couponBinding);
        ViewDataBinding.executeBindingsOn(this.descBinding);
        ViewDataBinding.executeBindingsOn(this.commentHeaderBinding);
        // The stub's binding exists only once the stub has been inflated.
        if (this.boostGuideStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.boostGuideStub.getBinding());
        }
    }

    /**
     * Reports pending work when this binding or any of the four included bindings has bits set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.priceBinding.hasPendingBindings()) {
            return true;
        }
        if (this.couponBinding.hasPendingBindings()) {
            return true;
        }
        if (this.descBinding.hasPendingBindings()) {
            return true;
        }
        if (this.commentHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets the full-refresh bit and replaces any other bits. Nearly every mask above contains that
     * bit, so the next pass recomputes and writes every view. The included bindings are
     * invalidated too, so they rebind all their views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x10000L;
        }
        this.priceBinding.invalidateAll();
        this.couponBinding.invalidateAll();
        this.descBinding.invalidateAll();
        this.commentHeaderBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Called when an observed object in a slot changes. The index is the slot number used when the
     * object was registered, and the return value says whether a rebind is needed; unknown slots
     * return false.
     */
    @Override
    public boolean onFieldChange(int index, Object frozenField, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeCouponBinding((ModelCouponLayoutBinding) frozenField, fieldId);
            case 1 :
                return onChangeGroupItem((GroupModelItemBean) frozenField, fieldId);
            case 2 :
                return onChangeViewModelBoostedFlow((LiveData) frozenField, fieldId);
            case 3 :
                return onChangePriceBinding((ModelPriceLayoutBinding) frozenField, fieldId);
            case 4 :
                return onChangeViewModelOwnerStateFlow((LiveData) frozenField, fieldId);
            case 5 :
                return onChangeCommentHeaderBinding((ItemBindingBase) frozenField, fieldId);
            case 6 :
                return onChangeViewModel((ModelDetailViewModel) frozenField, fieldId);
            case 7 :
                return onChangeContent((ModelDescLayoutBinding) frozenField, fieldId);
            default :
                return false;
        }
    }

    /**
     * A change reported by the coupon binding sets bit 0x1. That bit is in none of the masks in
     * executeBindings, so it only causes a pass that ends by running the included bindings.
     */
    public final boolean onChangeCouponBinding(ModelCouponLayoutBinding couponBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * BR._all marks the whole item dirty. BR.boostCount marks only 0x8000, which recomputes and
     * writes the boost count label. Other field ids return false and cause no rebind.
     */
    private boolean onChangeGroupItem(GroupModelItemBean groupItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.boostCount) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * A new boosted value sets bit 0x4, which recomputes the boost button text.
     */
    public final boolean onChangeViewModelBoostedFlow(LiveData<Boolean> boostedFlow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same handling as the coupon binding, with bit 0x8.
     */
    public final boolean onChangePriceBinding(ModelPriceLayoutBinding priceBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 reruns the values derived from the owner state: the boost layout visibility and the
     * description's visibility and offset.
     */
    private boolean onChangeViewModelOwnerStateFlow(LiveData<Boolean> ownerStateFlow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 for the comment header; like the other included-binding bits, it matches no mask
     * here.
     */
    public final boolean onChangeCommentHeaderBinding(ItemBindingBase commentHeaderBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40, the same bit setViewModel uses. An observable change on the view model therefore
     * refetches its LiveData values and rebinds it into the children.
     */
    private boolean onChangeViewModel(ModelDetailViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 for the description binding.
     */
    public final boolean onChangeContent(ModelDescLayoutBinding content, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * LiveData bound through data binding is observed only while a lifecycle owner is set, so each
     * included binding receives the same owner as this one.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.priceBinding.setLifecycleOwner(lifecycleOwner);
        this.couponBinding.setLifecycleOwner(lifecycleOwner);
        this.descBinding.setLifecycleOwner(lifecycleOwner);
        this.commentHeaderBinding.setLifecycleOwner(lifecycleOwner);
    }
}
