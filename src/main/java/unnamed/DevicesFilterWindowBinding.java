/*
 * Binds a device filter popup's views to a DevicesFilterViewModel. Four type labels show the
 * selected device type and set it when clicked, a RecyclerView shows the view model's filter
 * items, and two buttons take cancel and confirm listeners. Setters and observable callbacks only
 * OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * and updates only the views whose inputs changed. The view model, its selected-type field and its
 * filter list are observed in registration slots 2, 0 and 1, and each pass registers them again so
 * the binding follows replaced objects.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.baselibrary.databinding.RecycleBindingUtils;
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.group.window.DeviceType;
import com.rentetia.moduledevices.module.group.window.DevicesFilterViewModel;
import androidx.databinding.DataBindingComponent;

public class DevicesFilterWindowBinding extends BaseBindingObservable implements ClickHandler.OnClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatTextView allTypeTv;
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final AppCompatTextView fdmTypeTv;
    @NonNull
    public final AppCompatTextView lcdTypeTv;
    @NonNull
    public final AppCompatTextView pieTypeTv;

    // Dirty bits: 0x1 selected type, 0x2 filter list, 0x4 view model,
    // 0x8 cancel listener, 0x10 confirm listener, 0x20 full rebind
    public long mDirtyFlags = -1;
    static {
        sIncludes = null;
        // Views with no binding expressions are still captured by mapBindings, at array slots 8 to
        // 15, so the base class can hold references to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint, 8);
        sViewsWithIds.put(R.id.sortModelTitleTv, 9);
        sViewsWithIds.put(R.id.m_model_nestedscrollview2, 10);
        sViewsWithIds.put(R.id.filterDeviceTypeCl, 11);
        sViewsWithIds.put(R.id.deviceStatusTv, 12);
        sViewsWithIds.put(R.id.deviceTv, 13);
        sViewsWithIds.put(R.id.m_model_cardview, 14);
        sViewsWithIds.put(R.id.resetTv, 15);
    }
    public DevicesFilterWindowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots hold views 0 to 7 taken from the layout's tagged views and views 8 to 15
        // listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public DevicesFilterWindowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable registration slots, matching local field ids 0, 1 and 2
        // handled in onFieldChange.
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[8]
            , (RecyclerView) bindings[2]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[13]
            , (ConstraintLayout) bindings[11]
            , (CardView) bindings[14]
            , (NestedScrollView) bindings[10]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[9]
            );
        // Once a view is mapped, its layout tag is cleared so the tag does not stay on the view.
        this.deviceStatusRv.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.allTypeTv = (AppCompatTextView) bindings[3];
        this.allTypeTv.setTag(null);
        this.fdmTypeTv = (AppCompatTextView) bindings[4];
        this.fdmTypeTv.setTag(null);
        this.lcdTypeTv = (AppCompatTextView) bindings[5];
        this.lcdTypeTv.setTag(null);
        this.pieTypeTv = (AppCompatTextView) bindings[6];
        this.pieTypeTv.setTag(null);
        this.applyButton.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        // Each ClickHandler carries a source id (1 ALL, 2 FDM, 3 LCD, 4 PIE) that onClick switches
        // on. The handlers are created once and attached only during a full rebind.
        this.lcdClickListener = new ClickHandler(this, 3);
        this.allClickListener = new ClickHandler(this, 1);
        this.pieClickListener = new ClickHandler(this, 4);
        this.fdmClickListener = new ClickHandler(this, 2);
        // Makes the first executeBindings bind every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value means a pass is pending, including the initial -1 and the 0x20 set by
        // invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x20 instead of ORing it in is enough, because every mask tested in
            // executeBindings includes 0x20, so every block runs.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the slots passed to updateRegistration. Returning false for an unknown id
        // tells the caller that nothing needs rebinding.
        switch (localFieldId) {
            case 0 :
                return onChangeType((ObservableField<DeviceType>) object, fieldId);
            case 1 :
                return onChangeTypeList((ObservableArrayList<CircleFilterTypeBean>) object, fieldId);
            case 2 :
                return onChangeViewModel((DevicesFilterViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(DevicesFilterViewModel viewModel, int fieldId) {
        // Only a whole-object notification (BR2._all) marks bit 0x4. Notifications for single
        // properties return false and cause no rebind; the other two handlers follow the same rule
        // for bits 0x1 and 0x2.
        switch (fieldId) {
            case BR2._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeType(ObservableField<DeviceType> type, int fieldId) {
        switch (fieldId) {
            case BR2._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeTypeList(ObservableArrayList<CircleFilterTypeBean> typeList, int fieldId) {
        switch (fieldId) {
            case BR2._all: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returning false for an unknown variable id tells the caller that this layout does not
        // declare that variable.
        boolean variableSet = true;
        if (BR2.cancelListener == variableId) {
            setCancelListener((View.OnClickListener) variable);
        }
        else if (BR2.confirmListener == variableId) {
            setConfirmListener((View.OnClickListener) variable);
        }
        else if (BR2.viewModel == variableId) {
            setViewModel((DevicesFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCancelListener(@Nullable View.OnClickListener cancelListener) {
        // The order is store, mark the bit, notify, then request a rebind. The button keeps its
        // old listener until executeBindings runs.
        this.mCancelListener = cancelListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR2.cancelListener);
        super.requestRebind();
    }

    @Override
    public void setConfirmListener(@Nullable View.OnClickListener confirmListener) {
        this.mConfirmListener = confirmListener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR2.confirmListener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable DevicesFilterViewModel viewModel) {
        // Registering before storing moves slot 2's observation to the new view model, or drops it
        // when the new view model is null.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A change made during this pass sets new
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener cancelListener = this.mCancelListener;
        android.view.View.OnClickListener confirmListener = this.mConfirmListener;
        DevicesFilterViewModel viewModel = this.mViewModel;
        boolean allCtsVal = false;
        androidx.databinding.ObservableArrayList<CircleFilterTypeBean> filterTypeListGet = null;
        boolean lcdCtsVal = false;
        BaseQuickAdapter.OnItemClickListener viewModelItemClickListener = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<CircleFilterTypeBean> filterDeviceTypeItems = null;
        androidx.databinding.ObservableField<DeviceType> typeGet = null;
        boolean fdmCts = false;
        boolean pieCts = false;

        // 0x27 covers every input the computed values depend on: the selected type, the filter
        // list, the view model and a full rebind.
        if ((dirtyFlags & 0x27L) != 0) {

                // Example: after only the selected type changes, dirtyFlags is 0x1. Only this
                // branch and the selection block below run, and the list adapter is not rebound.
                if ((dirtyFlags & 0x25L) != 0) {

                        if (viewModel != null) {
                            typeGet = viewModel.getSelectedType();
                        }
                        // Registered again on each pass so the binding listens to the view model's
                        // current field. When the field is null, slot 0 is unregistered.
                        updateRegistration(0, typeGet);

                        DeviceType selectedType = null;
                        if (typeGet != null) {
                            selectedType = typeGet.get();
                        }
                        // At most one flag is true. With no view model or a null value, all four
                        // stay false and no label is shown as selected.
                        lcdCtsVal = selectedType == DeviceType.LCD;
                        allCtsVal = selectedType == DeviceType.ALL;
                        fdmCts = selectedType == DeviceType.FDM;
                        pieCts = selectedType == DeviceType.PIE;
                }
                if ((dirtyFlags & 0x26L) != 0) {

                        if (viewModel != null) {
                            filterTypeListGet = viewModel.getFilterItems();
                            filterDeviceTypeItems = viewModel.getFilterItemBinding();
                            viewModelItemClickListener = viewModel.getItemClickListener();
                        }
                        // The list is registered again at slot 1 in the same way, so changes it
                        // reports reach onChangeTypeList.
                        updateRegistration(1, filterTypeListGet);
                }
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // With no view model, the list, item binding and click listener are all passed as
            // null.
            RecycleBindingUtils.bindAdapter(this.deviceStatusRv, filterTypeListGet, filterDeviceTypeItems, viewModelItemClickListener, null);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            ViewUtils.setViewSelected(this.allTypeTv, allCtsVal);
            ViewUtils.setViewSelected(this.fdmTypeTv, fdmCts);
            ViewUtils.setViewSelected(this.lcdTypeTv, lcdCtsVal);
            ViewUtils.setViewSelected(this.pieTypeTv, pieCts);
        }
        // The four click listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.allTypeTv.setOnClickListener(this.allClickListener);
            this.fdmTypeTv.setOnClickListener(this.fdmClickListener);
            this.lcdTypeTv.setOnClickListener(this.lcdClickListener);
            this.pieTypeTv.setOnClickListener(this.pieClickListener);
        }
        // 0x30 means the confirm listener changed or a full rebind is due. A null listener removes
        // the button's click handler.
        if ((dirtyFlags & 0x30L) != 0) {
            this.applyButton.setOnClickListener(confirmListener);
        }
        // 0x28 is the same check for the cancel listener, bit 0x8.
        if ((dirtyFlags & 0x28L) != 0) {
            this.cancelButton.setOnClickListener(cancelListener);
        }
    }

    // Selects the device type that belongs to the clicked view
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        DevicesFilterViewModel viewModel;
        // sourceId comes from a ClickHandler created in the constructor. A click is ignored when
        // there is no view model, and an unknown id does nothing.
        switch(sourceId) {
            case 3: {
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setSelectedType(DeviceType.LCD);
                }
                break;
            }
            case 1: {
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setSelectedType(DeviceType.ALL);
                }
                break;
            }
            case 4: {
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setSelectedType(DeviceType.PIE);
                }
                break;
            }
            case 2: {
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.setSelectedType(DeviceType.FDM);
                }
                break;
            }
        }
    }
    /**
     * The four listeners are final and live as long as the binding; executeBindings attaches them
     * only on bit 0x20.
     */
    public final View.OnClickListener allClickListener;
    public final View.OnClickListener lcdClickListener;
    public final View.OnClickListener fdmClickListener;
    public final View.OnClickListener pieClickListener;
}
