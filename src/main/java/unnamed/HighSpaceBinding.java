/*
 * Binds a storage-space screen to a HighStorageManagerViewModel2. It shows used, available and
 * total space, a progress value, three SpaceItemBinding rows (gCodeItem, videoItem, otherItem) and
 * an included empty-state layout. Observed changes set bits in dirtyFlags and schedule a rebind.
 * executeBindings takes those bits, recomputes texts from the view model's HighSpaceInfo, pushes
 * them into the views and child rows, then flushes the children. The children share this binding's
 * lifecycle owner and count toward its pending state.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.rentetia.moduledevices.model.bean.HighSpaceInfo;

public class HighSpaceBinding extends HighSpaceBindingBase {

  public final android.widget.FrameLayout rootFrame;
  public static final ViewDataBinding.IncludedLayouts includes;
  public static final SparseIntArray VIEW_ID_MAP;
  /**
   * Pending-work bits: 0x1 emptyItem, 0x2 gCodeItem, 0x4 videoItem, 0x8 otherItem, 0x10 view
   * model, 0x20 its highSpaceInfo property, 0x40 full invalidation. The field is read and written
   * only under synchronized(this).
   */
  public long dirtyFlags = -1;
  /**
   * Each onChange handler reacts only to a BR2._all notification from its source, marking its bit
   * and returning true so a rebind follows; any other field id returns false and triggers nothing.
   */
  public final boolean onChangeEmptyItem(EmptyCommonLayoutBinding EmptyCommonLayout, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
          return true;
      }
    }
    return false;
  }
  public final boolean onChangeGCodeItem(SpaceItemBinding SpaceItem, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
          return true;
      }
    }
    return false;
  }
  public final boolean onChangeVideoItem(SpaceItemBinding SpaceItem, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
          return true;
      }
    }
    return false;
  }
  public final boolean onChangeOtherItem(SpaceItemBinding SpaceItem, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
          return true;
      }
    }
    return false;
  }
  /**
   * Besides _all, the view model reports highSpaceInfo under its own bit 0x20; both 0x10 and 0x20
   * fall inside the 0x70 mask executeBindings tests.
   */
  public final boolean onChangeViewModel(HighStorageManagerViewModel2 ViewModel, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
          return true;
      }
    }
    else if (fieldId == BR2.highSpaceInfo) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
          return true;
      }
    }
    return false;
  }

  static {
    // Thirteen binding slots: the view in slot 0 includes the empty layout into slot 9, and the
    // view in slot 1 includes three copies of the space item layout into slots 6, 7 and 8.
    includes = new ViewDataBinding.IncludedLayouts(13);
    includes.setIncludes(0, new String[]{"empty_binding_common_layout"}, new int[]{9}, new int[]{com.rentetia.baselibrary.R.layout.empty_binding_common_layout});
    includes.setIncludes(1, new String[]{"m_devices_high_space_item","m_devices_high_space_item","m_devices_high_space_item"}, new int[]{6,7,8}, new int[]{com.rentetia.moduledevices.R.layout.m_devices_high_space_item,com.rentetia.moduledevices.R.layout.m_devices_high_space_item,com.rentetia.moduledevices.R.layout.m_devices_high_space_item});
    // Views found only by id take slots 10 to 12, which the super call casts to a CardView and two
    // text views.
    VIEW_ID_MAP = new SparseIntArray();
    VIEW_ID_MAP.put(com.rentetia.moduledevices.R.id.boxTfProgressCv, 10);
    VIEW_ID_MAP.put(com.rentetia.moduledevices.R.id.boxTfUseSpaceTitleTv, 11);
    VIEW_ID_MAP.put(com.rentetia.moduledevices.R.id.boxTfFormatTv, 12);
  }

  public HighSpaceBinding(
    DataBindingComponent bindingComponent,
    View root
  ) {
    // Collects every tagged or id-mapped view under root into the 13-slot array, then hands it to
    // the main constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, VIEW_ID_MAP));
  }

  public HighSpaceBinding(
    DataBindingComponent bindingComponent,
    View root,
    Object[] bindings
  ) {
    // The 5 matches the five local field ids 0 to 4 that onFieldChange dispatches.
    super(bindingComponent,root,5,(androidx.appcompat.widget.AppCompatTextView) bindings[4],(androidx.constraintlayout.widget.ConstraintLayout) bindings[1],(androidx.appcompat.widget.AppCompatTextView) bindings[12],(com.rentetia.moduledevices.weight.SpaceProgressView) bindings[2],(androidx.cardview.widget.CardView) bindings[10],(SpaceItemBinding) bindings[6],(SpaceItemBinding) bindings[8],(SpaceItemBinding) bindings[7],(androidx.appcompat.widget.AppCompatTextView) bindings[11],(androidx.appcompat.widget.AppCompatTextView) bindings[5],(androidx.appcompat.widget.AppCompatTextView) bindings[3],(EmptyCommonLayoutBinding) bindings[9]);
    // Clears the tags that mapBindings used to locate these views.
    this.allSpaceTv.setTag(null);
    this.contentLayout.setTag(null);
    this.progressView.setTag(null);
    this.setContainedBinding(this.gCodeItem);
    this.setContainedBinding(this.otherItem);
    this.setContainedBinding(this.videoItem);
    this.useSpaceTitleTv.setTag(null);
    this.canUseTv.setTag(null);
    this.setContainedBinding(this.emptyItem);
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    this.setRootTag(root);
    // Leaves only 0x40 set, so the first pass fills both the space values and the fixed row texts.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x40 alone already lies inside the 0x70 mask and so
        // drives both blocks of executeBindings.
        dirtyFlags = 0x40L;
    }
    // Children are invalidated too, so each redraws fully when executeBindingsOn reaches it.
    gCodeItem.invalidateAll();
    videoItem.invalidateAll();
    otherItem.invalidateAll();
    emptyItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in any child also counts, checked only after this binding's own flags.
    if (gCodeItem.hasPendingBindings()) {
        return true;
    }
    if (videoItem.hasPendingBindings()) {
        return true;
    }
    if (otherItem.hasPendingBindings()) {
        return true;
    }
    if (emptyItem.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Ids 0 to 3 are the included bindings and 4 is the view model registered in setViewModel;
    // unknown ids return false.
    switch (localFieldId) {
        case 0 :
            return onChangeEmptyItem((EmptyCommonLayoutBinding) object, fieldId);
        case 1 :
            return onChangeGCodeItem((SpaceItemBinding) object, fieldId);
        case 2 :
            return onChangeVideoItem((SpaceItemBinding) object, fieldId);
        case 3 :
            return onChangeOtherItem((SpaceItemBinding) object, fieldId);
        case 4 :
            return onChangeViewModel((HighStorageManagerViewModel2) object, fieldId);
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    gCodeItem.setLifecycleOwner(lifecycleOwner);
    videoItem.setLifecycleOwner(lifecycleOwner);
    otherItem.setLifecycleOwner(lifecycleOwner);
    emptyItem.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only BR2.viewModel is accepted; any other id returns false so the caller knows the variable
    // was not applied.
    if (BR2.viewModel == variableId) {
        setViewModel((HighStorageManagerViewModel2) variable);
    } else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(HighStorageManagerViewModel2 ViewModel) {
    // Moves observation slot 4 from the old view model to the new one, so later notifications from
    // it reach onChangeViewModel.
    updateRegistration(4, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR2.viewModel);
    super.requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        // Copies and clears the flags under the lock, so changes arriving during this pass set
        // fresh bits and cause another rebind instead of being lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    HighStorageManagerViewModel2 viewModel = this.viewModel;
    // viewModel or its space info changed, or everything is invalidated
    long infoDirtyFlags = dirtyFlags & 0x70L;
    HighSpaceInfo viewModelHighSpaceInfo = null;
    String allSpaceText = null;
    long videoSpaceSize;
    long gCodeSpaceSize;
    long otherSpaceSize;
    String canUseSpaceSize;
    int viewModelEvaluateIntProgress;
    String useSpaceText;

    // Example: a highSpaceInfo change leaves 0x20, and 0x20 & 0x70 = 0x20, so this branch runs. A
    // lone child notification such as 0x2 gives 0 and skips it.
    if (infoDirtyFlags != 0) {
        // A null view model or null HighSpaceInfo falls through to zero sizes and zero progress,
        // so the texts show formatted zeros rather than stale values.
        if (viewModel != null) {
            viewModelHighSpaceInfo = viewModel.getHighSpaceInfo();
        }
        long useSpaceSize;
        long canUseSize;
        long allSpaceSize;
        if (viewModelHighSpaceInfo != null) {
            useSpaceSize = viewModelHighSpaceInfo.getUse();
            canUseSize = viewModelHighSpaceInfo.getCanUse();
            allSpaceSize = viewModelHighSpaceInfo.getAll();
            viewModelEvaluateIntProgress = viewModelHighSpaceInfo.getProgress();
            videoSpaceSize = viewModelHighSpaceInfo.getVideoSpace();
            gCodeSpaceSize = viewModelHighSpaceInfo.getGCodeSpace();
            otherSpaceSize = viewModelHighSpaceInfo.getOtherSpace();
        }
        else {
            canUseSize = 0;
            allSpaceSize = 0;
            videoSpaceSize = 0;
            gCodeSpaceSize = 0;
            otherSpaceSize = 0;
            viewModelEvaluateIntProgress = 0;
            useSpaceSize = 0;
        }
        String useSpaceSizeText = ClipboardUtils.formatFileSize(useSpaceSize);
        canUseSpaceSize = ClipboardUtils.formatFileSize(canUseSize);
        String allSpaceSizeText = ClipboardUtils.formatFileSize(allSpaceSize);
        useSpaceText = useSpaceTitleTv.getResources().getString(com.rentetia.moduledevices.R.string.m_devices_space_use, useSpaceSizeText);
        allSpaceText = allSpaceTv.getResources().getString(com.rentetia.moduledevices.R.string.m_devices_space_all, allSpaceSizeText);
    }
    else {
        // These defaults only satisfy definite assignment; the views are written solely under the
        // same infoDirtyFlags test, so they are never applied.
        videoSpaceSize = 0;
        gCodeSpaceSize = 0;
        otherSpaceSize = 0;
        useSpaceText = null;
        viewModelEvaluateIntProgress = 0;
        canUseSpaceSize = null;
    }
    if (infoDirtyFlags != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(allSpaceTv, allSpaceText);
        // Each row receives its own size here and applies it when flushed at the end.
        progressView.setProgress(viewModelEvaluateIntProgress);
        gCodeItem.setSpace(gCodeSpaceSize);
        otherItem.setSpace(otherSpaceSize);
        videoItem.setSpace(videoSpaceSize);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(useSpaceTitleTv, useSpaceText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(canUseTv, canUseSpaceSize);
    }
    // Row names, descriptions and action labels come only from resources, so they are set only on
    // full invalidation; otherItem gets no action text.
    if ((dirtyFlags & 0x40L) != 0) {
        gCodeItem.setAction(getRoot().getResources().getString(com.rentetia.baselibrary.R.string.text_manage));
        gCodeItem.setDesc(getRoot().getResources().getString(com.rentetia.moduledevices.R.string.m_devices_high_space_gcdoe_desc));
        gCodeItem.setName(getRoot().getResources().getString(com.rentetia.moduledevices.R.string.m_devices_high_space_gcdoe));
        otherItem.setDesc(getRoot().getResources().getString(com.rentetia.moduledevices.R.string.m_devices_high_space_other_desc));
        otherItem.setName(getRoot().getResources().getString(com.rentetia.moduledevices.R.string.m_devices_high_space_other));
        videoItem.setAction(getRoot().getResources().getString(com.rentetia.baselibrary.R.string.text_manage));
        videoItem.setDesc(getRoot().getResources().getString(com.rentetia.moduledevices.R.string.m_devices_high_space_video_desc));
        videoItem.setName(getRoot().getResources().getString(com.rentetia.moduledevices.R.string.m_devices_high_space_video));
    }
    // Runs after all values are set above, so each child's views update in this same pass.
    ViewDataBinding.executeBindingsOn(gCodeItem);
    ViewDataBinding.executeBindingsOn(videoItem);
    ViewDataBinding.executeBindingsOn(otherItem);
    ViewDataBinding.executeBindingsOn(emptyItem);
  }
}
