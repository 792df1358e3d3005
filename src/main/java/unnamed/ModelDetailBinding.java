/*
 * Binds a model-detail screen by mapping the inflated root into child views and four included
 * layout bindings, storing the bound variables, and pushing them into those children in
 * executeBindings. Each setter records a bit in dirtyFlags and requests a rebind. Observed objects
 * (the group item, the view model, an unlocked LiveData and the included bindings) report changes
 * through onFieldChange, which sets their bits too. executeBindings takes and clears the bits
 * under the lock, derives values such as hasPrintContent and the cart-enabled state, and writes
 * only the outputs whose masks match. Bit 0x10000 is the full-refresh bit that invalidateAll sets,
 * and every output mask includes it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.GroupModelItemBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import androidx.databinding.DataBindingComponent;

public class ModelDetailBinding extends ModelDetailViewDataBinding  implements ViewCallbackHandler.CallbackListener {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Lists the layouts included under each parent view slot: the root (slot 0) holds the
        // layouts bound at slots 6 and 8, view 2 holds slot 5, and view 4 holds slot 7. 12 is the
        // total slot count, which mapBindings also uses.
        INCLUDES = new ViewDataBinding.IncludedLayouts(12);
        INCLUDES.setIncludes(0, new String[]{"m_model_detail_title", "m_model_detail_bottom"}
            , new int[]{6, 8}, new int[]{R.layout.m_model_detail_title, R.layout.m_model_detail_bottom});
        INCLUDES.setIncludes(2, new String[]{"m_model_detail_content"},
            new int[]{5}, new int[]{R.layout.m_model_detail_content});
        INCLUDES.setIncludes(4, new String[]{"m_model_layout_model_infraction_tip"},
            new int[]{7}, new int[]{R.layout.m_model_layout_model_infraction_tip});
        // These views are found by resource id rather than by binding tag, at slots 9, 10 and 11:
        // the barrier, the view stub and the floating action button.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.bottomLayoutBarrier, 9);
        VIEWS_WITH_IDS.put(R.id.emptyContainer, 10);
        VIEWS_WITH_IDS.put(R.id.fabMainHome, 11);
    }
    // views
    public final CardView mboundView4;
    // listeners
    public final OnRefreshListener refreshListener;

    /**
     * Maps the view tree into a 12-slot array, then delegates to the array constructor.
     */
    public ModelDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * The slot order is fixed by INCLUDES and VIEWS_WITH_IDS, and each cast below reads the slot
     * assigned there, so changing either table means changing these indices. The 7 passed up is
     * the number of observable slots that onFieldChange handles, ids 0 through 6.
     */
    public ModelDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (ModelDetailTitleBinding) bindings[8]
            , (Barrier) bindings[9]
            , (GroupItemBinding) bindings[5]
            , (AiCheckDetailBindingBase) bindings[7]
            , (ConstraintLayout) bindings[0]
            , new ViewStubProxy((ViewStub) bindings[10])
            , (FloatingActionButton) bindings[11]
            , (NestedScrollView) bindings[2]
            , (SmartRefreshLayout) bindings[1]
            , (QMUISmoothTagSegment) bindings[3]
            , (UserInfoBinding) bindings[6]
        );
        // Registers each included binding as a child of this one.
        setContainedBinding(this.bottomBinding);
        setContainedBinding(this.titleBinding);
        setContainedBinding(this.contentBinding);
        // Clears the tags that identified these views during mapping.
        this.rootLayout.setTag(null);
        // Lets the stub's binding, once inflated, be linked to this binding as its container.
        this.viewStubProxy.setContainingBinding(this);
        this.fabMainHome.setTag(null);
        this.mboundView4 = (CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.refreshLayout.setTag(null);
        this.tagSegment.setTag(null);
        setContainedBinding(this.tipBinding);
        // Tags the root so the root view can be tied back to this binding.
        setRootTag(root);
        // Creates the refresh callback with source id 1; executeBindings attaches it to
        // refreshLayout only on a full refresh.
        this.refreshListener = new ViewCallbackHandler(this, 1);
        // Schedules the first full bind; until that pass runs, the views hold no bound values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads this binding's own flags under the lock, then checks the included bindings
        // afterwards without holding it.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        if (tipBinding.hasPendingBindings()) {
            return true;
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10000 alone reaches every output mask in executeBindings,
            // so the next pass rewrites every output, including the refresh-layout setup gated on
            // that bit alone.
            dirtyFlags = 0x10000L;
        }
        // Invalidates the children as well, so their own values are redone, before one rebind is
        // requested.
        titleBinding.invalidateAll();
        tipBinding.invalidateAll();
        contentBinding.invalidateAll();
        bottomBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids follow the updateRegistration calls: 0 is the group item, 4 the unlocked
        // LiveData and 6 the view model, while the other ids are cast to the included binding
        // types. A true return means a rebind is needed; unknown ids return false.
        switch (localFieldId) {
    	    case 0 :
                return onChangeGroupItem((GroupModelItemBean) object, fieldId);
    	    case 1 :
                return onChangeTitleBinding((ModelDetailTitleBinding) object, fieldId);
    	    case 2 :
                return onChangeContentBinding((AiCheckDetailBindingBase) object, fieldId);
    	    case 3 :
                return onChangeBottomBinding((GroupItemBinding) object, fieldId);
    	    case 4 :
                return onChangeLiveData((LiveData<Boolean>) object, fieldId);
    	    case 5 :
                return onChangeTipBinding((UserInfoBinding) object, fieldId);
    	    case 6 :
                return onChangeViewModel((ModelDetailViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every included binding as well as to this one.
        super.setLifecycleOwner(lifecycleOwner);
        titleBinding.setLifecycleOwner(lifecycleOwner);
        tipBinding.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
        bottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
	public boolean setVariable(int variableId, Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken; a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BindingVariables.loading == variableId) {
            setLoading((Boolean) variable);
        }
        else if (BindingVariables.recommended == variableId) {
            setRecommended((Boolean) variable);
        }
        else if (BindingVariables.editable == variableId) {
            setEditable((Boolean) variable);
        }
        else if (BindingVariables.enabled == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (BindingVariables.groupItem == variableId) {
            setGroupItem((GroupModelItemBean) variable);
        }
        else if (BindingVariables.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else if (BindingVariables.allowDownload == variableId) {
            setAllowDownload((Boolean) variable);
        }
        else if (BindingVariables.expanded == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (BindingVariables.count == variableId) {
            setCount((Integer) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((ModelDetailViewModel) variable);
        }
        else if (BindingVariables.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoading(Boolean Loading) {
        // Setters store the value, mark their bit and request a rebind, and the views change later
        // in executeBindings. Loading uses bit 0x80, which reaches the bottom binding's loading
        // value and the title binding's checked value.
        this.loading = Loading;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.loading);
        super.requestRebind();
    }

    @Override
    public void setRecommended(Boolean Recommended) {
        // Only stored: no dirty bit is set and executeBindings never reads this field, so calling
        // it changes no view.
        this.recommended = Recommended;
    }

    @Override
    public void setEditable(Boolean Editable) {
        // Bit 0x200 reaches only the bottom binding's editable value.
        this.editable = Editable;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BindingVariables.editable);
        super.requestRebind();
    }

    @Override
    public final void onRefresh(int sourceView, com.scwang.smartrefresh.layout.api.RefreshLayout callback0) {
        // Refreshes through the current view model with arguments true and false; with no view
        // model set, the call does nothing. The source id and layout arguments are not used.
        ModelDetailViewModel localViewModel = viewModel;

        if (localViewModel != null) {
            localViewModel.refresh(true, false);
        }
    }

    @Override
    public void setCount(Integer Count) {
        // Bit 0x4000 reaches only the count outputs on the bottom and title bindings.
        this.count = Count;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BindingVariables.count);
        super.requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        // Bit 0x8000 sends the title to both the bottom and title bindings.
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BindingVariables.title);
        super.requestRebind();
    }

    @Override
    public void setExpanded(Boolean Expanded) {
        // Expanded's bit 0x2000 sits in most derived masks, so toggling it recomputes content
        // visibility, tag-segment visibility and the cart-enabled state.
        this.expanded = Expanded;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BindingVariables.expanded);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean Selected) {
        // Like setRecommended, only stored: no bit is set and executeBindings does not read it.
        this.selected = Selected;
    }

    @Override
    public void setAllowDownload(Boolean AllowDownload) {
        // Bit 0x1000 affects only the tagSegment visibility.
        this.allowDownload = AllowDownload;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BindingVariables.allowDownload);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ModelDetailViewModel ViewModel) {
        // Registration slot 6 makes the view model's notifications arrive as onFieldChange id 6,
        // which sets the same 0x40 bit as this setter.
        updateRegistration(6, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void setEnabled(Boolean Enabled) {
        // Bit 0x400 reaches the title binding's enabled value and, through the 0x12451 mask, the
        // cart-enabled state.
        this.enabled = Enabled;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingVariables.enabled);
        super.requestRebind();
    }

    @Override
    public void setGroupItem(GroupModelItemBean GroupItem) {
        // Slot 0 observes the group item; its changes and this setter both set bit 0x1, which
        // feeds the counts, print content and access values.
        updateRegistration(0, GroupItem);
        this.groupItem = GroupItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.groupItem);
        super.requestRebind();
    }

    public final boolean onChangeTitleBinding(ModelDetailTitleBinding TitleBinding, int fieldId) {
        // Only a whole-object change (_all) marks the binding dirty; a change to a single property
        // returns false. Bits 0x2, 0x4, 0x8 and 0x20 from the included bindings match no output
        // mask, so they only make this binding report pending work.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeBottomBinding(GroupItemBinding BottomBinding, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeContentBinding(AiCheckDetailBindingBase ContentBinding, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeGroupItem(GroupModelItemBean GroupItem, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTipBinding(UserInfoBinding TipBinding, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModel(ModelDetailViewModel ViewModel, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeLiveData(LiveData<Boolean> LiveData, int fieldId) {
        // LiveData changes set bit 0x10, which lies inside the 0x12451 access mask, so a new
        // unlocked value recomputes the cart-enabled state.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Derived values form a chain of fallbacks: hasPrintContent is realPhotoCount > 0 or
     * model3mfCount > 0; freeAccess is not expanded or not paid; unlocked is freeAccess or the
     * LiveData value; purchased is unlocked or isPurchased; canAccess is purchased or (VIP and
     * enabled). Temporary bits above 0x10000 record which branch was taken, so a later step reads
     * a value only when an earlier fallback has not decided it.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a setter running during this pass
            // sets fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Copies the fields into locals once, so every step below works from the same values.
        java.lang.Boolean Loading = loading;
        java.lang.Boolean Editable = editable;
        java.lang.Boolean Enabled = enabled;
        GroupModelItemBean GroupItem = groupItem;
        java.lang.Boolean AllowDownload = allowDownload;
        java.lang.Boolean Expanded = expanded;
        java.lang.Integer Count = count;
        ModelDetailViewModel ViewModel = viewModel;
        java.lang.String Title = title;
        boolean canAccess = false;
        int groupItemCopyright;
        boolean hasModels;
        boolean hasRealPhotos;

        if ((dirtyFlags & 0x10001L) != 0) {
            int groupItemModelCount;
            int groupItemRealPhotoCount;
            if (GroupItem != null) {
                groupItemModelCount = GroupItem.getModelCount();
                groupItemRealPhotoCount = GroupItem.getRealPhotoCount();
                groupItemCopyright = GroupItem.getCopyright();
            } else {
                groupItemModelCount = 0;
                groupItemRealPhotoCount = 0;
                groupItemCopyright = 0;
            }
            hasModels = groupItemModelCount > 0;
            hasRealPhotos = groupItemRealPhotoCount > 0;
            if (hasRealPhotos) {
                dirtyFlags |= 0x4000000L;
            } else {
                dirtyFlags |= 0x2000000L;
            }
        } else {
            hasModels = false;
            hasRealPhotos = false;
            groupItemCopyright = 0;
        }

        boolean isExpanded;
        int expandedVisibility;
        boolean notExpanded;
        // 0x13451 is the union of every mask that depends on expansion. A null Expanded unboxes to
        // false.
        if ((dirtyFlags & 0x13451L) != 0) {
            isExpanded = ViewDataBinding.safeUnbox(Expanded);
            // 0x40000000 marks the expanded case, so allowDownload is read at the later steps;
            // otherwise 0x20000000 is set.
            if ((dirtyFlags & 0x13000L) != 0) {
                if (isExpanded) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            if ((dirtyFlags & 0x12000L) != 0) {
                if (isExpanded) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x12451L) != 0) {
                notExpanded = !isExpanded;
                // Collapsed sets 0x10000000; expanded sets 0x8000000, which asks for the pay flag.
                if (notExpanded) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            } else {
                notExpanded = false;
            }
            if ((dirtyFlags & 0x12000L) != 0) {
                // read expanded ? View.VISIBLE : View.GONE
                expandedVisibility = isExpanded ? View.VISIBLE : View.GONE;
            } else {
                expandedVisibility = 0;
            }
        } else {
            expandedVisibility = 0;
            notExpanded = false;
            isExpanded = false;
        }

        boolean hasPrintContent;
        boolean freeAccess;
        // 0xa000000 is 0x8000000 | 0x2000000, so this block runs when either the 3mf count or the
        // pay flag is needed. The 3mf count is read only when there are no real photos.
        if ((dirtyFlags & 0xa000000L) != 0) {
            hasPrintContent = (dirtyFlags & 0x2000000L) != 0
                    && (GroupItem != null ? GroupItem.getModel3mfCount() : 0) > 0;
            // Pay is read only when expanded; a null item counts as not paid, so freeAccess
            // becomes true.
            if ((dirtyFlags & 0x8000000L) != 0) {
                // read !groupItem.pay
                freeAccess = !(GroupItem != null ? GroupItem.isPay() : false);
            } else {
                freeAccess = false;
            }
        } else {
            hasPrintContent = false;
            freeAccess = false;
        }

        boolean allowDownloadValue;
        // allowDownload is read only when expanded, and stays false when collapsed.
        if ((dirtyFlags & 0x40000000L) != 0) {
            allowDownloadValue = ViewDataBinding.safeUnbox(AllowDownload);
        } else {
            allowDownloadValue = false;
        }

        // Example: realPhotoCount 2 gives true without reading the 3mf count, realPhotoCount 0
        // with model3mfCount 1 gives true from the earlier step, and both at 0 give false. Without
        // the group bit, the value is reset to false.
        if ((dirtyFlags & 0x10001L) != 0) {
            // read realPhotoCount > 0 ? true : model3mfCount > 0
            if (hasRealPhotos) {
                hasPrintContent = true;
            }
        } else {
            hasPrintContent = false;
        }

        // Example: collapsed gives freeAccess true whatever the pay flag, while expanded and paid
        // gives false. Bit 0x20000 then requests the LiveData read below.
        if ((dirtyFlags & 0x12451L) != 0) {
            // read !expanded ? true : !groupItem.pay
            if (notExpanded) {
                freeAccess = true;
            }
            if (freeAccess) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
        } else {
            freeAccess = false;
        }

        int allowDownloadVisibility;
        // tagSegment shows only when expanded and allowDownload are both true; a null
        // allowDownload unboxes to false.
        if ((dirtyFlags & 0x13000L) != 0) {
            // read expanded ? allowDownload : false
            if (!isExpanded) {
                allowDownloadValue = false;
            }
            if (allowDownloadValue) {
                dirtyFlags |= 0x400000L;
            } else {
                dirtyFlags |= 0x200000L;
            }
            allowDownloadVisibility = allowDownloadValue ? View.VISIBLE : View.GONE;
        } else {
            allowDownloadVisibility = 0;
        }

        boolean unlocked;
        // Observes the unlocked LiveData in slot 4 only on this path; a null view model or a null
        // LiveData value counts as locked.
        if ((dirtyFlags & 0x20000L) != 0) {
            LiveData unlockedLiveData;
            if (ViewModel != null) {
                unlockedLiveData = ViewModel.getUnlockedLiveData();
            } else {
                unlockedLiveData = null;
            }

            updateLiveDataRegistration(4, unlockedLiveData);

            unlocked = ViewDataBinding.safeUnbox(unlockedLiveData != null ? (Boolean) unlockedLiveData.getValue() : null);
        } else {
            unlocked = false;
        }

        if ((dirtyFlags & 0x12451L) != 0) {
            // Bit 0x800000 (still locked) triggers the purchased read below.
            if (freeAccess) {
                unlocked = true;
            }
            if (unlocked) {
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x800000L;
            }
        } else {
            unlocked = false;
        }

        boolean groupItemPurchased;
        // isPurchased is read only while still locked and only when an item exists.
        if ((dirtyFlags & 0x800000L) != 0 && GroupItem != null) {
            groupItemPurchased = GroupItem.isPurchased();
        } else {
            groupItemPurchased = false;
        }

        if ((dirtyFlags & 0x12451L) != 0) {
            if (unlocked) {
                groupItemPurchased = true;
            }
            if (groupItemPurchased) {
                dirtyFlags |= 0x100000000L;
            } else {
                dirtyFlags |= 0x80000000L;
            }
        } else {
            groupItemPurchased = false;
        }

        boolean groupItemIsVip;
        // The VIP flag is read only when not purchased; 0x100000 then allows reading enabled.
        if ((dirtyFlags & 0x80000000L) != 0) {
            if (GroupItem != null) {
                groupItemIsVip = GroupItem.isVip();
            } else {
                groupItemIsVip = false;
            }
            if (groupItemIsVip) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
        } else {
            groupItemIsVip = false;
        }

        // read groupItem.vip ? enabled : false
        boolean vipAccess = (dirtyFlags & 0x100000L) != 0 ? ViewDataBinding.safeUnbox(Enabled) : false;
        // VIP access needs both the not-purchased path and the VIP flag, plus enabled true; a null
        // enabled unboxes to false.
        if ((dirtyFlags & 0x80000000L) == 0 || !groupItemIsVip) {
            vipAccess = false;
        }

        // Example: expanded, paid, LiveData false, not purchased, VIP and enabled gives canAccess
        // true; the same with enabled false gives false. Outside this mask, the cart state is not
        // written.
        long accessFlags = dirtyFlags & 0x12451L;
        if (accessFlags != 0) {
            canAccess = groupItemPurchased ? true : vipAccess;
        }
        // batch finished
        if ((dirtyFlags & 0x14000L) != 0) {
            // Count, title, loading and the view model each go to more than one included binding,
            // and each block runs when its own bit or the full-refresh bit is set.
            this.bottomBinding.setCount(Count);
            this.titleBinding.setSelectedCount(Count);
        }
        if ((dirtyFlags & 0x10200L) != 0) {
            this.bottomBinding.setEditable(Editable);
        }
        if ((dirtyFlags & 0x12000L) != 0) {
            // Expansion drives both the bottom binding's root and the refresh layout: expanded
            // shows them, collapsed sets GONE.
            this.bottomBinding.setRootVisible(Expanded);
            this.bottomBinding.getRoot().setVisibility(expandedVisibility);
            this.refreshLayout.setVisibility(expandedVisibility);
            this.tipBinding.setCollected(Expanded);
        }
        if ((dirtyFlags & 0x18000L) != 0) {
            this.bottomBinding.setTextValue(Title);
            this.titleBinding.setTitle(Title);
        }
        if ((dirtyFlags & 0x10040L) != 0) {
            this.bottomBinding.setViewModel(ViewModel);
            this.titleBinding.setViewModel(ViewModel);
            this.contentBinding.setEmptyLayout(ViewModel);
        }
        if ((dirtyFlags & 0x10080L) != 0) {
            this.bottomBinding.setLoading(Loading);
            this.titleBinding.setChecked(Loading);
        }
        if (accessFlags != 0) {
            this.bottomBinding.setCartEnabled(canAccess);
        }
        if ((dirtyFlags & 0x10001L) != 0) {
            this.bottomBinding.setHasPrintContent(hasPrintContent);
            this.bottomBinding.setHasModels(hasModels);
            this.titleBinding.setGroupItem(GroupItem);
            this.contentBinding.setCount(groupItemCopyright);
        }
        if ((dirtyFlags & 0x10400L) != 0) {
            this.titleBinding.setEnabled(Enabled);
        }
        // Runs only on a full refresh, so the refresh callback and the refresh-layout setup are
        // applied there rather than on every variable change.
        if ((dirtyFlags & 0x10000L) != 0) {
            ViewUtils.setRefreshListener(this.refreshLayout,
                this.refreshListener);
            ViewUtils.setupRefreshLayout(this.refreshLayout, Boolean.TRUE, Boolean.FALSE);
        }
        if ((dirtyFlags & 0x13000L) != 0) {
            this.tagSegment.setVisibility(allowDownloadVisibility);
        }
        // The children run after this binding has pushed its values into them, so they bind the
        // current values in the same pass. The stub's binding runs only once the stub has been
        // inflated.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
        ViewDataBinding.executeBindingsOn(this.tipBinding);
        ViewDataBinding.executeBindingsOn(this.contentBinding);
        ViewDataBinding.executeBindingsOn(this.bottomBinding);
        if (this.viewStubProxy.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.viewStubProxy.getBinding());
        }
    }
    // dirty flags
    public  long dirtyFlags = 0xffffffffffffffffL;
}
