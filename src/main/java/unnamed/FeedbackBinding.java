/*
 * Binds a feedback form's views to a FeedbackViewModel, a login flag and a submit click listener,
 * and writes edits to the contact and content fields back into the model. Setters and change
 * callbacks only OR bits into mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later takes those bits, works out texts, hints, colors and visibilities from the
 * model, and applies only the view groups whose bits are set. Clicks on the clear, email and phone
 * views pass through PositionClickListener into onItemClick, which edits the model according to
 * the source id. The included title bar and the two selector bindings are invalidated, given the
 * lifecycle owner and executed together with this binding.
 */
package unnamed;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.R;
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.util.ArrayList;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Implements the position callback so the three click listeners built in the constructor can route
 * back into onItemClick with their fixed ids.
 */
public class FeedbackBinding extends DataBindingBase2
        implements PositionClickListener.ItemClickCallback {

    /**
     * Describes a 44-slot view array filled by mapBindings; the static block records which slots
     * host included layouts and which slots their bindings take.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(44);
    /**
     * Maps view ids that carry no binding expressions to slots 25 to 43, so mapBindings still
     * places those views in the array.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Inverse half of two-way binding for the contact field: after each text change it reads the
     * field's current text and stores it in the model. It does nothing while no model is set.
     */
    public InverseBindingListener mContactTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String contact = TextViewBindingAdapter.getTextString(FeedbackBinding.this.contactInput);
            FeedbackViewModel viewModel = FeedbackBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setContact(contact);
            }
        }
    };
    /**
     * Same as the contact listener, for the content field; the stored content then drives the
     * character count, its color and the submit button's enabled state on the next pass.
     */
    public InverseBindingListener mContentTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String content = TextViewBindingAdapter.getTextString(FeedbackBinding.this.contentInput);
            FeedbackViewModel viewModel = FeedbackBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setContent(content);
            }
        }
    };
    /**
     * Pending-update bits, guarded by synchronized(this): 0x1 device selector, 0x2 picture
     * LiveData, 0x4 title bar, 0x8 model selector, 0x10 view model, 0x20 click listener, 0x40
     * login, 0x80 to 0x2000 single model properties, 0x4000 full invalidation. The initial -1 is
     * replaced when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    /**
     * Root of the layout, taken from slot 0.
     */
    public final QMUIWindowInsetLayout mRootLayout;

    /**
     * Slot 1, the view that hosts the title bar include.
     */
    public final ConstraintLayout mContentLayout;

    /**
     * Slot 19; shown only when the login flag is true.
     */
    public final AppCompatImageView mContactIcon;
    /**
     * Slot 3, the view that hosts the device and model selector includes.
     */
    public final ConstraintLayout mSelectorLayout;

    /**
     * Carries id 3, which clears the contact; attached to contactClear.
     */
    public final View.OnClickListener mFirstClickListener;

    /**
     * Carries id 2, which toggles the email option; attached to emailOption.
     */
    public final View.OnClickListener mSecondClickListener;

    /**
     * Carries id 1, which toggles the phone option; attached to phoneOption.
     */
    public final View.OnClickListener mThirdClickListener;

    static {
        // Slot 1 includes the title bar layout, and its binding goes into slot 22.
        INCLUDES.setIncludes(1, new String[]{"common_title_bar"}, new int[]{22},
                new int[]{R.layout.common_title_bar});
        // Slot 3 includes two layouts; their bindings go into slots 23 and 24 in the same order as
        // the names.
        INCLUDES.setIncludes(3, new String[]{"item_device_selector", "item_model_selector"}, new int[]{23, 24},
                new int[]{R.layout.item_device_selector, R.layout.item_model_selector});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 25);
        sViewsWithIds.put(R.id.scrollView, 26);
        sViewsWithIds.put(R.id.tipCl, 27);
        sViewsWithIds.put(R.id.tipIconIv, 28);
        sViewsWithIds.put(R.id.feedback_content_title, 29);
        sViewsWithIds.put(R.id.m_aide_appcompatimageview, 30);
        sViewsWithIds.put(R.id.feedbackContentEditLayout, 31);
        sViewsWithIds.put(R.id.feedback_content_title_1, 32);
        sViewsWithIds.put(R.id.cl_question, 33);
        sViewsWithIds.put(R.id.tv_name, 34);
        sViewsWithIds.put(R.id.m_aide_imageview3, 35);
        sViewsWithIds.put(R.id.feedback_picture_title, 36);
        sViewsWithIds.put(R.id.feedbackPictureRv, 37);
        sViewsWithIds.put(R.id.feedbackDeviceTv, 38);
        sViewsWithIds.put(R.id.m_aide_feedbackdevicetv, 39);
        sViewsWithIds.put(R.id.deviceBarrier, 40);
        sViewsWithIds.put(R.id.modelBarrier, 41);
        sViewsWithIds.put(R.id.feedbackUpLogTv, 42);
        sViewsWithIds.put(R.id.line2, 43);
    }

    /**
     * Lets the library walk the inflated root and fill the 44-slot array, then hands that array to
     * the main constructor.
     */
    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, INCLUDES,
                sViewsWithIds));
    }

    /**
     * Casts each slot to its view type and passes them to the base constructor. The 5 matches the
     * local field ids 0 to 4 dispatched in onFieldChange. A slot whose view does not match the
     * cast fails here with a ClassCastException.
     */
    public FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5, (CardView) bindings[25],
                (ConstraintLayout) bindings[33], (Barrier) bindings[40],
                (AppCompatImageView) bindings[21], (AppCompatEditText) bindings[20],
                (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[6],
                (ConstraintLayout) bindings[31], (AppCompatEditText) bindings[7],
                (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[29],
                (AppCompatTextView) bindings[32], (AppCompatTextView) bindings[13],
                (DeviceSelectorBinding) bindings[23], (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[38], (ModelSelectorBinding) bindings[24],
                (AppCompatTextView) bindings[14], (RecyclerView) bindings[37],
                (AppCompatTextView) bindings[36], (AppCompatImageView) bindings[17],
                (AppCompatImageView) bindings[16], (AppCompatTextView) bindings[42],
                (AppCompatTextView) bindings[15], (View) bindings[43],
                (AppCompatImageView) bindings[30], (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[39], (AppCompatImageView) bindings[35],
                (Barrier) bindings[41], (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[8],
                (ScrollView) bindings[26], (AppCompatButton) bindings[2],
                (ConstraintLayout) bindings[27], (AppCompatTextView) bindings[4],
                (AppCompatImageView) bindings[28], (CommonTitleBarBinding) bindings[22],
                (AppCompatTextView) bindings[34]);
        // Clearing the tags removes the markers the inflated layout used so mapBindings could find
        // bound views; they are not needed once the array is built.
        this.contactClear.setTag(null);
        this.contactInput.setTag(null);
        this.contactTitle.setTag(null);
        this.contentCountTitle.setTag(null);
        this.contentInput.setTag(null);
        this.contentCountText.setTag(null);
        this.logLayout.setTag(null);
        // Links the included binding to this one as its containing binding.
        setContainedBinding(this.deviceSelector);
        this.logTipLayout.setTag(null);
        setContainedBinding(this.modelSelector);
        this.logUploadView.setTag(null);
        this.emailOption.setTag(null);
        this.phoneOption.setTag(null);
        this.pictureArea.setTag(null);
        this.pictureHint.setTag(null);
        this.mRootLayout = (QMUIWindowInsetLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mContentLayout = (ConstraintLayout) bindings[1];
        this.mContentLayout.setTag(null);
        this.mContactIcon = (AppCompatImageView) bindings[19];
        this.mContactIcon.setTag(null);
        this.mSelectorLayout = (ConstraintLayout) bindings[3];
        this.mSelectorLayout.setTag(null);
        this.pictureCountSuffixView.setTag(null);
        this.pictureCountText.setTag(null);
        this.pictureTipView.setTag(null);
        this.submitButton.setTag(null);
        this.logTipView.setTag(null);
        setContainedBinding(this.titleBar);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mFirstClickListener = new PositionClickListener(this, 3);
        // The ids 3, 2 and 1 are the sourceId values that onItemClick tests, so changing one here
        // requires changing the matching branch there.
        mSecondClickListener = new PositionClickListener(this, 2);
        mThirdClickListener = new PositionClickListener(this, 1);
        // Sets only the full-invalidation bit and schedules the first executeBindings pass, which
        // is also the pass that attaches the listeners.
        invalidateAll();
    }

    /**
     * A title bar notification with the all-fields id marks bit 0x4 and returns true, so the
     * library schedules a rebind. Any other field id is ignored and returns false.
     */
    private boolean onChangeTitleBar(CommonTitleBarBinding object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding's own bits, read under the lock, are non-zero, or
        // if any of the three included bindings still has updates waiting.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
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
            // 0x4000 appears in every update mask in executeBindings, so the next pass recomputes
            // and applies every view group and reattaches the listeners.
            mDirtyFlags = 0x4000L;
        }
        // Included bindings are invalidated as well, so a full refresh also redraws the title bar
        // and both selectors.
        titleBar.invalidateAll();
        deviceSelector.invalidateAll();
        modelSelector.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id: 0 device selector, 1 picture LiveData (registered in
        // executeBindings), 2 title bar, 3 model selector, 4 view model (registered in
        // setViewModel). A true result means a rebind is needed, and unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeDeviceSelector((DeviceSelectorBinding) object, fieldId);
            case 1:
                return onChangePictureList((LiveData<ArrayList<PictureInfoBean>>) object, fieldId);
            case 2:
                return onChangeTitleBar((CommonTitleBarBinding) object, fieldId);
            case 3:
                return onChangeModelSelector((ModelSelectorBinding) object, fieldId);
            case 4:
                return onChangeViewModel((FeedbackViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed on to the included bindings too, so LiveData they observe follows
        // the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
        deviceSelector.setLifecycleOwner(lifecycleOwner);
        modelSelector.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for variable ids this layout does not declare, so callers can tell that
        // the value was not taken.
        boolean variableSet = true;
        if (BR.onClickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (BR.login == variableId) {
            setLogin((Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // 1: phone option, 2: email option, 3: clear contact
    @Override
    public final void onItemClick(int sourceId, View view) {
        // Any source id other than 1, 2 or 3 returns without effect, and each branch does nothing
        // when no model is set.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    return;
                }
                FeedbackViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // An empty string, unlike null, makes the next pass hide contactClear, because
                    // that view is hidden only for an empty contact.
                    viewModel.setContact("");
                }
                return;
            }
            FeedbackViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                // Toggles the flag by reading the current state first; the email option's selected
                // state follows it on a pass where bits 0x1000, 0x10 or 0x4000 are set.
                viewModel.setEmailOptionSelected(!viewModel.isEmailOptionSelected());
            }
            return;
        }
        FeedbackViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.setPhoneOptionSelected(!viewModel.isPhoneOptionSelected());
        }
    }

    @Override
    public void setLogin(Boolean login) {
        // Each setter stores its value, marks its own bit under the lock, notifies property
        // observers of this binding and schedules a rebind. Here bit 0x40 drives the contact icon,
        // hint and title.
        this.mLogin = login;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.login);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // Bit 0x20 is part of the 0x4020 mask only, so a new listener touches nothing but the
        // submit button's click handler.
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedbackViewModel viewModel) {
        // Moves property observation from the previous model to the new one before the field is
        // replaced, so later property changes come only from the current model through
        // onChangeViewModel.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is in every model-driven mask, so a new model refreshes all views that depend
            // on it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public final boolean onChangeDeviceSelector(DeviceSelectorBinding object, int fieldId) {
        // Only the all-fields notification of the device selector binding counts; it marks 0x1.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeModelSelector(ModelSelectorBinding object, int fieldId) {
        // Only the all-fields notification of the model selector binding counts; it marks 0x8.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModel(FeedbackViewModel object, int fieldId) {
        // All-fields marks 0x10, like setting a new model, and each known property id below gets
        // its own bit. For example, a BR.content notification sets 0x80. Only mask 0x4090 contains
        // that bit, so only the content text, count, count color and submit button are updated.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.content) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Bit 0x100 is tested both by the device group (0x4110) and by the log option group
        // (0x4310).
        if (fieldId == BR.pictureList) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == BR.logText) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == BR.logCount) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == BR.pictureTip) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == BR.contactHint) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == BR.phoneText) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangePictureList(LiveData<ArrayList<PictureInfoBean>> object,
            int fieldId) {
        // A change of the picture LiveData value marks 0x2. That bit is only in mask 0x4012, which
        // covers the picture count and tip views.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits under the lock, so a change made during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = mClickListener;
        Boolean login = mLogin;
        FeedbackViewModel viewModel = this.viewModel;
        // The login group runs when bit 0x40 or the full-invalidation bit is set.
        long loginFlags = dirtyFlags & 0x4040L;
        int contactIconVisibility;
        String contactHint;
        String contactTitleText;
        if (loginFlags != 0L) {
            // safeUnbox turns a null login into false, so null is treated as logged out.
            boolean loggedIn = ViewDataBinding.safeUnbox(login);
            if (loginFlags != 0L) {
                // Records which login branch was taken in bits above the low dirty bits; the same
                // is done for other branches below.
                dirtyFlags |= loggedIn ? 70368762003456L : 35184381001728L;
            }
            // 0 is VISIBLE and 8 is GONE; the contact icon shows only when logged in.
            contactIconVisibility = loggedIn ? 0 : 8;
            // Both the hint and, below, the title text switch between two string resources
            // depending on the login flag.
            contactHint = contactInput.getResources()
                    .getString(loggedIn ? R.string.m_account_login_hint_text
                    : com.rentetia.moduleaide.R.string.m_aide_text_contract_input_hint);
            Resources resources;
            int titleRes;
            if (loggedIn) {
                resources = contactTitle.getResources();
                titleRes = R.string.text_email;
            } else {
                resources = contactTitle.getResources();
                titleRes = com.rentetia.moduleaide.R.string.m_aide_title_feedback_contact;
            }
            contactTitleText = resources.getString(titleRes);
        } else {
            // These defaults are never applied, because the step that writes them uses the same
            // 0x4040 mask.
            contactTitleText = null;
            contactIconVisibility = 0;
            contactHint = null;
        }
        int contentAtMax;
        String contentLimitText;
        boolean deviceNameEmpty;
        boolean deviceNameNotEmpty;
        boolean logOptionVisible;
        String logTipText;
        int typeIsOne;
        boolean phoneSelected;
        boolean emailSelected;
        String pictureCountString;
        String deviceName;
        String pictureLimitText;
        String pictureTipText;
        int modelSelectorVisibility;
        int contactClearVisibility;
        int pictureListNull;
        String contentHint;
        boolean pictureListEmpty;
        ArrayList pictureList;
        String content;
        int noModelVisibility;
        boolean pictureListNotEmpty;
        String contact;
        String contentLengthText;
        int deviceSelectorVisibility;
        boolean contentNotEmpty;
        // 0x7f92 is the union of every model-dependent mask. When none of those bits is set, the
        // defaults in the else branch are taken, and the apply steps guarded by those masks are
        // skipped as well.
        if ((0x7f92L & dirtyFlags) != 0L) {
            // The contact group runs on bits 0x2000, 0x10 or 0x4000.
            long contactFlags = dirtyFlags & 0x6010L;
            if (contactFlags != 0L) {
                if (viewModel != null) {
                    contact = viewModel.getContact();
                } else {
                    contact = null;
                }
                boolean contactEmpty;
                // A null contact counts as non-empty, so contactClear stays visible; only an empty
                // string hides it.
                if (contact != null) {
                    contactEmpty = contact.isEmpty();
                } else {
                    contactEmpty = false;
                }
                if (contactFlags != 0L) {
                    dirtyFlags |= contactEmpty ? 4294967296L : 2147483648L;
                }
                if (contactEmpty) {
                    contactClearVisibility = 8;
                } else {
                    contactClearVisibility = 0;
                }
            } else {
                contactClearVisibility = 0;
                contact = null;
            }
            // For example, a picture maximum of 9 gives "/9" and formats the tip string with "9"
            // as its only argument. With no model the maximum is 0, giving "/0".
            if ((dirtyFlags & 0x4010L) != 0L) {
                int pictureMaxCount = viewModel != null ? viewModel.getPictureMaxCount() : 0;
                Object[] formatArgs = new Object[1];
                String maxCountText = String.valueOf(pictureMaxCount);
                pictureLimitText = "/" + maxCountText;
                formatArgs[0] = maxCountText;
                pictureTipText = pictureTipView.getResources()
                        .getString(com.rentetia.moduleaide.R.string.m_aide_title_report_image_tip, formatArgs);
            } else {
                pictureTipText = null;
                pictureLimitText = null;
            }
            long logOptionFlags = dirtyFlags & 0x4310L;
            // The log option flag is read on bits 0x100, 0x200, 0x10 or 0x4000, and with no model
            // it is false.
            if (logOptionFlags != 0L) {
                if (viewModel != null) {
                    logOptionVisible = viewModel.isShowLogOption();
                } else {
                    logOptionVisible = false;
                }
                if (logOptionFlags != 0L) {
                    if (logOptionVisible) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
            } else {
                logOptionVisible = false;
            }
            long pictureFlags = dirtyFlags & 0x4012L;
            if (pictureFlags != 0L) {
                LiveData pictureData;
                if (viewModel != null) {
                    pictureData = viewModel.getPictureList();
                } else {
                    pictureData = null;
                }
                // Re-registers local field 1 on every picture pass, so the binding observes the
                // current model's LiveData. A null LiveData leaves no picture source observed.
                updateLiveDataRegistration(1, pictureData);
                if (pictureData != null) {
                    pictureList = (ArrayList) pictureData.getValue();
                } else {
                    pictureList = null;
                }
                int pictureCount;
                // A null list gives count 0 and, at this point, an empty flag of false; the null
                // case is folded into empty further down.
                if (pictureList != null) {
                    pictureCount = pictureList.size();
                    pictureListEmpty = pictureList.isEmpty();
                } else {
                    pictureCount = 0;
                    pictureListEmpty = false;
                }
                if (pictureList == null) {
                    pictureListNull = 1;
                } else {
                    pictureListNull = 0;
                }
                if (pictureFlags != 0L) {
                    dirtyFlags |= pictureListNull != 0 ? 4398046511104L : 2199023255552L;
                }
                // For example, 3 pictures give the count text "3".
                pictureCountString = String.valueOf(pictureCount);
                pictureListNotEmpty = !pictureListEmpty;
                // Bit 0x10000000 marks a list not known to be empty, which is either a non-empty
                // list or null. The first-picture lookup below checks for null itself, so get(0)
                // is reached only for a non-empty list.
                if ((dirtyFlags & 0x4012L) != 0L) {
                    if (!pictureListEmpty) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
            } else {
                pictureCountString = null;
                pictureList = null;
                pictureListNotEmpty = false;
                pictureListEmpty = false;
                pictureListNull = 0;
            }
            // The model group runs on bits 0x400, 0x10 or 0x4000.
            long modelFlags = dirtyFlags & 0x4410L;
            if (modelFlags != 0L) {
                BaseSimpleGCodeBean selectedModel;
                if (viewModel != null) {
                    selectedModel = viewModel.getSelectedModel();
                } else {
                    selectedModel = null;
                }
                int hasModel;
                if (selectedModel != null) {
                    hasModel = 1;
                } else {
                    hasModel = 0;
                }
                int noModel;
                if (selectedModel == null) {
                    noModel = 1;
                } else {
                    noModel = 0;
                }
                if (modelFlags != 0L) {
                    dirtyFlags |= hasModel != 0 ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x4410L) != 0L) {
                    dirtyFlags |= noModel != 0 ? 17592186044416L : 8796093022208L;
                }
                // With a selected model, the model selector shows and logUploadView is hidden;
                // without one, the reverse.
                if (hasModel != 0) {
                    modelSelectorVisibility = 0;
                } else {
                    modelSelectorVisibility = 8;
                }
                if (noModel == 0) {
                    noModelVisibility = 8;
                } else {
                    noModelVisibility = 0;
                }
            } else {
                modelSelectorVisibility = 0;
                noModelVisibility = 0;
            }
            long deviceFlags = dirtyFlags & 0x4110L;
            // The device group runs on bits 0x100, 0x10 or 0x4000 and reads both the device name
            // and the feedback type.
            if (deviceFlags != 0L) {
                int feedbackType;
                if (viewModel != null) {
                    deviceName = viewModel.getDeviceName();
                    feedbackType = viewModel.getFeedbackType();
                } else {
                    feedbackType = 0;
                    deviceName = null;
                }
                // A null device name counts as non-empty here, so the device selector stays
                // visible; only an empty name hides it.
                if (deviceName != null) {
                    deviceNameEmpty = deviceName.isEmpty();
                } else {
                    deviceNameEmpty = false;
                }
                // Feedback type 1 is the only value treated specially; any other type, including 0
                // when no model is set, takes the other branch.
                if (feedbackType == 1) {
                    typeIsOne = 1;
                } else {
                    typeIsOne = 0;
                }
                if (deviceFlags != 0L) {
                    if (typeIsOne != 0) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x4010L) != 0L) {
                    dirtyFlags |= typeIsOne != 0 ? 18295873486192640L : 9147936743096320L;
                }
                deviceNameNotEmpty = !deviceNameEmpty;
                if ((dirtyFlags & 0x4110L) != 0L) {
                    if (!deviceNameEmpty) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if (!deviceNameEmpty) {
                    deviceSelectorVisibility = 0;
                } else {
                    deviceSelectorVisibility = 8;
                }
                // The same pair of string resources feeds both the log tip and the content hint,
                // and type 1 picks the second one for both.
                if ((dirtyFlags & 0x4010L) != 0L) {
                    if (typeIsOne != 0) {
                        logTipText = logTipView.getResources()
                                .getString(com.rentetia.moduleaide.R.string.m_aide_text_feedback_log_tip_2);
                    } else {
                        logTipText = logTipView.getResources()
                                .getString(com.rentetia.moduleaide.R.string.m_aide_text_feedback_log_tip);
                    }
                    if (typeIsOne != 0) {
                        contentHint = contentInput.getResources()
                                .getString(com.rentetia.moduleaide.R.string.m_aide_text_feedback_log_tip_2);
                    } else {
                        contentHint = contentInput.getResources()
                                .getString(com.rentetia.moduleaide.R.string.m_aide_text_feedback_log_tip);
                    }
                } else {
                    contentHint = null;
                    logTipText = null;
                }
            } else {
                contentHint = null;
                deviceName = null;
                deviceNameNotEmpty = false;
                deviceNameEmpty = false;
                deviceSelectorVisibility = 0;
                typeIsOne = 0;
                logTipText = null;
            }
            // The phone option's selected state is read on bits 0x800, 0x10 or 0x4000; with no
            // model it is false.
            if ((dirtyFlags & 0x4810L) != 0L && viewModel != null) {
                phoneSelected = viewModel.isPhoneOptionSelected();
            } else {
                phoneSelected = false;
            }
            // The content group runs on bits 0x80, 0x10 or 0x4000.
            long contentFlags = dirtyFlags & 0x4090L;
            if (contentFlags != 0L) {
                int contentMaxLength;
                if (viewModel != null) {
                    content = viewModel.getContent();
                    contentMaxLength = viewModel.getContentMaxLength();
                } else {
                    contentMaxLength = 0;
                    content = null;
                }
                int contentLength;
                if (content != null) {
                    contentLength = content.length();
                } else {
                    contentLength = 0;
                }
                // At least one character is needed to enable the submit button.
                if (contentLength > 0) {
                    contentNotEmpty = true;
                } else {
                    contentNotEmpty = false;
                }
                contentLengthText = String.valueOf(contentLength);
                // For example, with a maximum of 500, a length of 500 counts as at maximum and 499
                // does not. With no model, a null content of length 0 equals the maximum of 0 and
                // also counts as at maximum.
                if (contentLength == contentMaxLength) {
                    contentAtMax = 1;
                } else {
                    contentAtMax = 0;
                }
                if (contentFlags != 0L) {
                    if (contentAtMax != 0) {
                        // These two bits decide below which color resource the count text uses.
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x4010L) != 0L) {
                    // For example, a maximum of 500 gives "/500".
                    contentLimitText = "/" + contentMaxLength;
                } else {
                    contentLimitText = null;
                }
            } else {
                contentLimitText = null;
                content = null;
                contentNotEmpty = false;
                contentLengthText = null;
                contentAtMax = 0;
            }
            // The email option's selected state is read on bits 0x1000, 0x10 or 0x4000; with no
            // model it is false.
            if ((dirtyFlags & 0x5010L) != 0L && viewModel != null) {
                emailSelected = viewModel.isEmailOptionSelected();
            } else {
                emailSelected = false;
            }
        } else {
            deviceSelectorVisibility = 0;
            contact = null;
            contentLengthText = null;
            contentLimitText = null;
            contentHint = null;
            contentNotEmpty = false;
            contactClearVisibility = 0;
            pictureTipText = null;
            pictureLimitText = null;
            logTipText = null;
            content = null;
            pictureList = null;
            pictureListEmpty = false;
            pictureListNull = 0;
            pictureListNotEmpty = false;
            deviceName = null;
            logOptionVisible = false;
            deviceNameNotEmpty = false;
            deviceNameEmpty = false;
            typeIsOne = 0;
            pictureCountString = null;
            phoneSelected = false;
            emailSelected = false;
            noModelVisibility = 0;
            modelSelectorVisibility = 0;
            contentAtMax = 0;
        }
        PictureInfoBean firstPicture;
        int firstPictureType;
        int firstPictureIsTypeTwo;
        // The type of the first picture is needed only when the list is not known to be empty.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            if (pictureList != null) {
                firstPicture = (PictureInfoBean) pictureList.get(0);
            } else {
                firstPicture = null;
            }
            if (firstPicture != null) {
                firstPictureType = firstPicture.getType();
            } else {
                firstPictureType = 0;
            }
            // Only type 2 is treated specially; a null first picture counts as type 0.
            firstPictureIsTypeTwo = firstPictureType == 2 ? 1 : 0;
        } else {
            firstPictureIsTypeTwo = 0;
            firstPictureType = 0;
            firstPicture = null;
        }
        long pictureEmptyFlags = dirtyFlags & 0x4012L;
        if (pictureEmptyFlags != 0L) {
            // a missing list counts as empty
            if (pictureListNull != 0) {
                pictureListEmpty = true;
            }
            if (pictureEmptyFlags != 0L) {
                // The bit for a non-empty list is tested again further down, where the first
                // picture's type is read for the count visibility.
                dirtyFlags |= pictureListEmpty ? 1125899906842624L : 562949953421312L;
            }
        } else {
            pictureListEmpty = false;
        }
        // The c00C651 resource is chosen only when the not-at-maximum bit is set; otherwise 0 is
        // kept.
        int normalCountColor = (dirtyFlags & 0x20000L) != 0L ? R.color.c00C651 : 0;
        int deviceNameNull;
        // Re-reads the device name when the log option is visible or the type is 1, since both
        // visibility rules below depend on that name.
        if ((dirtyFlags & 0x10010000000000L) != 0L) {
            if (viewModel != null) {
                deviceName = viewModel.getDeviceName();
            }
            if ((dirtyFlags & 0x10000000000000L) != 0L) {
                if (deviceName != null) {
                    deviceNameEmpty = deviceName.isEmpty();
                }
                deviceNameNotEmpty = !deviceNameEmpty;
                if ((dirtyFlags & 0x4110L) != 0L) {
                    if (!deviceNameEmpty) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            }
            // For type 1, notes whether the device name is null, because a null name counts as
            // empty for the log tip rule.
            long typeFlags = dirtyFlags & 0x10000000000L;
            if (typeFlags != 0L) {
                if (deviceName == null) {
                    deviceNameNull = 1;
                } else {
                    deviceNameNull = 0;
                }
                if (typeFlags != 0L) {
                    dirtyFlags |= deviceNameNull != 0 ? 274877906944L : 137438953472L;
                }
            } else {
                deviceNameNull = 0;
            }
        } else {
            deviceNameNull = 0;
        }
        // The red resource is chosen only when the at-maximum bit is set.
        int countColorRes = (dirtyFlags & 0x40000L) != 0L ? R.color.red : 0;
        int contentCountColor;
        if ((dirtyFlags & 0x4090L) != 0L) {
            // red once the content reaches its maximum length
            if (contentAtMax == 0) {
                countColorRes = normalCountColor;
            }
            // Resolves the chosen resource against the root view's context. For example, 500 of
            // 500 characters gives the red color, and 120 of 500 gives the c00C651 color.
            contentCountColor = ContextCompat.getColor(getRoot().getContext(), countColorRes);
        } else {
            contentCountColor = 0;
        }
        long pictureTipFlags = dirtyFlags & 0x4012L;
        int pictureTipVisibility;
        if (pictureTipFlags != 0L) {
            int hideTip;
            // The picture tip is hidden only when the list has a first picture of type 2; an empty
            // or null list keeps it visible.
            if (pictureListNotEmpty) {
                hideTip = firstPictureIsTypeTwo;
            } else {
                hideTip = 0;
            }
            if (pictureTipFlags != 0L) {
                dirtyFlags |= hideTip != 0 ? 67108864L : 33554432L;
            }
            if (hideTip != 0) {
                pictureTipVisibility = 8;
            } else {
                pictureTipVisibility = 0;
            }
        } else {
            pictureTipVisibility = 0;
        }
        long logOptionVisibilityFlags = dirtyFlags & 0x4310L;
        int logOptionVisibility;
        if (logOptionVisibilityFlags != 0L) {
            // phoneOption, pictureArea and pictureHint are shown only when the model shows the log
            // option and the device name is not an empty string. For example, log option on with a
            // non-empty name is visible, and an empty name is gone.
            if (!logOptionVisible) {
                deviceNameNotEmpty = false;
            }
            if (logOptionVisibilityFlags != 0L) {
                dirtyFlags |= deviceNameNotEmpty ? 65536L : 32768L;
            }
            logOptionVisibility = deviceNameNotEmpty ? 0 : 8;
        } else {
            logOptionVisibility = 0;
        }
        // Reads the first picture's type again when the list is not empty, for the count
        // visibility below.
        if ((dirtyFlags & 0x2000000000000L) != 0L) {
            if (pictureList != null) {
                firstPicture = (PictureInfoBean) pictureList.get(0);
            }
            firstPictureIsTypeTwo = (firstPicture != null ? firstPicture.getType() : firstPictureType) == 2 ? 1 : 0;
        }
        // For type 1 with a non-null name, emptiness is checked again; a null name is then treated
        // as empty.
        if ((dirtyFlags & 0x2000000000L) != 0L && deviceName != null) {
            deviceNameEmpty = deviceName.isEmpty();
        }
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            if (deviceNameNull != 0) {
                deviceNameEmpty = true;
            }
        } else {
            deviceNameEmpty = false;
        }
        long pictureCountFlags = dirtyFlags & 0x4012L;
        int pictureCountVisibility;
        if (pictureCountFlags != 0L) {
            // The count and its suffix are hidden when the list is null or empty, or when the
            // first picture is type 2. For example, two pictures whose first has type 1 show the
            // count "2".
            if (pictureListEmpty) {
                firstPictureIsTypeTwo = 1;
            }
            if (pictureCountFlags != 0L) {
                dirtyFlags |= firstPictureIsTypeTwo != 0 ? 1073741824L : 536870912L;
            }
            if (firstPictureIsTypeTwo != 0) {
                pictureCountVisibility = 8;
            } else {
                pictureCountVisibility = 0;
            }
        } else {
            pictureCountVisibility = 0;
        }
        long deviceTipFlags = dirtyFlags & 0x4110L;
        int deviceTipVisibility;
        if (deviceTipFlags != 0L) {
            // logLayout and logTipLayout are visible only for type 1 with a null or empty device
            // name; every other type forces them hidden.
            if (typeIsOne == 0) {
                deviceNameEmpty = false;
            }
            if (deviceTipFlags != 0L) {
                dirtyFlags |= deviceNameEmpty ? 17179869184L : 8589934592L;
            }
            deviceTipVisibility = deviceNameEmpty ? 0 : 8;
        } else {
            deviceTipVisibility = 0;
        }
        // Click listeners and text watchers are attached only on a full invalidation, since the
        // same instances are used for the binding's whole life.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.contactClear.setOnClickListener(mFirstClickListener);
            // The watcher calls the inverse listener after each text change, which writes the new
            // text into the model.
            TextViewBindingAdapter.setTextWatcher(this.contactInput, null, null, null, mContactTextListener);
            TextViewBindingAdapter.setTextWatcher(this.contentInput, null, null, null, mContentTextListener);
            this.emailOption.setOnClickListener(mSecondClickListener);
            this.phoneOption.setOnClickListener(mThirdClickListener);
        }
        if ((dirtyFlags & 0x6010L) != 0L) {
            this.contactClear.setVisibility(contactClearVisibility);
            // This setter leaves the view untouched when the text is unchanged, so a value that
            // just came from the watcher does not reset the field.
            TextViewBindingAdapter.setText(this.contactInput, contact);
        }
        if ((dirtyFlags & 0x4040L) != 0L) {
            this.contactInput.setHint(contactHint);
            TextViewBindingAdapter.setText(this.contactTitle, contactTitleText);
            this.mContactIcon.setVisibility(contactIconVisibility);
        }
        if ((dirtyFlags & 0x4010L) != 0L) {
            TextViewBindingAdapter.setText(this.contentCountTitle, contentLimitText);
            this.contentInput.setHint(contentHint);
            TextViewBindingAdapter.setText(this.pictureCountSuffixView, pictureLimitText);
            TextViewBindingAdapter.setText(this.pictureTipView, pictureTipText);
            TextViewBindingAdapter.setText(this.logTipView, logTipText);
        }
        if ((dirtyFlags & 0x4090L) != 0L) {
            TextViewBindingAdapter.setText(this.contentInput, content);
            TextViewBindingAdapter.setText(this.contentCountText, contentLengthText);
            this.contentCountText.setTextColor(contentCountColor);
            // The submit button is enabled only while the content has at least one character.
            this.submitButton.setEnabled(contentNotEmpty);
        }
        if ((dirtyFlags & 0x4110L) != 0L) {
            // The log layout and the log tip layout share one visibility, while the device
            // selector's root follows the device name.
            this.logLayout.setVisibility(deviceTipVisibility);
            this.deviceSelector.getRoot().setVisibility(deviceSelectorVisibility);
            this.logTipLayout.setVisibility(deviceTipVisibility);
        }
        if ((dirtyFlags & 0x4410L) != 0L) {
            this.modelSelector.getRoot().setVisibility(modelSelectorVisibility);
            // The model selector's root and logUploadView always take opposite visibilities, set
            // from the same model check.
            this.logUploadView.setVisibility(noModelVisibility);
        }
        if ((dirtyFlags & 0x5010L) != 0L) {
            this.emailOption.setSelected(emailSelected);
        }
        if ((dirtyFlags & 0x4810L) != 0L) {
            this.phoneOption.setSelected(phoneSelected);
        }
        if ((dirtyFlags & 0x4310L) != 0L) {
            // phoneOption, pictureArea and pictureHint are always shown or hidden together.
            this.phoneOption.setVisibility(logOptionVisibility);
            this.pictureArea.setVisibility(logOptionVisibility);
            this.pictureHint.setVisibility(logOptionVisibility);
        }
        if ((dirtyFlags & 0x4012L) != 0L) {
            // The count suffix and the count text share one visibility; the tip uses its own.
            this.pictureCountSuffixView.setVisibility(pictureCountVisibility);
            TextViewBindingAdapter.setText(this.pictureCountText, pictureCountString);
            this.pictureCountText.setVisibility(pictureCountVisibility);
            this.pictureTipView.setVisibility(pictureTipVisibility);
        }
        if ((dirtyFlags & 0x4020L) != 0L) {
            // Runs only when the listener was set (bit 0x20) or on a full invalidation; a null
            // listener leaves the button without a click handler.
            this.submitButton.setOnClickListener(clickListener);
        }
        // The included bindings run their own pending updates inside this pass, after this
        // binding's views have been set.
        ViewDataBinding.executeBindingsOn(titleBar);
        ViewDataBinding.executeBindingsOn(deviceSelector);
        ViewDataBinding.executeBindingsOn(modelSelector);
    }
}
