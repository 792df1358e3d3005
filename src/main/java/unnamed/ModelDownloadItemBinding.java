/*
 * Binds one download-list row to a DownModelInfoBean and a DownloadingListViewModel, turning the
 * bean's error, status, stop, finish, complete, progress, size and speed values and the view
 * model's vip LiveData into view text, icons and visibility. Setters and observed-field callbacks
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later snapshots and clears
 * those bits, recomputes only the values whose inputs changed, and writes only the views whose
 * masks match. Intermediate results set extra high bits in the local copy so that dependent values
 * are computed only on the branch that needs them.
 */
package unnamed;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentetia.libdb.bean.DownModelInfoBean;
import com.rentetia.libdb.bean.ModelDownStatus;
import com.rentetia.modulemodel.R;
import androidx.databinding.DataBindingComponent;

public class ModelDownloadItemBinding extends ModelDownloadBindingBase  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have IDs but no expressions: mapBindings puts logoIv in slot 14 and barrier in
     * slot 15 of the 16-entry bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoIv, 14);
        sViewsWithIds.put(R.id.barrier, 15);
    }
    
    /**
     * Bits 0x1 to 0x8 mark the four observed objects (bean, the two vip LiveData slots, view
     * model), 0x10 to 0x800 single bean properties, and 0x1000 a full rebind; all bits start set
     * until the constructor's invalidateAll replaces them.
     */
    public long mDirtyFlags = -1L;
    /**
     * Root layout and the size/speed text, which the base class does not hold.
     */
    public final ConstraintLayout mboundView0;
    public final AppCompatTextView sizeText;
    
    public ModelDownloadItemBinding(DataBindingComponent bindingComponent, View root) {
        // Finds the 16 tagged views under root and passes the array to the main constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ModelDownloadItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4 matches registration slots 0 to 3 dispatched in onFieldChange; each
        // view is cast from its mapBindings slot.
        super(bindingComponent, root, 4
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (Barrier) bindings[15]
            , (AppCompatImageView) bindings[5]
            , (AppCompatTextView) bindings[11]
            , (AppCompatImageView) bindings[10]
            , (AppCompatImageView) bindings[14]
            , (ProgressBar) bindings[4]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[13]
            , (AppCompatImageView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[9]
            );
        // Clears the binding tags that mapBindings used to locate each view.
        this.accelerateIcon.setTag(null);
        this.accelerateText.setTag(null);
        this.downloadingIcon.setTag(null);
        this.errorText.setTag(null);
        this.errorIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sizeText = (AppCompatTextView) bindings[8];
        this.sizeText.setTag(null);
        this.downloadProgress.setTag(null);
        this.formatText.setTag(null);
        this.openText.setTag(null);
        this.retryText.setTag(null);
        this.statusIcon.setTag(null);
        this.completedSizeText.setTag(null);
        this.progressSizeText.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because setters and change callbacks update the flags under the same monitor.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1000 is in every mask executeBindings checks, so this bit alone forces every value
            // to be recomputed and every view rewritten, and other bits need not be kept.
            mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls: 0 the bean, 1 and 2 the vip LiveData, 3 the
        // view model. Returning true tells the base class a rebind is needed; any other id returns
        // false.
        switch (localFieldId) {
        case 0 :
            return onChangeModelInfo((DownModelInfoBean) object, fieldId);
        case 1 :
            return onChangeStop((LiveData<Boolean>) object, fieldId);
        case 2 :
            return onChangeFinish((LiveData<Boolean>) object, fieldId);
        case 3 :
            return onChangeDownloadState((DownloadingListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each bean property id to its own bit; BR.progress sets 0x20, which only the
     * progress-bar and size-text masks include, so a progress change redraws just those views,
     * while BR._all sets 0x1, which every mask includes. Unknown ids return false and cause no
     * rebind.
     */
    private boolean onChangeModelInfo(DownModelInfoBean modelInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.finish) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.fileSize) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.stop) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.speed) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.error) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.complete) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the accelerate visibility and the size text, bit 0x4 (onChangeFinish) only the
     * accelerate label, and bit 0x8 (onChangeDownloadState) both; each reacts only to BR._all.
     */
    public final boolean onChangeStop(LiveData<Boolean> vipAcc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFinish(LiveData<Boolean> complete, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDownloadState(DownloadingListViewModel vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken.
        boolean variableSet = true;
        if (BR.modelInfo == variableId) {
            setModelInfo((DownModelInfoBean) variable);
        }
        else if (BR.downloadState == variableId) {
            setDownloadState((DownloadingListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModelInfo(DownModelInfoBean ModelInfo) {
        // Moves the slot-0 property listener to this bean so its later property changes reach
        // onFieldChange.
        updateRegistration(0, ModelInfo);
        this.mModelInfo = ModelInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.modelInfo);
        super.requestRebind();
    }
    @Override
    public void setDownloadState(DownloadingListViewModel DownloadState) {
        // Observes the view model in slot 3; its vip LiveData are registered later, inside
        // executeBindings, because they come from this object.
        updateRegistration(3, DownloadState);
        this.mDownloadState = DownloadState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.downloadState);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock so a change arriving during binding sets fresh bits
        // and triggers its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        DownModelInfoBean modelInfo = this.mModelInfo;
        DownloadingListViewModel downloadState = this.mDownloadState;
        // 8 is View.GONE; the 0 and 4 used below are VISIBLE and INVISIBLE.
        int gone = 8;
        int errorVis;
        boolean modelFile;
        int finishedVis;
        int status;
        int progress;
        String formatName;
        boolean stop;
        boolean finish;
        int completeVis;
        int progressVis;
        long fileSize;
        int unfinishedVis;
        // Values read from the model info bean
        if ((0x1ffbL & dirtyFlags) != 0L) {
            long errorDirty = dirtyFlags & 0x1401L;
            if (errorDirty != 0L) {
                boolean error;
                if (modelInfo != null) {
                    error = modelInfo.getError();
                } else {
                    error = false;
                }
                if (errorDirty != 0L) {
                    dirtyFlags |= error ? 274877906944L : 137438953472L;
                }
                // No error gives GONE for the error text, icon and retry link, an error makes them
                // VISIBLE, and a null bean counts as no error.
                if (!error) {
                    errorVis = 8;
                } else {
                    errorVis = 0;
                }
            } else {
                errorVis = 0;
            }
            if ((dirtyFlags & 0x1041L) != 0L && modelInfo != null) {
                status = modelInfo.getStatus();
            } else {
                status = 0;
            }
            long formatDirty = dirtyFlags & 0x1001L;
            if (formatDirty != 0L) {
                int fileType;
                if (modelInfo != null) {
                    formatName = modelInfo.getFormatName();
                    fileType = modelInfo.getFileType();
                } else {
                    fileType = 0;
                    formatName = null;
                }
                modelFile = fileType == 1;
                if (formatDirty != 0L) {
                    if (modelFile) {
                        // 0x4000 records that the file type is 1, so preview support is checked
                        // later only for such files.
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                modelFile = false;
                formatName = null;
            }
            long stopDirty = dirtyFlags & 0x130bL;
            if (stopDirty != 0L) {
                if (modelInfo != null) {
                    stop = modelInfo.getStop();
                } else {
                    stop = false;
                }
                // 0x80000000 marks not stopped, which later gates reading the speed and re-reading
                // the vip flag.
                if (stopDirty != 0L) {
                    if (stop) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
            } else {
                stop = false;
            }
            if ((dirtyFlags & 0x10a1L) != 0L && modelInfo != null) {
                progress = modelInfo.getProgress();
                fileSize = modelInfo.getFileSize();
            } else {
                fileSize = 0L;
                progress = 0;
            }
            long completeDirty = dirtyFlags & 0x1801L;
            if (completeDirty != 0L) {
                boolean complete;
                if (modelInfo != null) {
                    complete = modelInfo.getComplete();
                } else {
                    complete = false;
                }
                if (completeDirty != 0L) {
                    dirtyFlags |= complete ? 68719476736L : 34359738368L;
                }
                // The open link is VISIBLE only when the bean reports complete.
                if (!complete) {
                    completeVis = 8;
                } else {
                    completeVis = 0;
                }
            } else {
                completeVis = 0;
            }
            long finishDirty = dirtyFlags & 0x1011L;
            if (finishDirty != 0L) {
                if (modelInfo != null) {
                    finish = modelInfo.getFinish();
                } else {
                    finish = false;
                }
                if (finishDirty != 0L) {
                    if (finish) {
                        dirtyFlags |= 0x404010000L;
                    } else {
                        dirtyFlags |= 0x202008000L;
                    }
                }
                // Finished: downloading icon, speed text, status icon and progress-size text GONE,
                // completed size VISIBLE, progress bar INVISIBLE, which keeps its space;
                // unfinished reverses this with the bar VISIBLE.
                unfinishedVis = finish ? 8 : 0;
                finishedVis = finish ? 0 : 8;
                progressVis = finish ? 4 : 0;
            } else {
                progressVis = 0;
                unfinishedVis = 0;
                finishedVis = 0;
                finish = false;
            }
        } else {
            fileSize = 0L;
            modelFile = false;
            errorVis = 0;
            status = 0;
            progress = 0;
            stop = false;
            completeVis = 0;
            progressVis = 0;
            finish = false;
            unfinishedVis = 0;
            finishedVis = 0;
            formatName = null;
        }
        // Values read from the download state's acceleration flag
        Boolean vipAccValue;
        boolean vipAcc;
        String accSpeedText;
        LiveData vipAccData;
        // Both LiveData slots are filled from getVip; slot 1 drives accelerate visibility and the
        // speed text, slot 2 the accelerate label.
        if ((dirtyFlags & 0x101fL) != 0L) {
            if ((dirtyFlags & 0x101bL) != 0L) {
                if (downloadState != null) {
                    vipAccData = downloadState.getVip();
                } else {
                    vipAccData = null;
                }
                // Registering under slot 1 makes a new vip value arrive through onChangeStop and
                // set 0x2.
                updateLiveDataRegistration(1, vipAccData);
                if (vipAccData != null) {
                    vipAccValue = (Boolean) vipAccData.getValue();
                } else {
                    vipAccValue = null;
                }
                // safeUnbox turns a missing value into false.
                vipAcc = ViewDataBinding.safeUnbox(vipAccValue);
                // 0x20000 marks vip off, which later allows reading the bean's tryout flag.
                if ((dirtyFlags & 0x8000101bL) != 0L) {
                    if (vipAcc) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                vipAcc = false;
                vipAccData = null;
                vipAccValue = null;
            }
            long accTextDirty = dirtyFlags & 0x100cL;
            if (accTextDirty != 0L) {
                LiveData accData;
                if (downloadState != null) {
                    accData = downloadState.getVip();
                } else {
                    accData = null;
                }
                updateLiveDataRegistration(2, accData);
                boolean accEnabled = ViewDataBinding.safeUnbox(accData != null ? (Boolean) accData.getValue() : null);
                if (accTextDirty != 0L) {
                    dirtyFlags |= accEnabled ? 16777216L : 8388608L;
                }
                Resources resources;
                int accTextId;
                // Vip on shows the acceleration-speed string, otherwise the try-out acceleration
                // string.
                if (accEnabled) {
                    resources = accelerateText.getResources();
                    accTextId = R.string.m_model_down_acc_speed;
                } else {
                    resources = accelerateText.getResources();
                    accTextId = R.string.m_model_down_tryout_acc_speed;
                }
                accSpeedText = resources.getString(accTextId);
            } else {
                accSpeedText = null;
            }
        } else {
            vipAcc = false;
            vipAccData = null;
            accSpeedText = null;
            vipAccValue = null;
        }
        long statusDirty = dirtyFlags & 0x1041L;
        boolean stopped;
        if (statusDirty != 0L) {
            // A stopped status sets 0x40000000 and selects the continue icon; any other status
            // sets 0x20000000 and the pause icon. Exactly one is set whenever this mask matches,
            // so statusIconId below is never 0.
            stopped = status == ModelDownStatus.STATUS_STOP.getIndex();
            if (statusDirty != 0L) {
                if (stopped) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        } else {
            stopped = false;
        }
        boolean previewable;
        int speed;
        if ((dirtyFlags & 0x80004000L) != 0L) {
            if ((dirtyFlags & 0x4000L) != 0L) {
                // A missing bean checks an empty URL.
                previewable = FileDownloadUtils.isPreviewSupported(modelInfo != null ? modelInfo.getDownloadUrl() : "");
            } else {
                previewable = false;
            }
            if ((dirtyFlags & 0x80000000L) != 0L && modelInfo != null) {
                speed = modelInfo.getSpeed();
            } else {
                speed = 0;
            }
        } else {
            speed = 0;
            previewable = false;
        }
        int continueIcon = (dirtyFlags & 0x40000000L) != 0L ? R.mipmap.m_model_download_continue : 0;
        // When not stopped the vip flag is read again through slot 1, because the speed text and
        // tryout decision depend on it; if the view model is null, the earlier LiveData and value
        // are kept.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            if (downloadState != null) {
                vipAccData = downloadState.getVip();
            }
            updateLiveDataRegistration(1, vipAccData);
            vipAcc = ViewDataBinding.safeUnbox(vipAccData != null ? (Boolean) vipAccData.getValue() : vipAccValue);
            if ((dirtyFlags & 0x8000101bL) != 0L) {
                if (vipAcc) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        }
        int pauseIcon = (dirtyFlags & 0x20000000L) != 0L ? R.mipmap.m_model_download_pause : 0;
        long openDirty = dirtyFlags & 0x1001L;
        String openLabel;
        if (openDirty != 0L) {
            // Preview applies only to model files: fileType 1 with a supported URL gives the
            // preview label, every other case the open label.
            if (!modelFile) {
                previewable = false;
            }
            if (openDirty != 0L) {
                dirtyFlags |= previewable ? 4194304L : 2097152L;
            }
            openLabel = openText.getResources()
                    .getString(previewable ? com.zhihu.matisse.R.string.button_preview
                    : com.rentetia.baselibrary.R.string.text_my_download_ing_open);
        } else {
            openLabel = null;
        }
        Drawable statusDrawable;
        if ((dirtyFlags & 0x1041L) != 0L) {
            int statusIconId = stopped ? continueIcon : pauseIcon;
            statusDrawable = ContextCompat.getDrawable(getRoot().getContext(), statusIconId);
        } else {
            statusDrawable = null;
        }
        boolean tryout;
        // The bean's tryout flag is read only when vip is off; vip on forces tryout true below.
        if ((dirtyFlags & 0x20000L) != 0L && modelInfo != null) {
            tryout = modelInfo.isTryout();
        } else {
            tryout = false;
        }
        CharSequence speedText;
        if ((dirtyFlags & 0x8000101bL) != 0L) {
            if (vipAcc) {
                tryout = true;
            }
            if ((dirtyFlags & 0x101bL) != 0L) {
                // 0x10000000 marks tryout true and allows the finish check that decides whether
                // the accelerate views show.
                dirtyFlags |= tryout ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 0x80000000L) != 0L) {
                // Speed is formatted only when not stopped; a stopped bean replaces it below with
                // the stop string, and without the 0x130b mask the text is not written.
                speedText = ClipboardUtils.formatSpeed(tryout, speed);
            } else {
                speedText = null;
            }
        } else {
            tryout = false;
            speedText = null;
        }
        if ((dirtyFlags & 0x130bL) != 0L) {
            if (stop) {
                speedText = sizeText.getResources().getString(R.string.m_model_dwon_stop);
            }
        } else {
            speedText = null;
        }
        boolean showAcc;
        // The accelerate icon and text show only when tryout (or vip) holds and the download is
        // unfinished: vip on with finish false gives tryout true, showAcc true, VISIBLE; vip off
        // with isTryout false gives GONE.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            if (modelInfo != null) {
                finish = modelInfo.getFinish();
            }
            if ((dirtyFlags & 0x1011L) != 0L) {
                if (finish) {
                    dirtyFlags |= 0x404010000L;
                } else {
                    dirtyFlags |= 0x202008000L;
                }
            }
            showAcc = !finish;
        } else {
            showAcc = false;
        }
        long accDirty = dirtyFlags & 0x101bL;
        int accVis;
        if (accDirty != 0L) {
            if (!tryout) {
                showAcc = false;
            }
            if (accDirty != 0L) {
                dirtyFlags |= showAcc ? 1048576L : 524288L;
            }
            accVis = showAcc ? 0 : gone;
        } else {
            accVis = 0;
        }
        // Apply the computed values to the views
        if ((dirtyFlags & 0x101bL) != 0L) {
            this.accelerateIcon.setVisibility(accVis);
            this.accelerateText.setVisibility(accVis);
        }
        if ((dirtyFlags & 0x100cL) != 0L) {
            TextViewBindingAdapter.setText(this.accelerateText, accSpeedText);
        }
        if ((dirtyFlags & 0x1011L) != 0L) {
            this.downloadingIcon.setVisibility(unfinishedVis);
            this.sizeText.setVisibility(unfinishedVis);
            this.downloadProgress.setVisibility(progressVis);
            this.statusIcon.setVisibility(unfinishedVis);
            this.completedSizeText.setVisibility(finishedVis);
            this.progressSizeText.setVisibility(unfinishedVis);
        }
        if ((dirtyFlags & 0x1401L) != 0L) {
            this.errorText.setVisibility(errorVis);
            this.errorIcon.setVisibility(errorVis);
            this.retryText.setVisibility(errorVis);
        }
        if ((dirtyFlags & 0x130bL) != 0L) {
            TextViewBindingAdapter.setText(this.sizeText, speedText);
        }
        if ((dirtyFlags & 0x1021L) != 0L) {
            this.downloadProgress.setProgress(progress);
        }
        if ((dirtyFlags & 0x1001L) != 0L) {
            TextViewBindingAdapter.setText(this.formatText, formatName);
            TextViewBindingAdapter.setText(this.openText, openLabel);
        }
        if ((dirtyFlags & 0x1801L) != 0L) {
            this.openText.setVisibility(completeVis);
        }
        if ((dirtyFlags & 0x1041L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
        }
        if ((dirtyFlags & 0x10a1L) != 0L) {
            // Both size texts get the same total size and progress; which one is visible follows
            // the finish state set above.
            ViewUtils.setFileSizeText(this.completedSizeText, fileSize, progress);
            ViewUtils.setFileSizeText(this.progressSizeText, fileSize, progress);
        }
    }
}
