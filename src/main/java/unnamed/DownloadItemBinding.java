/*
 * Binds one download-group row: it watches a group info object, the group entity nested in it and
 * a view model's VIP LiveData, and turns their values into text, icons, progress and visibility on
 * the row's views. Setters and change callbacks only OR bits into mDirtyFlags under the object
 * lock and ask for a rebind. executeBindings later takes a snapshot of those bits and clears them,
 * reads only the inputs whose bits are set, and updates only the views whose masks overlap them.
 * Bit 0x2000, set by invalidateAll, is in every view mask, so it forces a full refresh.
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

import com.rentetia.libdb.bean.DownGroupDbEntity;
import com.rentetia.libdb.bean.DownGroupDbInfo;
import com.rentetia.libdb.bean.ModelDownStatus;
import com.rentetia.modulemodel.R;
import androidx.databinding.DataBindingComponent;

public class DownloadItemBinding extends DownloadGroupBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id instead of by binding tag, with their slot in the 16-entry bindings array:
     * logoIv at 14 and barrier at 15.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.logoIv, 14);
        sViewsWithIds.put(R.id.barrier, 15);
    }

    public final ConstraintLayout rootLayout;
    public final AppCompatTextView stopLabel;
    // 初始标志位（-1 表示需要更新）
    public long mDirtyFlags = -1L;

    /**
     * Collects the layout's 16 views into an array, with the root layout at index 0, and hands
     * them to the main constructor.
     */
    public DownloadItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));

    }

    // 核心构造函数（绑定控件）

    public DownloadItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed local fields, ids 0 to 4, matching the cases in
        // onFieldChange. Array slots go to the superclass view fields in argument order, and slots
        // 0 and 8 are kept in this class.
        super(bindingComponent, root, 5, (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[3], (Barrier) bindings[15], (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[11], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[14], (ProgressBar) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[13], (AppCompatImageView) bindings[6], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[9]);

        // 初始化根布局
        this.progressRoot.setTag(null);
        // Each bound view's layout tag is cleared once the view has been captured.
        this.nameTv.setTag(null);
        this.selectIv.setTag(null);
        this.coverIv.setTag(null);
        this.arrowIv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stopLabel = (AppCompatTextView) bindings[8];
        this.stopLabel.setTag(null);
        this.progressBar.setTag(null);
        this.sizeTv.setTag(null);
        this.speedTv.setTag(null);
        this.countTv.setTag(null);
        this.pauseIv.setTag(null);
        this.statusTv.setTag(null);
        this.percentTv.setTag(null);

        // 注册根布局并触发初始数据绑定
        setRootTag(root);
        // Replaces the initial -1 with the full-refresh bit 0x2000 and schedules the first
        // executeBindings.
        invalidateAll();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit, including the initial -1, has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, because 0x2000 alone is in every view mask in
            // executeBindings, so other pending bits add nothing.
            mDirtyFlags = 8192;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids come from the updateRegistration calls: 0 is the group entity, 1 and 3 are VIP
        // LiveData, 2 is group info and 4 is the view model. A true result asks the binding to
        // rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onGroupEntityChanged((DownGroupDbEntity) object, fieldId);
            case 1:
                return onLoadingChanged((LiveData<Boolean>) object, fieldId);
            case 2:
                return onGroupInfoChanged((DownGroupDbInfo) object, fieldId);
            case 3:
                return onSpeedChanged((LiveData<Boolean>) object, fieldId);
            case 4:
                return onViewModelChanged((DownloadingListViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was not taken.
        boolean variableSet = true;
        if (BindingVariables.groupInfo == variableId) {
            setGroupInfo((DownGroupDbInfo) variable);
        } else if (BindingVariables.downloadState == variableId) {
            setDownloadState((DownloadingListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroupInfo(DownGroupDbInfo GroupInfo) {
        // Moves observation to the new object under local id 2, so its property changes arrive in
        // onGroupInfoChanged.
        updateRegistration(2, GroupInfo);
        this.downGroupInfo = GroupInfo;
        synchronized (this) {
            // Bit 0x4 is in every mask that reads group info, which covers nearly all views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.groupInfo);
        super.requestRebind();
    }

    @Override
    public void setDownloadState(DownloadingListViewModel downloadState) {
        // Observed under local id 4. Changes reported for all of its properties set 0x10 again
        // through onViewModelChanged.
        updateRegistration(4, downloadState);
        this.downloadState = downloadState;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.downloadState);
        super.requestRebind();
    }


    public final boolean onGroupInfoChanged(DownGroupDbInfo mGroupDbInfo, int fieldId) {
        // Maps a group info change to a bit: all properties set 0x4, progress sets 0x800 and
        // current speed sets 0x1000. Any other field returns false and causes no rebind.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BindingVariables.progress) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BindingVariables.currentSpeed) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else {
            return false;
        }
    }

    public final boolean onGroupEntityChanged(DownGroupDbEntity mGroupEntity, int fieldId) {
        // One bit per entity property: all 0x1, finish 0x20, status 0x40, total size 0x80, stop
        // 0x100, error 0x200 and complete 0x400.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BindingVariables.finish) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BindingVariables.status) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BindingVariables.tootleSize) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BindingVariables.stop) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BindingVariables.error) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BindingVariables.complete) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else {
            return false;
        }
    }


    private boolean onLoadingChanged(LiveData<Boolean> mVipData, int fieldId) {
        // Only whole-value changes of the LiveData registered as id 1 matter. They set 0x2, which
        // feeds masks 0x2037 and 0x3117.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onSpeedChanged(LiveData<Boolean> mAccVipData, int fieldId) {
        // Id 3 is the VIP LiveData registered for the speed label text. Its changes set 0x8, which
        // only masks 0x203f and 0x2018 include.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onViewModelChanged(DownloadingListViewModel downloadingListViewModel, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else {
            return false;
        }
    }

    // 根据脏标志位刷新对应的视图
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The snapshot and clear happen under the lock, so changes that arrive while views are
        // updated set fresh bits and cause another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        DownGroupDbInfo mGroupInfo = this.downGroupInfo;
        DownloadingListViewModel downloadState = this.downloadState;
        // 0x28c5 collects the inputs of the statusTv and percentTv text: full refresh, progress,
        // size, status, group info and entity.
        long sizeDirtyFlags = dirtyFlags & 0x28c5L;
        int finishGoneVisibility = 0;
        // The complete-status index is looked up only when those inputs changed. Otherwise it
        // stays 0 and the complete check below is skipped.
        int completeStatusIndex = sizeDirtyFlags != 0L ? ModelDownStatus.STATUS_COMPLETE.getIndex() : 0;
        // 8 is View.GONE. Below, 0 is View.VISIBLE and 4 is View.INVISIBLE.
        int goneVisibility = 8;
        DownGroupDbEntity mGroupEntity;
        int groupDbEntityStatus;
        int statusComplete;
        boolean groupDbEntityFinish;
        int progressBarVisibility;
        boolean groupDbEntityStop;
        long tootleSize;
        int finishVisibility;
        int completeVisibility;
        String groupDbEntityFormatName;
        int groupDbInfoProgress;
        int errorVisibility;
        // 0x3ff7 covers every input bit except 0x8, so any change other than the speed-label
        // LiveData rereads the group entity.
        if ((0x3ff7L & dirtyFlags) != 0L) {
            // A null group info yields a null entity, and each entity value below then falls back
            // to 0, 0L, false or null.
            if (mGroupInfo != null) {
                mGroupEntity = mGroupInfo.getGroup();
            } else {
                mGroupEntity = null;
            }
            // Re-registers local id 0 on the entity that group info currently holds, so replacing
            // the nested entity moves its observer too.
            updateRegistration(0, mGroupEntity);
            if (sizeDirtyFlags != 0L) {
                if (mGroupEntity != null) {
                    groupDbEntityStatus = mGroupEntity.getStatus();
                    tootleSize = mGroupEntity.getTootleSize();
                } else {
                    groupDbEntityStatus = 0;
                    tootleSize = 0L;
                }
                if (groupDbEntityStatus == completeStatusIndex) {
                    statusComplete = 1;
                } else {
                    statusComplete = 0;
                }
                if (sizeDirtyFlags != 0L) {
                    // Bits above 0x2000 are never set by callbacks. They record which branch was
                    // taken, so later steps fetch only what that branch needs. Here 0x200000000
                    // means complete and 0x100000000 means not complete, and the latter gates a
                    // reread of progress.
                    if (statusComplete != 0) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
            } else {
                groupDbEntityStatus = 0;
                statusComplete = 0;
                tootleSize = 0L;
            }
            long finishDirtyFlags = dirtyFlags & 0x2025L;
            if (finishDirtyFlags != 0L) {
                if (mGroupEntity != null) {
                    groupDbEntityFinish = mGroupEntity.getFinish();
                } else {
                    groupDbEntityFinish = false;
                }
                if (finishDirtyFlags != 0L) {
                    if (groupDbEntityFinish) {
                        dirtyFlags |= 0x8000a0000L;
                    } else {
                        dirtyFlags |= 0x400050000L;
                    }
                }
                // A finished group makes the progress bar INVISIBLE (4), makes the selection, stop
                // label, pause icon and percent views GONE (8), and makes statusTv VISIBLE (0). An
                // unfinished group gets the reverse, with the progress bar VISIBLE.
                progressBarVisibility = groupDbEntityFinish ? 4 : 0;
                finishGoneVisibility = groupDbEntityFinish ? 8 : 0;
                finishVisibility = groupDbEntityFinish ? 0 : 8;
            } else {
                progressBarVisibility = 0;
                groupDbEntityFinish = false;
                finishGoneVisibility = 0;
                finishVisibility = 0;
            }
            long completeDirtyFlags = dirtyFlags & 0x2405L;
            if (completeDirtyFlags != 0L) {
                boolean groupDbEntityComplete;
                if (mGroupEntity != null) {
                    groupDbEntityComplete = mGroupEntity.getComplete();
                } else {
                    groupDbEntityComplete = false;
                }
                if (completeDirtyFlags != 0L) {
                    dirtyFlags |= groupDbEntityComplete ? 33554432L : 16777216L;
                }
                // speedTv shows only for complete groups and is GONE otherwise.
                if (!groupDbEntityComplete) {
                    completeVisibility = 8;
                } else {
                    completeVisibility = 0;
                }
            } else {
                completeVisibility = 0;
            }
            groupDbEntityFormatName = (dirtyFlags & 0x2005L) != 0L && mGroupEntity != null ? mGroupEntity.getFormatName() : null;
            long errorDirtyFlags = dirtyFlags & 0x2205L;
            if (errorDirtyFlags != 0L) {
                boolean groupDbEntityError;
                if (mGroupEntity != null) {
                    groupDbEntityError = mGroupEntity.getError();
                } else {
                    groupDbEntityError = false;
                }
                if (errorDirtyFlags != 0L) {
                    dirtyFlags |= groupDbEntityError ? 8388608L : 4194304L;
                }
                // coverIv, arrowIv and countTv show only when the entity reports an error.
                if (!groupDbEntityError) {
                    errorVisibility = 8;
                } else {
                    errorVisibility = 0;
                }
            } else {
                errorVisibility = 0;
            }
            long stopDirtyFlags = dirtyFlags & 0x3117L;
            if (stopDirtyFlags != 0L) {
                if (mGroupEntity != null) {
                    groupDbEntityStop = mGroupEntity.getStop();
                } else {
                    groupDbEntityStop = false;
                }
                if (stopDirtyFlags != 0L) {
                    // 0x20000000 marks stopped and 0x10000000 marks not stopped. The latter gates
                    // reading the current speed and formatting the speed text.
                    if (groupDbEntityStop) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                groupDbEntityStop = false;
            }
            // Progress is read here when the progress bar inputs in 0x2804 changed, and it is read
            // again later for the not-complete case.
            if ((dirtyFlags & 0x2804L) != 0L && mGroupInfo != null) {
                groupDbInfoProgress = mGroupInfo.getProgress();
            } else {
                groupDbInfoProgress = 0;
            }
        } else {
            groupDbEntityStatus = 0;
            progressBarVisibility = 0;
            statusComplete = 0;
            groupDbEntityFinish = false;
            groupDbInfoProgress = 0;
            groupDbEntityStop = false;
            errorVisibility = 0;
            tootleSize = 0L;
            mGroupEntity = null;
            groupDbEntityFormatName = null;
            finishVisibility = 0;
            completeVisibility = 0;
        }
        Boolean vipValue;
        boolean vipEnabled;
        String accSpeedText;
        LiveData vipLiveData;
        // 0x203f covers the view model, both VIP LiveData ids, group info, the entity and finish,
        // which are the inputs of nameTv's text and visibility.
        if ((dirtyFlags & 0x203fL) != 0L) {
            if ((dirtyFlags & 0x2037L) != 0L) {
                if (downloadState != null) {
                    vipLiveData = downloadState.getVip();
                } else {
                    vipLiveData = null;
                }
                updateLiveDataRegistration(1, vipLiveData);
                if (vipLiveData != null) {
                    vipValue = (Boolean) vipLiveData.getValue();
                } else {
                    vipValue = null;
                }
                // safeUnbox turns a null or unset LiveData value into false.
                vipEnabled = ViewDataBinding.safeUnbox(vipValue);
                if ((dirtyFlags & 0x10002037L) != 0L) {
                    // 0x200000 marks VIP and 0x100000 marks non-VIP. Only the non-VIP case reads
                    // the group's tryout flag.
                    if (vipEnabled) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                vipLiveData = null;
                vipValue = null;
                vipEnabled = false;
            }
            long accSpeedDirtyFlags = dirtyFlags & 0x2018L;
            if (accSpeedDirtyFlags != 0L) {
                LiveData accVipLiveData;
                if (downloadState != null) {
                    accVipLiveData = downloadState.getVip();
                } else {
                    accVipLiveData = null;
                }
                // The same getVip LiveData is registered again under id 3, so it also refreshes
                // the speed label text.
                updateLiveDataRegistration(3, accVipLiveData);
                boolean accVip = ViewDataBinding.safeUnbox(accVipLiveData != null ? (Boolean) accVipLiveData.getValue() : null);
                if (accSpeedDirtyFlags != 0L) {
                    dirtyFlags |= accVip ? 134217728L : 67108864L;
                }
                Resources resources;
                int accSpeedTextRes;
                // VIP users get m_model_down_acc_speed and others get
                // m_model_down_tryout_acc_speed, both loaded through nameTv's resources.
                if (accVip) {
                    resources = nameTv.getResources();
                    accSpeedTextRes = R.string.m_model_down_acc_speed;
                } else {
                    resources = nameTv.getResources();
                    accSpeedTextRes = R.string.m_model_down_tryout_acc_speed;
                }
                accSpeedText = resources.getString(accSpeedTextRes);
            } else {
                accSpeedText = null;
            }
        } else {
            vipLiveData = null;
            accSpeedText = null;
            vipValue = null;
            vipEnabled = false;
        }
        long stopStatusDirtyFlags = dirtyFlags & 0x2045L;
        int statusStopped;
        if (stopStatusDirtyFlags != 0L) {
            // Compares the status, which is 0 when the entity is null, against the STATUS_STOP
            // index to choose the icon branch.
            if (groupDbEntityStatus == ModelDownStatus.STATUS_STOP.getIndex()) {
                statusStopped = 1;
            } else {
                statusStopped = 0;
            }
            if (stopStatusDirtyFlags != 0L) {
                dirtyFlags |= statusStopped != 0 ? 2147483648L : 1073741824L;
            }
        } else {
            statusStopped = 0;
        }
        // Each icon id resolves only when its branch bit is set. The other stays 0 and is never
        // used, because the choice below follows the same status test.
        int continueIconRes = (dirtyFlags & 0x80000000L) != 0L ? R.mipmap.m_model_download_continue : 0;
        int groupDbInfoCurrentSpeed;
        if ((dirtyFlags & 0x110000000L) != 0L) {
            // Not-complete groups reread progress even when only status or size changed, because
            // displayProgress needs the current value.
            if ((dirtyFlags & 0x100000000L) != 0L && mGroupInfo != null) {
                groupDbInfoProgress = mGroupInfo.getProgress();
            }
            if ((dirtyFlags & 0x10000000L) != 0L && mGroupInfo != null) {
                groupDbInfoCurrentSpeed = mGroupInfo.getCurrentSpeed();
            } else {
                groupDbInfoCurrentSpeed = 0;
            }
        } else {
            groupDbInfoCurrentSpeed = 0;
        }
        // When the group is not stopped, VIP is recomputed so the speed text sees it even if the
        // visibility inputs did not change.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            if (downloadState != null) {
                vipLiveData = downloadState.getVip();
            }
            updateLiveDataRegistration(1, vipLiveData);
            vipEnabled = ViewDataBinding.safeUnbox(vipLiveData != null ? (Boolean) vipLiveData.getValue() : vipValue);
            if ((dirtyFlags & 0x10002037L) != 0L) {
                if (vipEnabled) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        int pauseIconRes = (dirtyFlags & 0x40000000L) != 0L ? R.mipmap.m_model_download_pause : 0;
        Drawable pauseIconDrawable;
        if ((dirtyFlags & 0x2045L) != 0L) {
            // Example: a status equal to the STATUS_STOP index sets statusStopped to 1, so pauseIv
            // gets the continue icon. Any other status gets the pause icon.
            int iconRes = statusStopped == 0 ? pauseIconRes : continueIconRes;
            pauseIconDrawable = ContextCompat.getDrawable(getRoot().getContext(), iconRes);
        } else {
            pauseIconDrawable = null;
        }
        int displayProgress;
        if ((dirtyFlags & 0x28c5L) != 0L) {
            // Completed groups pass 100000 instead of the stored progress to the size text.
            if (statusComplete != 0) {
                displayProgress = 100000;
            } else {
                displayProgress = groupDbInfoProgress;
            }
        } else {
            displayProgress = 0;
        }
        boolean groupDbInfoTryout;
        if ((dirtyFlags & 0x100000L) != 0L && mGroupInfo != null) {
            groupDbInfoTryout = mGroupInfo.isTryout();
        } else {
            groupDbInfoTryout = false;
        }
        CharSequence speedText;
        if ((dirtyFlags & 0x10002037L) != 0L) {
            if (vipEnabled) {
                // VIP forces the tryout flag on, so VIP rows are handled like tryout rows for both
                // speed text and visibility.
                groupDbInfoTryout = true;
            }
            if ((dirtyFlags & 0x2037L) != 0L) {
                dirtyFlags |= groupDbInfoTryout ? 137438953472L : 68719476736L;
            }
            // Speed text is formatted only for groups that are not stopped.
            speedText = (dirtyFlags & 0x10000000L) != 0L ? ClipboardUtils.formatSpeed(groupDbInfoTryout, groupDbInfoCurrentSpeed) : null;
        } else {
            speedText = null;
            groupDbInfoTryout = false;
        }
        if ((dirtyFlags & 0x3117L) != 0L) {
            // Stopped groups replace the speed text with the stop string.
            if (groupDbEntityStop) {
                speedText = stopLabel.getResources().getString(R.string.m_model_dwon_stop);
            }
        } else {
            speedText = null;
        }
        boolean showTryoutViews;
        // 0x2000000000 marks tryout or VIP. Only then is finish read, and the tryout views show
        // only while the group is unfinished.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            if (mGroupEntity != null) {
                groupDbEntityFinish = mGroupEntity.getFinish();
            }
            if ((dirtyFlags & 0x2025L) != 0L) {
                if (groupDbEntityFinish) {
                    dirtyFlags |= 0x8000a0000L;
                } else {
                    dirtyFlags |= 0x400050000L;
                }
            }
            showTryoutViews = !groupDbEntityFinish;
        } else {
            showTryoutViews = false;
        }
        long tryoutDirtyFlags = dirtyFlags & 0x2037L;
        int tryoutVisibility;
        if (tryoutDirtyFlags != 0L) {
            // Example: VIP true and finish false give showTryoutViews true and visibility 0. A
            // non-VIP row whose tryout flag is false always gets GONE.
            if (!groupDbInfoTryout) {
                showTryoutViews = false;
            }
            if (tryoutDirtyFlags != 0L) {
                dirtyFlags |= showTryoutViews ? 32768L : 16384L;
            }
            tryoutVisibility = showTryoutViews ? 0 : goneVisibility;
        } else {
            tryoutVisibility = 0;
        }
        // Each block below writes only the views whose input mask overlaps the dirty bits. Every
        // mask includes 0x2000, so invalidateAll refreshes all of them.
        if ((dirtyFlags & 0x2037L) != 0L) {
            progressRoot.setVisibility(tryoutVisibility);
            nameTv.setVisibility(tryoutVisibility);
        }
        if ((dirtyFlags & 0x2018L) != 0L) {
            TextViewBindingAdapter.setText(nameTv, accSpeedText);
        }
        if ((dirtyFlags & 0x2025L) != 0L) {
            selectIv.setVisibility(finishGoneVisibility);
            stopLabel.setVisibility(finishGoneVisibility);
            progressBar.setVisibility(progressBarVisibility);
            pauseIv.setVisibility(finishGoneVisibility);
            statusTv.setVisibility(finishVisibility);
            percentTv.setVisibility(finishGoneVisibility);
        }
        if ((dirtyFlags & 0x2205L) != 0L) {
            coverIv.setVisibility(errorVisibility);
            arrowIv.setVisibility(errorVisibility);
            countTv.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0x3117L) != 0L) {
            TextViewBindingAdapter.setText(stopLabel, speedText);
        }
        if ((dirtyFlags & 0x2804L) != 0L) {
            progressBar.setProgress(groupDbInfoProgress);
        }
        if ((dirtyFlags & 0x2005L) != 0L) {
            TextViewBindingAdapter.setText(sizeTv, groupDbEntityFormatName);
        }
        if ((dirtyFlags & 0x2405L) != 0L) {
            speedTv.setVisibility(completeVisibility);
        }
        if ((dirtyFlags & 0x2045L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(pauseIv, pauseIconDrawable);
        }
        if ((dirtyFlags & 0x28c5L) != 0L) {
            // Both text views get the same total size and progress, and for completed groups the
            // progress argument is 100000.
            ViewUtils.setFileSizeText(statusTv, tootleSize, displayProgress);
            ViewUtils.setFileSizeText(percentTv, tootleSize, displayProgress);
        }
    }
}
