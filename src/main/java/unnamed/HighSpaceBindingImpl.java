/*
 * Binds a HighStorageManagerViewModel's HighSpaceInfo to a storage-usage screen: total, used and
 * available size texts, a progress view, four included item bindings for G-code, log, other and
 * video space, and an included empty layout. Each pending change is a bit in dirtyFlags: setters
 * and change callbacks set bits under the object lock and request a rebind. executeBindings then
 * takes a copy of the bits, clears them, recomputes the values, pushes them to the views and
 * finally runs the included bindings. Static names, descriptions and actions are pushed only when
 * bit 128 is set, which happens through invalidateAll.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.rentetia.baselibrary.R;
import com.rentetia.moduledevices.model.bean.HighSpaceInfo;
import com.rentetia.moduledevices.weight.SpaceProgressView;

public class HighSpaceBindingImpl extends HighStorageManagerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final FrameLayout rootFrame;
    public long dirtyFlags;

    static {
        // There are 13 binding slots. The root, slot 0, includes the empty layout at slot 10. The
        // content layout, slot 1, includes four copies of the item layout at slots 6 to 9. The two
        // views with ids fill slots 11 and 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"empty_binding_common_layout"},new int[]{10},new int[]{R.layout.empty_binding_common_layout});
        sIncludes.setIncludes(1, new String[]{"m_devices_high_space_item", "m_devices_high_space_item", "m_devices_high_space_item", "m_devices_high_space_item"},new int[]{6, 7, 8, 9},new int[]{com.rentetia.moduledevices.R.layout.m_devices_high_space_item, com.rentetia.moduledevices.R.layout.m_devices_high_space_item, com.rentetia.moduledevices.R.layout.m_devices_high_space_item, com.rentetia.moduledevices.R.layout.m_devices_high_space_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.highProgressCv, 11);
        sViewsWithIds.put(R.id.highUseSpaceTitleTv, 12);
    }

    public HighSpaceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public HighSpaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 passed up is the count of observed local fields, ids 0 to 5 in onFieldChange; the
        // bindings indices follow the slot layout in the static block.
        super(bindingComponent, root, 6, (EmptyCommonLayoutBinding) bindings[10], (AppCompatTextView) bindings[4], (ConstraintLayout) bindings[1], (SpaceProgressView) bindings[2], (CardView) bindings[11], (SpaceItemBinding) bindings[6], (SpaceItemBinding) bindings[8], (SpaceItemBinding) bindings[9], (SpaceItemBinding) bindings[7], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[3]);
        // All bits start set until invalidateAll below narrows them to 128, so the first pass does
        // both the value work and the static-label work.
        dirtyFlags = -1L;
        setContainedBinding(emptyView);
        highAllSpaceTv.setTag(null);
        highContentCl.setTag(null);
        highProgressView.setTag(null);
        setContainedBinding(spaceManagerItem);
        setContainedBinding(logCleanItem);
        setContainedBinding(otherItem);
        setContainedBinding(videoManagerItem);
        highUseSpaceTv.setTag(null);
        highCanUseSpaceTv.setTag(null);
        rootFrame = (FrameLayout) bindings[0];
        rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock, and then each included binding is asked in turn;
        // any pending work returns true.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (spaceManagerItem.hasPendingBindings()) {
            return true;
        }
        if (videoManagerItem.hasPendingBindings()) {
            return true;
        }
        if (logCleanItem.hasPendingBindings()) {
            return true;
        }
        if (otherItem.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 128 is part of the 208 value mask and is also the static-label bit, so a full
            // invalidation recomputes everything.
            dirtyFlags = 128;
        }
        spaceManagerItem.invalidateAll();
        videoManagerItem.invalidateAll();
        logCleanItem.invalidateAll();
        otherItem.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids map to bits: 0 (empty view) to 1, ids 1 to 3 to 2, 4 and 8, id 5 to 32, and id
        // 4 (the view model) to 16 or 64. Unlisted ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((EmptyCommonLayoutBinding) object, fieldId);
            case 1:
                return onChangeItemOne((SpaceItemBinding) object, fieldId);
            case 2:
                return onChangeItemTwo((SpaceItemBinding) object, fieldId);
            case 3:
                return onChangeItemThree((SpaceItemBinding) object, fieldId);
            case 4:
                return onChangeHighSpaceInfo((HighStorageManagerViewModel) object, fieldId);
            case 5:
                return onChangeItemFive((SpaceItemBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        spaceManagerItem.setLifecycleOwner(lifecycleOwner);
        videoManagerItem.setLifecycleOwner(lifecycleOwner);
        logCleanItem.setLifecycleOwner(lifecycleOwner);
        otherItem.setLifecycleOwner(lifecycleOwner);
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the BR2.viewModel variable is accepted; false tells the caller that any other id
        // was not handled here.
        if (BR2.viewModel == variableId) {
            setHighSpaceInfo((HighStorageManagerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHighSpaceInfo(HighStorageManagerViewModel HighSpaceInfo) {
        // Registers the view model under local id 4, so its later property changes come back
        // through onFieldChange case 4.
        updateRegistration(4, HighSpaceInfo);
        highSpaceViewModel = HighSpaceInfo;
        synchronized (this) {
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    private boolean onChangeViewModel(EmptyCommonLayoutBinding ViewModel, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeItemOne(SpaceItemBinding ItemOne, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeItemThree(SpaceItemBinding ItemThree, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeItemFive(SpaceItemBinding ItemFive, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeItemTwo(SpaceItemBinding ItemTwo, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeHighSpaceInfo(HighStorageManagerViewModel HighSpaceInfo, int fieldId) {
        // A whole-object change sets bit 16 and a highSpaceInfo property change sets bit 64; both
        // fall in the 208 mask, so either one triggers recomputation.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR2.highSpaceInfo) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long lowSpace = 0;
        long gcodeSpace = 0;
        long otherSpace = 0;
        long videoSpace = 0;
        String growDisk = null;
        String inventory = null;
        String unit = null;
        long dirtySpace = 0;
        int visible = 0;
        long bitmap = 0;
        boolean usersProportion = false;

        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next one.
        synchronized (this) {
            bitmap = dirtyFlags;
            dirtyFlags = 0;
        }

        HighStorageManagerViewModel viewModel = highSpaceViewModel;
        HighSpaceInfo highspaceInfo = null;

        // 208 is 128|64|16. After setHighSpaceInfo alone the bits are 16, and 16&208 is non-zero,
        // so values are recomputed. A change in an included item sets bit 2, and 2&208 is 0, so
        // the step is skipped.
        long smallerSpace = bitmap & 208L;
        if (smallerSpace != 0) {
            // With a null view model or a null info, every size and the progress stay 0 and the
            // video row is hidden.
            if (viewModel != null) {
                highspaceInfo = viewModel.getHighSpaceInfo();
            }

            long used = 0;
            long avail = 0;
            long occupy = 0;
            long expensePro = 0;
            if (highspaceInfo != null) {
                //容量使用
                used = highspaceInfo.getUse();
                //容量可使用
                avail = highspaceInfo.getCanUse();
                //容量总大小
                occupy = highspaceInfo.getAll();
                //进度
                expensePro = (long) highspaceInfo.getProgress();

                //视频
                videoSpace = highspaceInfo.getVideoSpace();
                //gCode
                gcodeSpace = highspaceInfo.getGCodeSpace();
                //其他
                otherSpace = highspaceInfo.getOtherSpace();
                //日志
                lowSpace = highspaceInfo.getLogSpace();
            }

            String traceDiskProportion = ClipboardUtils.formatFileSize(used);
            inventory = ClipboardUtils.formatFileSize(avail);
            String isUpdate = ClipboardUtils.formatFileSize(occupy);

            // The video row shows only for a positive video size; for example, 0 bytes of video
            // sets GONE.
            usersProportion = videoSpace > 0;
            if (smallerSpace != 0) {
                if (usersProportion) {
                    bitmap |= 512;
                } else {
                    bitmap |= 256;
                }
            }
            // The formatted used and total sizes are placed into the string resources; the
            // available size is shown as formatted, without a resource.
            growDisk = highUseSpaceTv.getResources().getString(R.string.m_devices_space_use, traceDiskProportion);
            unit = highAllSpaceTv.getResources().getString(R.string.m_devices_space_all, isUpdate);
            visible = usersProportion ? View.VISIBLE : View.GONE;
            // Progress passes through a long and later an int cast, so any fractional part is
            // dropped before it reaches the view.
            dirtySpace = expensePro;
        }

        long smallerChanged = bitmap & 208;
        if (smallerChanged != 0) {
            // Skips redundant text updates when the text has not changed; all the other setters
            // here run whenever the masked bits are set.
            TextViewBindingAdapters.setTextIfChanged(highAllSpaceTv, unit);
            //进度
            highProgressView.setProgress((int) dirtySpace);
            //gCode
            spaceManagerItem.setSpace(gcodeSpace);
            //日志
            logCleanItem.setSpace(lowSpace);
            //其他
            otherItem.setSpace(otherSpace);
            //视频大小
            videoManagerItem.getRoot().setVisibility(visible);
            videoManagerItem.setSpace(videoSpace);
            //容量使用
            TextViewBindingAdapters.setTextIfChanged(highUseSpaceTv, growDisk);
            //容量可使用
            TextViewBindingAdapters.setTextIfChanged(highCanUseSpaceTv, inventory);
        }
        // Labels come from resources and change only on a full invalidation; the other-space item
        // gets no action text.
        if ((bitmap & 128) != 0) {
            //gCode
            spaceManagerItem.setAction(getRoot().getResources().getString(com.rentetia.baselibrary.R.string.text_manage));
            spaceManagerItem.setDesc(getRoot().getResources().getString(R.string.m_devices_high_space_gcdoe_desc));
            spaceManagerItem.setName(getRoot().getResources().getString(R.string.m_devices_high_space_gcdoe));

            //日志
            logCleanItem.setAction(getRoot().getResources().getString(com.rentetia.baselibrary.R.string.text_clear_up));
            logCleanItem.setDesc(getRoot().getResources().getString(R.string.m_devices_high_space_log_desc));
            logCleanItem.setName(getRoot().getResources().getString(R.string.m_devices_high_space_log));

            //其他
            otherItem.setDesc(getRoot().getResources().getString(R.string.m_devices_high_space_other_desc));
            otherItem.setName(getRoot().getResources().getString(R.string.m_devices_high_space_other));

            //视频
            videoManagerItem.setAction(getRoot().getResources().getString(com.rentetia.baselibrary.R.string.text_manage));
            videoManagerItem.setDesc(getRoot().getResources().getString(R.string.m_devices_high_space_video_desc));
            videoManagerItem.setName(getRoot().getResources().getString(R.string.m_devices_high_space_video));
        }
        // Included bindings run on every pass, after this binding has pushed their new values;
        // their own bits (1, 2, 4, 8, 32) are in no mask above.
        ViewDataBinding.executeBindingsOn(spaceManagerItem);
        ViewDataBinding.executeBindingsOn(videoManagerItem);
        ViewDataBinding.executeBindingsOn(logCleanItem);
        ViewDataBinding.executeBindingsOn(otherItem);
        ViewDataBinding.executeBindingsOn(emptyView);
    }
}
