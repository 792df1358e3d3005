/*
 * Binds a print-job title screen, including a nested print-jobs layout binding, to a
 * PrintJobTitleViewModel. Changes in the view model or the nested binding set bits in mDirtyFlags
 * and schedule a rebind. executeBindings then uses those bits to refresh the selected state, the
 * sort label and the click listeners. The three click callbacks route by id through onClick to the
 * current view model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.CommonLoadingView;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.databinding.DataBindingComponent;

public class PrintJobTitleBinding extends BasePrintJobTitleBinding implements ClickHandler.OnClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits: 1 nested layout changed, 2 view model replaced or fully changed, 4 activeFilter
     * changed, 8 full rebind requested. The -1 start is replaced with 8 by invalidateAll in the
     * constructor.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView4;
    @NonNull
    public final View.OnClickListener mCallback3;
    @NonNull
    public final View.OnClickListener mCallback1;
    @NonNull
    public final View.OnClickListener mCallback2;

    static {
        // Eighteen binding slots; the view in slot 2 hosts the included print-jobs layout, whose
        // binding lands in slot 7.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(18);
        includes.setIncludes(2, new String[]{"m_devices_list_print_jobs_layout"}, new int[]{7}, new int[]{R.layout.m_devices_list_print_jobs_layout});
        sIncludes = includes;
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.status_bar_space, 8);
        viewsWithIds.put(R.id.titleCl, 9);
        viewsWithIds.put(R.id.titleTv2, 10);
        viewsWithIds.put(R.id.rightAddBtn, 11);
        viewsWithIds.put(R.id.rightMoreBtn, 12);
        viewsWithIds.put(R.id.appbarLayout, 13);
        viewsWithIds.put(R.id.titleTv, 14);
        viewsWithIds.put(R.id.smartRefreshLayout, 15);
        viewsWithIds.put(R.id.recyclerView, 16);
        viewsWithIds.put(R.id.pageLoadingView, 17);
        sViewsWithIds = viewsWithIds;
    }

    public PrintJobTitleBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    public PrintJobTitleBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 2 is the number of observed fields: id 0 for the nested layout and id 1 for the view
        // model.
        super(dataBindingComponent, view, 2, (AppBarLayout) objArr[13], (ConstraintLayout) objArr[0], (CollapsingToolbarLayout) objArr[2], (AppCompatImageView) objArr[5], (AppCompatTextView) objArr[6], (QMUIRoundLinearLayout) objArr[1], (CommonLoadingView) objArr[17], (MDevicesListPrintJobsLayoutBinding) objArr[7], (RecyclerView) objArr[16], (AppCompatImageView) objArr[11], (AppCompatImageView) objArr[12], (SmartRefreshLayout) objArr[15], (AppCompatTextView) objArr[3], (View) objArr[8], (ConstraintLayout) objArr[9], (AppCompatTextView) objArr[14], (AppCompatTextView) objArr[10]);
        this.rootCl.setTag(null);
        this.collapsingToolbarLayout.setTag(null);
        this.titleIconView.setTag(null);
        this.titleTextView.setTag(null);
        this.sortTypeCl.setTag(null);
        this.mboundView4 = (LinearLayout) objArr[4];
        this.mboundView4.setTag(null);
        setContainedBinding(this.printJobsLayout);
        this.sortTypeTv.setTag(null);
        setRootTag(view);
        // Callback ids 1, 2 and 3 select the branch taken in onClick.
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    /**
     * Called for field id 1: a full change sets bit 2, an activeFilter change sets bit 4, and any
     * other property is ignored with false.
     */
    private boolean onChangeViewModel(PrintJobTitleViewModel printJobTitleViewModel, int i) {
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (i != BR.activeFilter) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or the nested layout still has its own.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.printJobsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, since bit 8 alone already drives every update in
            // executeBindings through its masks 14 and 10.
            this.mDirtyFlags = 8;
        }
        this.printJobsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Ids match the registrations: 0 is the nested print-jobs binding, and 1 is the view model
        // registered in setViewModel.
        if (i == 0) {
            return onChangePrintJobsLayout((MDevicesListPrintJobsLayoutBinding) obj, i2);
        }
        if (i != 1) {
            return false;
        }
        return onChangeViewModel((PrintJobTitleViewModel) obj, i2);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.printJobsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only the viewModel variable is accepted; any other id returns false, so callers know it
        // was not handled.
        if (BR.viewModel != i) {
            return false;
        }
        setViewModel((PrintJobTitleViewModel) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable PrintJobTitleViewModel printJobTitleViewModel) {
        // Registering under id 1 moves observation to the new model, so its property changes
        // arrive in onFieldChange.
        updateRegistration(1, printJobTitleViewModel);
        this.mViewModel = printJobTitleViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Id 1 (sort row) requests a refresh, 2 (nested layout root) a print, and 3 (mboundView4) a
     * filter; each does nothing when no view model is set.
     */
    @Override
    public final void onClick(int i, View view) {
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    PrintJobTitleViewModel printJobTitleViewModel = this.mViewModel;
                    if (printJobTitleViewModel != null) {
                        printJobTitleViewModel.requestFilter();
                        return;
                    }
                    return;
                }
                return;
            }
            PrintJobTitleViewModel printJobTitleViewModel2 = this.mViewModel;
            if (printJobTitleViewModel2 != null) {
                printJobTitleViewModel2.requestPrint();
                return;
            }
            return;
        }
        PrintJobTitleViewModel printJobTitleViewModel3 = this.mViewModel;
        if (printJobTitleViewModel3 != null) {
            printJobTitleViewModel3.requestRefresh();
        }
    }

    public final boolean onChangePrintJobsLayout(MDevicesListPrintJobsLayoutBinding printJobsLayoutBinding, int i) {
        // Only full changes of the nested binding set bit 1; per-property changes are left to that
        // binding.
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Flags are read and cleared under the lock, so changes that arrive during this pass
            // set fresh bits for the next one.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PrintJobTitleViewModel printJobTitleViewModel = this.mViewModel;
        String str = null;
        boolean z = false;
        // Example: an activeFilter change leaves j = 4. 4 & 14 is nonzero, so the selected state
        // is refreshed. 4 & 10 is zero, so the label and the nested model are left alone. With no
        // view model, z stays false and str stays null.
        if (!((14 & j) == 0 || printJobTitleViewModel == null)) {
            if ((j & 10) != 0) {
                str = printJobTitleViewModel.getSortLabel(getRoot().getContext());
            }
            z = printJobTitleViewModel.hasActiveFilter();
        }
        if ((14 & j) != 0) {
            ViewUtils.setViewSelected(this.titleIconView, z);
            ViewUtils.setViewSelected(this.titleTextView, z);
        }
        // Listeners are attached only on a full rebind, since the callbacks are fixed and read the
        // view model at click time.
        if ((8 & j) != 0) {
            this.sortTypeCl.setOnClickListener(this.mCallback1);
            this.mboundView4.setOnClickListener(this.mCallback3);
            this.printJobsLayout.getRoot().setOnClickListener(this.mCallback2);
        }
        if ((j & 10) != 0) {
            this.printJobsLayout.setViewModel(printJobTitleViewModel);
            TextViewBindingAdapters.setTextIfChanged(this.sortTypeTv, str);
        }
        // Runs the nested binding last so it sees the view model just passed to it.
        ViewDataBinding.executeBindingsOn(this.printJobsLayout);
    }
}
