/*
 * Data binding for a video list row: the variables groupTag, item and selectable drive the cover,
 * name, dates, size, info text, selection box and upload-state views. Setters record a dirty bit
 * (0x2 groupTag, 0x4 item, 0x8 selectable; invalidateAll sets 0x10) and request a rebind.
 * executeBindings then recomputes only the values whose inputs changed, using higher bits of its
 * local flag copy as branch markers that gate later lazy steps. Rows in the playback group show
 * group size and record count and hide upload states, while selection mode swaps the action icon
 * for the check box.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.baselibrary.model.bean.PostMediaVideoInfoBean;
import com.rentetia.baselibrary.model.bean.VideoInfoBean;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean;
import com.rentetia.moduledevices.utils.VideoEnumTab;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class VideoDelayItemBinding extends BoxLocalVideoItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions, mapped to their slots 13 to 16 in the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemGCodeCl, 13);
        sViewsWithIds.put(R.id.topBarrier, 14);
        sViewsWithIds.put(R.id.bgView, 15);
        sViewsWithIds.put(R.id.svgLoadingSvg, 16);
    }

    /**
     * Pending-change bits, read and cleared under this object's lock; a nonzero value means a
     * rebind is due.
     */
    public long dirtyFlags = -1L;

    public VideoDelayItemBinding(DataBindingComponent bindingComponent, View root) {
        // Maps all 17 views of the root into the bindings array, whose indices the other
        // constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public VideoDelayItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[15]
            , (QMUIRadiusImageView2) bindings[4]
            , (LinearLayout) bindings[0]
            , (ConstraintLayout) bindings[13]
            , (AppCompatImageView) bindings[12]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (AppCompatImageView) bindings[16]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (Barrier) bindings[14]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[10]
            , (LinearLayout) bindings[11]
            , (AppCompatTextView) bindings[5]
            , (AppCompatCheckBox) bindings[1]
            );
        // Clears the view tags that mapBindings used to find the bound views.
        this.coverIv.setTag(null);
        this.rootLayout.setTag(null);
        this.actionIv.setTag(null);
        this.nameTv.setTag(null);
        this.sizeTv.setTag(null);
        this.dateTv.setTag(null);
        this.mediaNameTv.setTag(null);
        this.uploadDateTv.setTag(null);
        this.uploadTv.setTag(null);
        this.uploadingTv.setTag(null);
        this.uploadedLayout.setTag(null);
        this.infoTv.setTag(null);
        this.selectCb.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view.
        invalidateAll();
    }

    /**
     * Reports true while any dirty bit is still pending, including one set by a setter after the
     * last pass began.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them in; 0x10 alone satisfies every mask from
            // 0x14 to 0x1e.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout doesn't declare, so callers can tell the variable was
        // not taken.
        boolean variableSet = true;
        if (BR.checked == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else if (BR.groupTag == variableId) {
            setGroupTag((java.lang.String) variable);
        }
        else if (BR.item == variableId) {
            setItem((VideoDelayInfoBean) variable);
        }
        else if (BR.selectable == variableId) {
            setSelectable((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelectable(java.lang.Boolean Selectable) {
        this.mSelectable = Selectable;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.selectable);
        super.requestRebind();
    }
    @Override
    public void setItem(VideoDelayInfoBean Item) {
        this.mItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setGroupTag(java.lang.String GroupTag) {
        this.mGroupTag = GroupTag;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.groupTag);
        super.requestRebind();
    }
    /**
     * Only stores the value: no dirty bit is set and no rebind is requested.
     */
    public void setChecked(java.lang.Boolean Checked) {
        this.mChecked = Checked;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a setter running during this pass
            // marks a new pass instead of being lost; the local copy then gains branch bits.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String groupTag = this.mGroupTag;
        VideoDelayInfoBean item = this.mItem;
        Boolean selectable = this.mSelectable;
        String playBackTag;
        boolean notPlayBackGroup;
        boolean selectableValue;
        int actionVisibility;
        int checkBoxVisibility;
        boolean notSelectable;
        boolean playBackGroup;
        // Mask 0x1e means any of groupTag, item, selectable or invalidateAll changed.
        if ((dirtyFlags & 0x1eL) != 0L) {
            playBackTag = VideoEnumTab.PLAY_BACK_GROUP.getTag();
            // Identity comparison: only the very String object from getTag counts as the playback
            // group; an equal but distinct string does not.
            notPlayBackGroup = groupTag != playBackTag;
            selectableValue = ViewDataBinding.safeUnbox(selectable);
            // Outside the playback group this sets the three bits that later enable computing
            // notUploading, uploaded and uploading.
            if (notPlayBackGroup) {
                dirtyFlags |= 0x10100000004000L;
            } else {
                dirtyFlags |= 0x8080000002000L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= selectableValue ? 70368744181760L : 35184372090880L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                if (selectableValue) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            // Selection mode shows the check box and hides the action icon, and otherwise the
            // reverse; these are refreshed only when selectable or invalidateAll is dirty (mask
            // 0x18).
            if ((dirtyFlags & 0x18L) != 0L) {
                actionVisibility = selectableValue ? View.GONE : View.VISIBLE;
                checkBoxVisibility = selectableValue ? View.VISIBLE : View.GONE;
            } else {
                actionVisibility = 0;
                checkBoxVisibility = 0;
            }
            notSelectable = !selectableValue;
            // notSelectable gates every upload-state view below.
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= !selectableValue ? 256L : 128L;
            }
            // The playback bits chosen here later select group size and record count (0x40400000),
            // or video size and duration (0x20200000).
            if ((dirtyFlags & 0x16L) != 0L) {
                playBackGroup = groupTag == playBackTag;
                if (playBackGroup) {
                    dirtyFlags |= 0x40400000L;
                } else {
                    dirtyFlags |= 0x20200000L;
                }
            } else {
                playBackGroup = false;
            }
        } else {
            selectableValue = false;
            notPlayBackGroup = false;
            actionVisibility = 0;
            checkBoxVisibility = 0;
            notSelectable = false;
            playBackGroup = false;
            playBackTag = null;
        }

        VideoInfoBean media;
        String createTimeText;
        String url;
        String mediaName;
        String name;
        boolean selected;
        // Item-derived text, cover url and checked state; a null item yields nulls, false and a
        // createTime of 0, which is still formatted.
        if ((dirtyFlags & 0x14L) != 0L) {
            long createTime;
            if (item != null) {
                mediaName = item.getMediaName();
                createTime = item.getCreateTime();
                name = item.getName();
                selected = item.isSelect();
                media = item.getMedia();
            } else {
                createTime = 0L;
                selected = false;
                mediaName = null;
                name = null;
                media = null;
            }
            createTimeText = TimeUtils.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
            if (media != null) {
                url = media.getUrl();
            } else {
                url = null;
            }
        } else {
            selected = false;
            createTimeText = null;
            url = null;
            mediaName = null;
            media = null;
            name = null;
        }

        // upload states are only shown outside the playback group and when not selecting
        boolean showUploadState;
        int mediaNameVisibility;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // Example: selectable false in a non-playback group gives showUploadState true, so
            // mediaNameTv becomes VISIBLE.
            showUploadState = notSelectable && notPlayBackGroup;
            if ((dirtyFlags & 0x1aL) != 0L) {
                dirtyFlags |= showUploadState ? 64L : 32L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                // Bit 0x100000 records showUploadState for the oldData and notOldData step below.
                if (showUploadState) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            mediaNameVisibility = (dirtyFlags & 0x1aL) != 0L ? (showUploadState ? View.VISIBLE : View.GONE) : 0;
        } else {
            showUploadState = false;
            mediaNameVisibility = 0;
        }

        int upload;
        boolean notUploading;
        boolean uploaded;
        boolean uploading;
        // upload 1 sets uploading, 2 sets uploaded, and anything but 1 sets notUploading; a null
        // item counts as 0.
        if ((dirtyFlags & 0x10100000004000L) != 0L) {
            if (item != null) {
                upload = item.getUpload();
            } else {
                upload = 0;
            }
            notUploading = (dirtyFlags & 0x4000L) != 0L && upload != 1;
            uploaded = (dirtyFlags & 0x100000000000L) != 0L && upload == 2;
            uploading = (dirtyFlags & 0x10000000000000L) != 0L && upload == 1;
        } else {
            uploading = false;
            uploaded = false;
            upload = 0;
            notUploading = false;
        }
        // Bit 0x200000000 marks selectable false. If only selectable changed, playBackGroup was
        // left false above, so it is computed here, where the answer matters.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            playBackGroup = groupTag == playBackTag;
            if ((dirtyFlags & 0x16L) != 0L) {
                dirtyFlags = playBackGroup ? dirtyFlags | 0x40400000L : dirtyFlags | 0x20200000L;
            }
        }

        boolean selectableOrPlayBack;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // In the playback group all three upload states are forced off.
            if (!notPlayBackGroup) {
                notUploading = false;
            }
            // selectableOrPlayBack later makes dateTv visible.
            selectableOrPlayBack = selectableValue || playBackGroup;
            if (!notPlayBackGroup) {
                uploaded = false;
            }
            if (!notPlayBackGroup) {
                uploading = false;
            }
            if (notUploading) {
                dirtyFlags |= 0x10000000L;
            } else {
                dirtyFlags |= 0x8000000L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= selectableOrPlayBack ? 1099511627776L : 549755813888L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= uploaded ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= uploading ? 1125899906842624L : 562949953421312L;
            }
        } else {
            uploading = false;
            uploaded = false;
            selectableOrPlayBack = false;
            notUploading = false;
        }

        boolean showUploading;
        boolean showUploaded;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // Upload progress is hidden during selection.
            showUploaded = uploaded && notSelectable;
            showUploading = uploading && notSelectable;
            dirtyFlags |= showUploaded ? 4294967296L : 2147483648L;
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= showUploading ? 65536L : 32768L;
            }
        } else {
            showUploading = false;
            showUploaded = false;
        }

        long groupSize;
        boolean notOldData;
        long videoSize;
        String durationText;
        boolean notUploaded;
        String infoText;
        boolean oldData;
        // Mask 0x8070700000 joins the branch bits that need oldData, group size, video size,
        // duration, record count or notUploaded.
        if ((dirtyFlags & 0x8070700000L) != 0L) {
            // Group size is read only in the playback group; it is 0 otherwise or when there is no
            // item.
            groupSize = (dirtyFlags & 0x40000000L) != 0L && item != null ? item.getGroupSize() : 0L;
            if ((dirtyFlags & 0x8000100000L) != 0L) {
                if (item != null) {
                    // oldData depends on groupTag as well as on the item; with no item it is
                    // false.
                    oldData = item.isOldData(groupTag);
                } else {
                    oldData = false;
                }
                if ((dirtyFlags & 0x100000L) != 0L) {
                    notOldData = !oldData;
                } else {
                    notOldData = false;
                }
            } else {
                oldData = false;
                notOldData = false;
            }
            // Video size comes from the item's media video, unboxed with 0 for any null along the
            // chain.
            if ((dirtyFlags & 0x20000000L) != 0L) {
                if (item != null) {
                    media = item.getMedia();
                }
                PostMediaVideoInfoBean video;
                if (media != null) {
                    video = media.getVideo();
                } else {
                    video = null;
                }
                videoSize = ViewDataBinding.safeUnbox(video != null ? video.getSize() : null);
            } else {
                videoSize = 0L;
            }
            durationText = (dirtyFlags & 0x200000L) != 0L
                    ? TimeUtils.formatDuration(item != null ? item.getDuration() : 0L) : null;
            // In the playback group, infoTv gets a string resource formatted with the item's
            // record count, or 0 when there is no item.
            if ((dirtyFlags & 0x400000L) != 0L) {
                int recordCount = item != null ? item.getRecordCount() : 0;
                infoText = infoTv.getResources()
                        .getString(com.rentetia.baselibrary.R.string.m_cs_inner_text_select_all_model_sub_4, recordCount);
            } else {
                infoText = null;
            }
            if ((dirtyFlags & 0x10000000L) != 0L) {
                // notUploaded means upload is anything but 2; it is computed only when
                // notUploading holds.
                notUploaded = (item != null ? item.getUpload() : upload) != 2;
            } else {
                notUploaded = false;
            }
        } else {
            groupSize = 0L;
            videoSize = 0L;
            oldData = false;
            notUploaded = false;
            notOldData = false;
            infoText = null;
            durationText = null;
        }

        int uploadDateVisibility;
        int dateVisibility;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // uploadDateTv shows outside selection, outside the playback group, for items that
            // aren't old data.
            boolean showUploadDate = showUploadState && notOldData;
            if (!notUploading) {
                notUploaded = false;
            }
            // dateTv's rule is the complement of uploadDateTv's, so one of the two date views
            // shows.
            boolean showDate = selectableOrPlayBack || oldData;
            dirtyFlags |= showUploadDate ? 262144L : 131072L;
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= notUploaded ? 1024L : 512L;
            }
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= showDate ? 281474976710656L : 140737488355328L;
            }
            uploadDateVisibility = showUploadDate ? View.VISIBLE : View.GONE;
            dateVisibility = showDate ? View.VISIBLE : View.GONE;
        } else {
            notUploaded = false;
            uploadDateVisibility = 0;
            dateVisibility = 0;
        }

        String sizeText;
        if ((dirtyFlags & 0x16L) != 0L) {
            // Playback rows keep the record-count text and group size, while other rows take the
            // duration and video size; formatFileSize formats the chosen size.
            if (!playBackGroup) {
                infoText = durationText;
            }
            sizeText = ClipboardUtils.formatFileSize(!playBackGroup ? videoSize : groupSize);
        } else {
            infoText = null;
            sizeText = null;
        }

        boolean showUpload;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // Example: upload 0, with selection off and a non-playback group, gives notUploading
            // and notUploaded true, so uploadTv shows unless the item is old data.
            showUpload = notUploaded && notSelectable;
            if (showUpload) {
                dirtyFlags |= 0x40000000000L;
            } else {
                dirtyFlags |= 0x20000000000L;
            }
        } else {
            showUpload = false;
        }
        // Bits 0x100000000 and 0x10000 mark showUploaded and showUploading; either needs
        // notOldData, which may not have been computed above.
        if ((dirtyFlags & 0x100010000L) != 0L) {
            if (item != null) {
                oldData = item.isOldData(groupTag);
            }
            notOldData = !oldData;
        }

        int uploadingVisibility;
        int uploadedVisibility;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // Example: upload 1, with selection off outside the playback group, gives
            // showUploading, so uploadingTv shows when the item isn't old data.
            boolean uploadingVisible = showUploading && notOldData;
            boolean uploadedVisible = showUploaded && notOldData;
            dirtyFlags |= uploadingVisible ? 16777216L : 8388608L;
            if ((dirtyFlags & 0x1eL) != 0L) {
                dirtyFlags |= uploadedVisible ? 274877906944L : 137438953472L;
            }
            uploadingVisibility = uploadingVisible ? View.VISIBLE : View.GONE;
            uploadedVisibility = uploadedVisible ? View.VISIBLE : View.GONE;
        } else {
            uploadingVisibility = 0;
            uploadedVisibility = 0;
        }
        // Bit 0x40000000000 marks showUpload, so notOldData is refreshed for it.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            notOldData = !(item != null ? item.isOldData(groupTag) : oldData);
        }

        int uploadVisibility;
        if ((dirtyFlags & 0x1eL) != 0L) {
            // uploadTv needs both showUpload and an item that isn't old data.
            if (!showUpload) {
                notOldData = false;
            }
            dirtyFlags |= notOldData ? 68719476736L : 34359738368L;
            uploadVisibility = notOldData ? View.VISIBLE : View.GONE;
        } else {
            uploadVisibility = 0;
        }

        // Views are written only for the groups whose inputs changed: item fields on 0x14,
        // selection on 0x18, size and info on 0x16, visibilities on 0x1e and media name on 0x1a.
        if ((dirtyFlags & 0x14L) != 0L) {
            ViewUtils.loadImage(this.coverIv, url, null, null);
            TextViewBindingAdapter.setText(this.nameTv, name);
            TextViewBindingAdapter.setText(this.dateTv, createTimeText);
            TextViewBindingAdapter.setText(this.mediaNameTv, mediaName);
            // The same formatted createTime feeds both dateTv and uploadDateTv; the visibility
            // rules above show one of them.
            TextViewBindingAdapter.setText(this.uploadDateTv, createTimeText);
            CompoundButtonBindingAdapter.setChecked(this.selectCb, selected);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            this.actionIv.setVisibility(actionVisibility);
            this.selectCb.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x16L) != 0L) {
            TextViewBindingAdapter.setText(this.sizeTv, sizeText);
            TextViewBindingAdapter.setText(this.infoTv, infoText);
        }
        if ((dirtyFlags & 0x1eL) != 0L) {
            this.dateTv.setVisibility(dateVisibility);
            this.uploadDateTv.setVisibility(uploadDateVisibility);
            this.uploadTv.setVisibility(uploadVisibility);
            this.uploadingTv.setVisibility(uploadingVisibility);
            this.uploadedLayout.setVisibility(uploadedVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            this.mediaNameTv.setVisibility(mediaNameVisibility);
        }
    }
}
