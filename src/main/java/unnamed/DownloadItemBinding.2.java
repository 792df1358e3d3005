/*
 * Data-binding class for a download list item. It renders a DownModelInfoBean held in an
 * ObservableField of a DownloadItemViewModel: name plus file format, progress bar, size text, a
 * completion-dependent icon and status text, and two click callbacks routed to the view model.
 * onFieldChange ORs bits into mDirtyFlags, and executeBindings snapshots and clears them,
 * re-registers the observed objects, and updates only the views whose masks intersect the
 * snapshot. Registration slots 0, 1 and 2 hold the bean, its ObservableField and the view model.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;

import com.rentetia.libdb.bean.DownModelInfoBean;
import com.rentetia.libdb.bean.ModelDownStatus;
import androidx.databinding.DataBindingComponent;

public class DownloadItemBinding extends DownloadItemBindingBase implements OnClickCallback.Listener {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Listener for the status text, with source id 2, which onClick routes to onStatusClick.
     */
    public final View.OnClickListener mCallback2;
    /**
     * Listener for the delete icon, with source id 1, which onClick routes to onDeleteClick.
     */
    public final View.OnClickListener mCallback1;
    public final ConstraintLayout mboundView0;
    /**
     * Dirty bits, guarded by this: 1 is the bean, 2 its ObservableField, 4 the view model, and 8,
     * 16, 32 and 64 stand for bean property ids 159, 31, 68 and 199. 128 is a full invalidate.
     * Bits from 256 up exist only in executeBindings' local copy.
     */
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This is the only view resolved by id here. It fills slot 6, the second image view passed
        // to the base constructor.
        sViewsWithIds.put(2131364392, 6);
    }

    public DownloadItemBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 7, sIncludes,
                sViewsWithIds));
    }

    public DownloadItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 3, (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[6],
                (ProgressBar) bindings[2], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[4]);
        // -1 sets every bit. invalidateAll at the end replaces it with 128, so the first pass acts
        // as a full invalidate.
        this.mDirtyFlags = -1L;
        this.deleteIv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbProgressBar.setTag(null);
        this.tvName.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(view);
        mCallback2 = new OnClickCallback(this, 2);
        mCallback1 = new OnClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 lies in every view mask and is the only bit in 0x80, so a full invalidate
            // redraws everything and also attaches the click listeners.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local ids are the registration slots: 0 for the bean, 1 for the ObservableField, 2 for
        // the view model. Any other id reports no change.
        switch (localFieldId) {
            case 0: {
                return onChangeDownModelInfoBean((com.rentetia.libdb.bean.DownModelInfoBean) obj,
                        fieldId);
            }
            case 1: {
                return onChangeDownModelInfo((androidx.databinding.ObservableField) obj, fieldId);
            }
            case 2: {
                return onChangeViewModel((DownloadItemViewModel) obj, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, Object value) {
        // 222 is the id setViewModel announces through notifyPropertyChanged. Other ids return
        // false, so the variable is reported as not handled.
        if (222 == variableId) {
            setViewModel((DownloadItemViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DownloadItemViewModel ViewModel) {
        // Slot 2 starts observing the new view model. Bit 4 lies in every value mask but not in
        // 0x80, so all data reloads while the listeners are left as they are.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 4L;
        }
        notifyPropertyChanged(222);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg1) {
        // A null view model turns either click into a no-op, and unknown source ids are ignored.
        switch (sourceId) {
            case 2: {
                DownloadItemViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onStatusClick();
                }
                break;
            }
            case 1: {
                DownloadItemViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onDeleteClick();
                }
                break;
            }
            default:
                break;
        }
    }

    public final boolean onChangeViewModel(DownloadItemViewModel ViewModel, int fieldId) {
        // Only a whole-object change (field 0) is tracked here; it sets the same bit 4 as
        // setViewModel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeDownModelInfo(ObservableField<DownModelInfoBean> downModelInfo,
            int fieldId) {
        // Field 0 means the field now holds a different bean, which sets bit 2. Ids 159 and 31
        // share bits 8 and 16 with the bean's own handler.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 2L;
            }
            return true;
        }
        if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 8L;
            }
            return true;
        }
        if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 16L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeDownModelInfoBean(DownModelInfoBean DownModelInfoBean, int fieldId) {
        // Field 0 sets bit 1, which, like bits 2 and 4, lies in every value mask. Each specific
        // property id sets only its own bit, so only the views that depend on it are redrawn.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 1L;
            }
            return true;
        }
        if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 8L;
            }
            return true;
        }
        if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 16L;
            }
            return true;
        }
        if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 32L;
            }
            return true;
        }
        if (fieldId == 199) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 64L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: if the bean reports field 31, bit 16 is set. 16 meets 0xff, 0x97 and 0xd7 but not
     * 0x87, 0x8f or 0xaf, so only the icon and status text change. Field 159 sets bit 8, which
     * meets only 0xff, 0x8f and 0xaf, so only the bar and size text change.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock before any view work. Changes that
        // arrive mid-pass then set fresh bits instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DownloadItemViewModel viewModel1 = this.mViewModel;
        Drawable drawableTopTv = null;
        java.lang.String nameFormatTv = null;
        java.lang.String nameTv = null;
        java.lang.String FormatTv = null;
        android.content.res.Resources tvStatusResources = null;
        int downloadModelTsResourceTvProgressBarViewModelDownModelInfoProgress = 0;
        long transferModelViewModelDownModelInfoFileSize = 0;
        java.lang.String tvStatusAndroI18NDoneViewModelDownModelInfoNotCompleteAndroI18NDownload = null;
        boolean viewModelDownModelInfoComplete = false;
        int viewModelDownModelInfoStatusStatusStartIndex = 0;
        DownModelInfoBean viewModelDownModelInfo = null;
        // 0xff covers bits 1 to 128, all that can be set from outside, so any change re-reads the
        // field and its bean and re-registers slots 1 and 0 to follow them. The masks are nested:
        // 0x87 sits within 0x97, which sits within 0xd7, and 0x87 sits within 0x8f, which sits
        // within 0xaf.
        if ((0xffL & dirtyFlags) != 0) {

            ObservableField<DownModelInfoBean> viewModelDownModelInfo1 = null;
            if (viewModel1 != null) {
                viewModelDownModelInfo1 = viewModel1.getDownModelInfo();
            }
            updateRegistration(1, viewModelDownModelInfo1);

            if (viewModelDownModelInfo1 != null) {
                viewModelDownModelInfo = viewModelDownModelInfo1.get();
            }
            updateRegistration(0, viewModelDownModelInfo);

            // Completion drives both the icon (0x97) and the status text (0xd7). It stays false
            // without a bean, so a missing bean gets the incomplete look.
            if ((dirtyFlags & 0xd7L) != 0) {
                if (viewModelDownModelInfo != null) {
                    viewModelDownModelInfoComplete = viewModelDownModelInfo.getComplete();
                }
                // Bits 512 or 256, and 8192 or 4096, record which completion branch each output
                // took; only 4096 is tested later.
                if ((dirtyFlags & 0x97L) != 0) {
                    if (viewModelDownModelInfoComplete) {
                        dirtyFlags |= 512L;
                    }
                    else {
                        dirtyFlags |= 256L;
                    }
                }
                if ((dirtyFlags & 0xd7L) != 0) {
                    if (viewModelDownModelInfoComplete) {
                        dirtyFlags |= 8192L;
                    }
                    else {
                        dirtyFlags |= 4096L;
                    }
                }

                // The icon's drawable resource differs by completion and is loaded through the
                // root view's context.
                if ((dirtyFlags & 0x97L) != 0) {
                    int drawableTopTvRes;
                    if (viewModelDownModelInfoComplete) {
                        drawableTopTvRes = 2131755221;
                    }
                    else {
                        drawableTopTvRes = 2131755177;
                    }
                    // read drawableTopTv
                    drawableTopTv = ContextCompat.getDrawable(getRoot().getContext(), drawableTopTvRes);
                }
            }
            // Progress is read under 0xaf. Since 0x8f is a subset of 0xaf, the value is ready
            // whenever the progress bar is updated.
            if ((dirtyFlags & 0xafL) != 0) {

                if (viewModelDownModelInfo != null) {
                    // read progress
                    downloadModelTsResourceTvProgressBarViewModelDownModelInfoProgress = viewModelDownModelInfo.getProgress();
                    // read fileSize
                    transferModelViewModelDownModelInfoFileSize = viewModelDownModelInfo.getFileSize();
                }
            }
            if ((dirtyFlags & 0x87L) != 0) {

                if (viewModelDownModelInfo != null) {
                    // read name and fileFormat
                    nameTv = viewModelDownModelInfo.getName();
                    nameFormatTv = viewModelDownModelInfo.getFileFormat();
                }

                // read FormatTv
                FormatTv = nameTv + nameFormatTv;
            }
        }
        // 4096 is set only by the incomplete branch earlier in this pass. So this resource lookup
        // runs only for items that are not complete, and it picks one of two strings by whether
        // the status equals STATUS_START's index; a null bean compares 0 against that index.
        if ((dirtyFlags & 0x1000L) != 0) {

            int status = ModelDownStatus.STATUS_START.getIndex();
            int viewModelDownModelInfoStatusStatusStartIndexL = 0;
            if (viewModelDownModelInfo != null) {
                // read viewModelDownModelInfo.status
                viewModelDownModelInfoStatusStatusStartIndexL = viewModelDownModelInfo.getStatus();
            }

            viewModelDownModelInfoStatusStatusStartIndex = ((viewModelDownModelInfoStatusStatusStartIndexL) == (status)) ? 1 : 0;

            if ((dirtyFlags & 0x1000L) != 0) {
                if (viewModelDownModelInfoStatusStatusStartIndex != 0) {
                    dirtyFlags |= 2048L;
                }
                else {
                    dirtyFlags |= 1024L;
                }
            }

            int tvStatusTextRes;
            if (viewModelDownModelInfoStatusStatusStartIndex != 0) {
                tvStatusTextRes = 2131956129;
            }
            else {
                tvStatusTextRes = 2131956127;
            }

            // read tvStatus.Resources
            tvStatusResources = tvStatus.getResources();

            tvStatusAndroI18NDoneViewModelDownModelInfoNotCompleteAndroI18NDownload = tvStatusResources.getString(tvStatusTextRes);
        }
        if ((dirtyFlags & 0xd7L) != 0) {

            // Complete items take a third string instead. When no status bit is dirty the text is
            // nulled, but it is not applied, because tvStatus is only set under the same mask.
            if (viewModelDownModelInfoComplete) {
                tvStatusAndroI18NDoneViewModelDownModelInfoNotCompleteAndroI18NDownload = tvStatus.getResources().getString(2131956128);
            }
        }
        else {
            tvStatusAndroI18NDoneViewModelDownModelInfoNotCompleteAndroI18NDownload = null;
        }
        if ((dirtyFlags & 0x97L) != 0) {

            ImageAdapters.setDrawable(deleteIv, drawableTopTv);
        }
        // Listeners are attached only on a full invalidate, not on every data change.
        if ((dirtyFlags & 0x80L) != 0) {

            deleteIv.setOnClickListener(mCallback1);
            tvStatus.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x8fL) != 0) {

            pbProgressBar.setProgress(downloadModelTsResourceTvProgressBarViewModelDownModelInfoProgress);
        }
        if ((dirtyFlags & 0x87L) != 0) {

            TextAdapters.setText(tvName, FormatTv);
        }
        if ((dirtyFlags & 0xd7L) != 0) {

            TextAdapters.setText(tvStatus, tvStatusAndroI18NDoneViewModelDownModelInfoNotCompleteAndroI18NDownload);
        }
        if ((dirtyFlags & 0xafL) != 0) {

            // Size and progress both stay 0 when there is no bean.
            FileSizeAdapter.setFileSizeProgress(tvTime, transferModelViewModelDownModelInfoFileSize, downloadModelTsResourceTvProgressBarViewModelDownModelInfoProgress);
        }
    }
}
