/*
 * Data binding for a feedback form. It maps the inflated views into typed fields, handles change
 * notices from a FeedbackViewModel, its pictures LiveData and two included selector bindings, and
 * records each change as a bit in mDirtyFlags. executeBindings snapshots and clears those bits,
 * recomputes only the texts, colors, visibilities and enabled states whose inputs changed, and
 * writes them to the views. Typed text flows back through mInputCallback to setDescription, and
 * two image buttons reach onItemClick to flip published and syncEnabled.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.rentetia.baselibrary.R;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.util.ArrayList;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FeedbackFormBinding extends FragmentFeedbackBinding implements PositionClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are 34 binding slots; slot 1, the root container, holds two included layouts whose
        // bindings land in slots 16 and 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(1, new String[] {"item_device_selector", "item_model_selector"},
                new int[] {16, 17},
                new int[] {R.layout.item_device_selector, R.layout.item_model_selector});
        // These views have ids but no binding expressions and fill slots 18 to 33; slots 0 to 15
        // are views the constructor later clears tags on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 18);
        sViewsWithIds.put(R.id.tipCl, 19);
        sViewsWithIds.put(R.id.tipIconIv, 20);
        sViewsWithIds.put(R.id.tipDes, 21);
        sViewsWithIds.put(R.id.feedback_content_title, 22);
        sViewsWithIds.put(R.id.m_aide_appcompatimageview, 23);
        sViewsWithIds.put(R.id.feedbackContentEditLayout, 24);
        sViewsWithIds.put(R.id.feedback_picture_title, 25);
        sViewsWithIds.put(R.id.feedbackPictureRv, 26);
        sViewsWithIds.put(R.id.m_aide_feedbackdevicetv, 27);
        sViewsWithIds.put(R.id.feedbackModelbtn, 28);
        sViewsWithIds.put(R.id.deviceBarrier, 29);
        sViewsWithIds.put(R.id.modelBarrier, 30);
        sViewsWithIds.put(R.id.feedbackUpLogTv, 31);
        sViewsWithIds.put(R.id.line2, 32);
        sViewsWithIds.put(R.id.card, 33);
    }

    public final QMUIWindowInsetLayout mRootLayout;
    public final ConstraintLayout mRootContainer;
    /**
     * Both are created once in the constructor and attached only on a full refresh:
     * mTipClickListener to publishCheckIv, mEditClickListener to syncCheckIv.
     */
    public final android.view.View.OnClickListener mTipClickListener;
    public final android.view.View.OnClickListener mEditClickListener;
    // Writes the edited text back into the view model
    public InverseBindingListener mInputCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Reads the editor's current text; nothing is written while no view model is set.
            String textString = TextViewBindingAdapter.getTextString(FeedbackFormBinding.this.feedbackContentEdit);
            FeedbackViewModel viewModel = FeedbackFormBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setDescription(textString);
            }
        }
    };
    /**
     * Pending-change bits, always read and written while synchronized on this: 0x1 device
     * selector, 0x2 pictures, 0x4 model selector, 0x8 view model, 0x10 click listener, 0x20
     * description, 0x40 deviceName, 0x80 available, 0x100 selectedGcode, 0x200 published, 0x400
     * syncEnabled, 0x800 full refresh. It starts with every bit set, but the constructor's
     * invalidateAll replaces that with 0x800.
     */
    public long mDirtyFlags = -1L;

    public FeedbackFormBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and fills a 34-slot array using the two tables above;
        // the other constructor then casts the slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    public FeedbackFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of locally observed fields, matching localFieldId 0 to 3 in
        // onFieldChange. Each cast reads the slot mapBindings filled, so every index here must
        // agree with the tables above.
        super(bindingComponent, root, 4
                , (androidx.cardview.widget.CardView) bindings[33]
                , (androidx.constraintlayout.widget.Barrier) bindings[29]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (DeviceSelectorBinding) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (ModelSelectorBinding) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (androidx.recyclerview.widget.RecyclerView) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (android.view.View) bindings[32]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (androidx.constraintlayout.widget.Barrier) bindings[30]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (android.widget.ScrollView) bindings[18]
                , (androidx.appcompat.widget.AppCompatButton) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
        );
        // These are the views tagged for binding lookup; clearing the tags once mapping is done
        // leaves them free for other code.
        this.contentMaxLengthTv.setTag(null);
        this.feedbackContentEdit.setTag(null);
        this.contentLengthTv.setTag(null);
        this.noDeviceTv.setTag(null);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.deviceSelector);
        this.noDeviceTipTv.setTag(null);
        this.openTipTv.setTag(null);
        setContainedBinding(this.modelSelector);
        this.syncCheckIv.setTag(null);
        this.publishCheckIv.setTag(null);
        this.publishTitleTv.setTag(null);
        this.publishTipTv.setTag(null);
        // The root and container are held by this class, not passed to the superclass.
        this.mRootLayout = (QMUIWindowInsetLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mRootContainer = (ConstraintLayout) bindings[1];
        this.mRootContainer.setTag(null);
        this.pictureMaxCountTv.setTag(null);
        this.pictureCountTv.setTag(null);
        this.pictureTipTv.setTag(null);
        this.submitBtn.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view.
        setRootTag(root);
        // listeners
        mTipClickListener = new PositionClickListener(this, 1);
        mEditClickListener = new PositionClickListener(this, 2);
        // Schedules the first complete bind pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the own flags need the lock; pending work in either included binding also counts.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (deviceSelector.hasPendingBindings()) {
            return true;
        }
        if (modelSelector.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping finer bits; 0x800 is part of every mask tested in
            // executeBindings, so nothing is lost.
            mDirtyFlags = 2048L;
        }
        deviceSelector.invalidateAll();
        modelSelector.invalidateAll();
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 1 is the pictures LiveData, 3 the view model, 0
        // and 2 the included bindings. Returning true asks for a rebind; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceSelector((DeviceSelectorBinding) object, fieldId);
            case 1 :
                return onChangePictures((LiveData) object, fieldId);
            case 2 :
                return onChangeModelSelector((ModelSelectorBinding) object, fieldId);
            case 3 :
                return onChangeViewModelFlag((FeedbackViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Passes the owner on so the included bindings can observe LiveData under the same
        // lifecycle.
        deviceSelector.setLifecycleOwner(owner);
        modelSelector.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id this layout does not declare, so the caller can tell the
        // variable was not taken.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        synchronized (this) {
            // Bit 0x10 appears only in mask 0x810, so a new listener rebinds just submitBtn's
            // click listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedbackViewModel viewModel) {
        // Slot 3 stops observing the previous model and observes the new one; null only
        // unregisters. Bit 0x8 is in every model-derived mask, so a new model refreshes all those
        // views.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    private boolean onChangeDeviceSelector(DeviceSelectorBinding deviceSelector, int fieldId) {
        // BR._all means the whole object changed, not one property.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePictures(LiveData<ArrayList<PictureInfoBean>> pictures, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSelector(ModelSelectorBinding modelSelector, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each notified property sets its own bit. For example, BR.published sets 0x200, which only
     * mask 0xa08 tests, so only publishCheckIv's selected state is redone. maxPictures, open,
     * shown, pictures and maxDescriptionLength have no bit and are reread only on 0x8 or 0x800.
     * Other ids return false and cause no rebind.
     */
    public final boolean onChangeViewModelFlag(FeedbackViewModel flag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.description) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.deviceName) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.available) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.selectedGcode) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.published) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.syncEnabled) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear together under the lock, so changes arriving during this pass set
            // fresh bits and lead to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        View.OnClickListener listener = clickListener;
        FeedbackViewModel viewModel = this.viewModel;
        // 8 is View.GONE and 0 is View.VISIBLE, the two visibility values used throughout.
        int goneVisibility = 8;
        boolean open;
        int openVisibility;
        String maxPicturesText;
        String pictureTip;
        String deviceName;
        boolean hasDeviceName;
        ArrayList pictures;
        boolean picturesEmpty;
        int picturesNull;
        boolean hasPictures;
        String maxDescriptionText;
        boolean syncEnabled;
        int descriptionFull;
        String description;
        boolean hasDescription;
        boolean deviceNameEmpty;
        String descriptionLengthText;
        int modelSelectorVisibility;
        boolean published;
        boolean available;
        boolean shown;
        String pictureCountText;
        // 0xfea covers the pictures bit, every view-model bit and the full-refresh bit, but not
        // the selector or listener bits; if none is set, every value gets the defaults in the else
        // branch. Each block also ORs a high bit naming the branch taken, for example 0x8000000
        // for open and 0x4000000 for closed. These bits live only in this local copy and steer the
        // re-reads further down.
        if ((0xfeaL & dirtyFlags) != 0L) {
            // Example: maxPictures 9 gives "/9" for the max-count text, and the tip string is
            // formatted with "9".
            long openFlags = dirtyFlags & 0x808L;
            if (openFlags != 0L) {
                int maxPictures;
                if (viewModel != null) {
                    maxPictures = viewModel.getMaxPictures();
                    open = viewModel.isOpen();
                } else {
                    maxPictures = 0;
                    open = false;
                }
                if (openFlags != 0L) {
                    if (open) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                String maxPicturesString = String.valueOf(maxPictures);
                openVisibility = open ? 0 : 8;
                maxPicturesText = "/" + maxPicturesString;
                pictureTip = pictureTipTv.getResources().getString(R.string.m_aide_title_report_image_tip, maxPicturesString);
            } else {
                pictureTip = null;
                openVisibility = 0;
                maxPicturesText = null;
                open = false;
            }
            // available is reread when available, deviceName or the model changes.
            long availableFlags = dirtyFlags & 0x8c8L;
            if (availableFlags != 0L) {
                if (viewModel != null) {
                    available = viewModel.isAvailable();
                } else {
                    available = false;
                }
                if (availableFlags != 0L) {
                    if (available) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
            } else {
                available = false;
            }
            long deviceFlags = dirtyFlags & 0x848L;
            if (deviceFlags != 0L) {
                if (viewModel != null) {
                    shown = viewModel.isShown();
                    deviceName = viewModel.getDeviceName();
                } else {
                    shown = false;
                    deviceName = null;
                }
                if (deviceFlags != 0L) {
                    if (shown) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                // A null name leaves deviceNameEmpty false here; the null case is settled further
                // down through deviceNameNull when shown is true.
                if (deviceName != null) {
                    deviceNameEmpty = deviceName.isEmpty();
                } else {
                    deviceNameEmpty = false;
                }
                hasDeviceName = !deviceNameEmpty;
                if ((dirtyFlags & 0x848L) != 0L) {
                    if (!deviceNameEmpty) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            } else {
                deviceNameEmpty = false;
                shown = false;
                deviceName = null;
                hasDeviceName = false;
            }
            long picturesFlags = dirtyFlags & 0x80aL;
            if (picturesFlags != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getPictures();
                } else {
                    data = null;
                }
                // Swaps the LiveData observed in slot 1; later value changes arrive as
                // localFieldId 1 and set bit 0x2. Null data stops the observation.
                updateLiveDataRegistration(1, data);
                if (data != null) {
                    pictures = (ArrayList) data.getValue();
                } else {
                    pictures = null;
                }
                int size;
                // A null list gives size 0, so the count text is "0", and picturesNull 1; it is
                // counted as empty further down.
                if (pictures != null) {
                    size = pictures.size();
                    picturesEmpty = pictures.isEmpty();
                } else {
                    size = 0;
                    picturesEmpty = false;
                }
                if (pictures == null) {
                    picturesNull = 1;
                } else {
                    picturesNull = 0;
                }
                if (picturesFlags != 0L) {
                    dirtyFlags |= picturesNull != 0 ? 137438953472L : 68719476736L;
                }
                pictureCountText = String.valueOf(size);
                hasPictures = !picturesEmpty;
                // 0x800000 is set here only for a null or non-empty list, which gates the
                // first-picture read below.
                if ((dirtyFlags & 0x80aL) != 0L) {
                    if (!picturesEmpty) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            } else {
                pictures = null;
                pictureCountText = null;
                hasPictures = false;
                picturesEmpty = false;
                picturesNull = 0;
            }
            // The model selector is shown only while selectedGcode is non-null.
            long gcodeFlags = dirtyFlags & 0x908L;
            if (gcodeFlags != 0L) {
                int hasSelectedGcode;
                if ((viewModel != null ? viewModel.getSelectedGcode() : null) != null) {
                    hasSelectedGcode = 1;
                } else {
                    hasSelectedGcode = 0;
                }
                if (gcodeFlags != 0L) {
                    dirtyFlags |= hasSelectedGcode != 0 ? 131072L : 65536L;
                }
                if (hasSelectedGcode == 0) {
                    modelSelectorVisibility = 8;
                } else {
                    modelSelectorVisibility = 0;
                }
            } else {
                modelSelectorVisibility = 0;
            }
            // published is read only when its mask is dirty and a model exists; otherwise it is
            // false.
            published = (dirtyFlags & 0xa08L) != 0L && viewModel != null ? viewModel.isPublished() : false;
            // Example: max 500 and a 500-character text make descriptionFull 1 and set 0x2000
            // (red); 499 characters set 0x1000 (c00C651). Only exact equality counts as full.
            // Empty or null text gives length 0, text "0", and a disabled submit button.
            long descriptionFlags = dirtyFlags & 0x828L;
            if (descriptionFlags != 0L) {
                int maxDescriptionLength;
                if (viewModel != null) {
                    description = viewModel.getDescription();
                    maxDescriptionLength = viewModel.getMaxDescriptionLength();
                } else {
                    maxDescriptionLength = 0;
                    description = null;
                }
                int length;
                if (description != null) {
                    length = description.length();
                } else {
                    length = 0;
                }
                if (length > 0) {
                    hasDescription = true;
                } else {
                    hasDescription = false;
                }
                descriptionLengthText = String.valueOf(length);
                if (length == maxDescriptionLength) {
                    descriptionFull = 1;
                } else {
                    descriptionFull = 0;
                }
                if (descriptionFlags != 0L) {
                    if (descriptionFull != 0) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // Computed only for model or full-refresh changes, because contentMaxLengthTv is
                // written only under 0x808.
                maxDescriptionText = (dirtyFlags & 0x808L) != 0L ? "/" + maxDescriptionLength : null;
            } else {
                maxDescriptionText = null;
                descriptionFull = 0;
                description = null;
                hasDescription = false;
                descriptionLengthText = null;
            }
            if ((dirtyFlags & 0xc08L) != 0L && viewModel != null) {
                syncEnabled = viewModel.isSyncEnabled();
            } else {
                syncEnabled = false;
            }
        } else {
            modelSelectorVisibility = 0;
            published = false;
            maxDescriptionText = null;
            description = null;
            hasDescription = false;
            pictureTip = null;
            syncEnabled = false;
            openVisibility = 0;
            maxPicturesText = null;
            descriptionLengthText = null;
            available = false;
            shown = false;
            pictures = null;
            pictureCountText = null;
            open = false;
            deviceName = null;
            hasDeviceName = false;
            hasPictures = false;
            picturesEmpty = false;
            picturesNull = 0;
            descriptionFull = 0;
            deviceNameEmpty = false;
        }
        PictureInfoBean firstPicture;
        int firstPictureType;
        int firstPictureTypeTwo;
        // get(0) runs only when pictures is non-null here, and 0x800000 was set only for a
        // non-empty or null list, so the list has an item. firstPictureTypeTwo is 1 when that
        // item's type is 2.
        if ((dirtyFlags & 0x800000L) != 0L) {
            if (pictures != null) {
                firstPicture = (PictureInfoBean) pictures.get(0);
            } else {
                firstPicture = null;
            }
            if (firstPicture != null) {
                firstPictureType = firstPicture.getType();
            } else {
                firstPictureType = 0;
            }
            firstPictureTypeTwo = firstPictureType == 2 ? 1 : 0;
        } else {
            firstPictureTypeTwo = 0;
            firstPictureType = 0;
            firstPicture = null;
        }
        // A null list now counts as empty; the branch bit is 0x20000000000 for empty and
        // 0x10000000000 otherwise.
        long picturesEmptyFlags = dirtyFlags & 0x80aL;
        if (picturesEmptyFlags != 0L) {
            if (picturesNull != 0) {
                picturesEmpty = true;
            }
            if (picturesEmptyFlags != 0L) {
                dirtyFlags |= picturesEmpty ? 2199023255552L : 1099511627776L;
            }
        } else {
            picturesEmpty = false;
        }
        // The normal color resource is chosen only on the not-full branch; otherwise it is 0.
        int normalColorRes = (dirtyFlags & 0x1000L) != 0L ? R.color.c00C651 : 0;
        int deviceNameNull;
        // This mask joins the available-true bit 0x80000000000 and the shown-true bit 0x80000000.
        // deviceName is reread and, for the available case, hasDeviceName recomputed. Under shown,
        // deviceNameNull records whether the name is null.
        if ((dirtyFlags & 0x80080000000L) != 0L) {
            if (viewModel != null) {
                deviceName = viewModel.getDeviceName();
            }
            if ((dirtyFlags & 0x80000000000L) != 0L) {
                if (deviceName != null) {
                    deviceNameEmpty = deviceName.isEmpty();
                }
                hasDeviceName = !deviceNameEmpty;
                if ((dirtyFlags & 0x848L) != 0L) {
                    if (!deviceNameEmpty) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            }
            long shownFlags = dirtyFlags & 0x80000000L;
            if (shownFlags != 0L) {
                if (deviceName == null) {
                    deviceNameNull = 1;
                } else {
                    deviceNameNull = 0;
                }
                if (shownFlags != 0L) {
                    dirtyFlags |= deviceNameNull != 0 ? 34359738368L : 17179869184L;
                }
            } else {
                deviceNameNull = 0;
            }
        } else {
            deviceNameNull = 0;
        }
        // The length color is red when full, otherwise the normal color, resolved against the root
        // view's context.
        int fullColorRes = (dirtyFlags & 0x2000L) != 0L ? R.color.red : 0;
        int lengthColor;
        if ((dirtyFlags & 0x828L) != 0L) {
            if (descriptionFull == 0) {
                fullColorRes = normalColorRes;
            }
            lengthColor = ContextCompat.getColor(getRoot().getContext(), fullColorRes);
        } else {
            lengthColor = 0;
        }
        long tipFlags = dirtyFlags & 0x80aL;
        int pictureTipVisibility;
        if (tipFlags != 0L) {
            int hideTip;
            // The tip is hidden only when there are pictures and the first has type 2. Example: a
            // list starting with a type-2 picture hides it; a type-1 first picture or a null list
            // leaves it visible.
            if (hasPictures) {
                hideTip = firstPictureTypeTwo;
            } else {
                hideTip = 0;
            }
            if (tipFlags != 0L) {
                dirtyFlags |= hideTip != 0 ? 2097152L : 1048576L;
            }
            if (hideTip != 0) {
                pictureTipVisibility = 8;
            } else {
                pictureTipVisibility = 0;
            }
        } else {
            pictureTipVisibility = 0;
        }
        long availableDeviceFlags = dirtyFlags & 0x8c8L;
        boolean availableWithDevice;
        if (availableDeviceFlags != 0L) {
            // Publishing needs both an available model and a device name.
            if (available) {
                availableWithDevice = hasDeviceName;
            } else {
                availableWithDevice = false;
            }
            if (availableDeviceFlags != 0L) {
                dirtyFlags |= availableWithDevice ? 536870912L : 268435456L;
            }
        } else {
            availableWithDevice = false;
        }
        // On the non-empty branch, the first picture's type is read again for the count visibility
        // below.
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            if (pictures != null) {
                firstPicture = (PictureInfoBean) pictures.get(0);
            }
            if ((firstPicture != null ? firstPicture.getType() : firstPictureType) == 2) {
                firstPictureTypeTwo = 1;
            } else {
                firstPictureTypeTwo = 0;
            }
        }
        if ((dirtyFlags & 0x400000000L) != 0L && deviceName != null) {
            deviceNameEmpty = deviceName.isEmpty();
        }
        // open is reread when a device name is present (0x8000000000) or availableWithDevice held
        // (0x20000000).
        if ((dirtyFlags & 0x8020000000L) != 0L) {
            if (viewModel != null) {
                open = viewModel.isOpen();
            }
            if ((dirtyFlags & 0x808L) != 0L) {
                if (open) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
        }
        // The three publish views are visible only when available, a device name and open all
        // hold. This must run before the selector step, which overwrites the local open.
        long publishFlags = dirtyFlags & 0x8c8L;
        int publishVisibility;
        if (publishFlags != 0L) {
            boolean showPublish;
            if (availableWithDevice) {
                showPublish = open;
            } else {
                showPublish = false;
            }
            if (publishFlags != 0L) {
                dirtyFlags |= showPublish ? 8589934592L : 4294967296L;
            }
            if (!showPublish) {
                publishVisibility = 8;
            } else {
                publishVisibility = 0;
            }
        } else {
            publishVisibility = 0;
        }
        // With shown true, a null name counts as empty; without the shown-true bit,
        // deviceNameEmpty is reset to false.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            if (deviceNameNull != 0) {
                deviceNameEmpty = true;
            }
        } else {
            deviceNameEmpty = false;
        }
        long selectorFlags = dirtyFlags & 0x848L;
        int deviceSelectorVisibility;
        // The device selector is visible only when open and a device name is present; open is
        // cleared in place when there is no name.
        if (selectorFlags != 0L) {
            if (!hasDeviceName) {
                open = false;
            }
            if (selectorFlags != 0L) {
                dirtyFlags |= open ? 524288L : 262144L;
            }
            deviceSelectorVisibility = open ? 0 : 8;
        } else {
            deviceSelectorVisibility = 0;
        }
        long countFlags = dirtyFlags & 0x80aL;
        int pictureCountVisibility;
        // The count and max-count views are hidden when the list is empty or null, or its first
        // picture has type 2. Example: three type-1 pictures show "3" alongside "/9".
        if (countFlags != 0L) {
            if (picturesEmpty) {
                firstPictureTypeTwo = 1;
            }
            if (countFlags != 0L) {
                dirtyFlags |= firstPictureTypeTwo != 0 ? 33554432L : 16777216L;
            }
            pictureCountVisibility = firstPictureTypeTwo != 0 ? 8 : 0;
        } else {
            pictureCountVisibility = 0;
        }
        long noDeviceFlags = dirtyFlags & 0x848L;
        int noDeviceVisibility;
        // The no-device texts are visible only when shown is true and the name is empty or null.
        if (noDeviceFlags != 0L) {
            if (!shown) {
                deviceNameEmpty = false;
            }
            if (noDeviceFlags != 0L) {
                dirtyFlags |= deviceNameEmpty ? 32768L : 16384L;
            }
            noDeviceVisibility = deviceNameEmpty ? 0 : goneVisibility;
        } else {
            noDeviceVisibility = 0;
        }
        // Each group of views is written only when its mask was dirty, so views with unchanged
        // inputs are not touched.
        if ((dirtyFlags & 0x808L) != 0L) {
            TextViewBindingAdapter.setText(contentMaxLengthTv, maxDescriptionText);
            openTipTv.setVisibility(openVisibility);
            TextViewBindingAdapter.setText(pictureMaxCountTv, maxPicturesText);
            TextViewBindingAdapter.setText(pictureTipTv, pictureTip);
        }
        if ((dirtyFlags & 0x828L) != 0L) {
            // TextViewBindingAdapter.setText leaves the editor alone when the text is unchanged,
            // so pushing back the value just typed does not reset the cursor.
            TextViewBindingAdapter.setText(feedbackContentEdit, description);
            TextViewBindingAdapter.setText(contentLengthTv, descriptionLengthText);
            contentLengthTv.setTextColor(lengthColor);
            submitBtn.setEnabled(hasDescription);
        }
        if ((dirtyFlags & 0x800L) != 0L) {
            // Runs only on a full refresh, so the watcher and both click listeners are installed
            // once. Only the text-changed callback is given, which forwards each edit to
            // mInputCallback.
            TextViewBindingAdapter.setTextWatcher(feedbackContentEdit, null, null, null, mInputCallback);
            syncCheckIv.setOnClickListener(mEditClickListener);
            publishCheckIv.setOnClickListener(mTipClickListener);
        }
        if ((dirtyFlags & 0x848L) != 0L) {
            noDeviceTv.setVisibility(noDeviceVisibility);
            deviceSelector.getRoot().setVisibility(deviceSelectorVisibility);
            noDeviceTipTv.setVisibility(noDeviceVisibility);
        }
        if ((dirtyFlags & 0x908L) != 0L) {
            modelSelector.getRoot().setVisibility(modelSelectorVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0L) {
            syncCheckIv.setSelected(syncEnabled);
        }
        if ((dirtyFlags & 0xa08L) != 0L) {
            publishCheckIv.setSelected(published);
        }
        if ((dirtyFlags & 0x8c8L) != 0L) {
            publishCheckIv.setVisibility(publishVisibility);
            publishTitleTv.setVisibility(publishVisibility);
            publishTipTv.setVisibility(publishVisibility);
        }
        if ((dirtyFlags & 0x80aL) != 0L) {
            pictureMaxCountTv.setVisibility(pictureCountVisibility);
            TextViewBindingAdapter.setText(pictureCountTv, pictureCountText);
            pictureCountTv.setVisibility(pictureCountVisibility);
            pictureTipTv.setVisibility(pictureTipVisibility);
        }
        // A null listener clears submitBtn's click handling.
        if ((dirtyFlags & 0x810L) != 0L) {
            submitBtn.setOnClickListener(listener);
        }
        // The included bindings run their own pending work after this layout's views are written.
        executeBindingsOn(deviceSelector);
        executeBindingsOn(modelSelector);
    }

    @Override
    public final void onItemClick(int position, android.view.View iv) {

                // The view model is read fresh on each click, and nothing happens without one.
                // Positions other than 1 and 2 are ignored. Each case reads the flag and writes
                // back its inverse.
                switch(position) {

                    case 1:
                        boolean viewModelJavaLangObjectNull = false;
                        FeedbackViewModel viewModel = this.viewModel;

                        viewModelJavaLangObjectNull = (viewModel) != (null);
                        if (viewModelJavaLangObjectNull) {

                            viewModel.setPublished(!viewModel.isPublished());

                        }
                        break;

                    case 2:
                        boolean viewModelJavaLangObjectNull1 = false;
                        FeedbackViewModel viewModel1 = this.viewModel;

                        viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                        if (viewModelJavaLangObjectNull1) {

                            viewModel1.setSyncEnabled(!viewModel1.isSyncEnabled());

                        }
                        break;

                }
    }
}
