/*
 * Keeps a set of text views, a text field and a button in step with a FeedbackViewModel4: the
 * typed reason and its length against a maximum, the picture count and limit, the selected
 * category's name and the button's enabled state. Edits to the text field flow back into the model
 * through a text watcher. onFieldChange() turns changes of the title bar binding, the pictures
 * LiveData and the model's properties into bits in mDirtyFlags. executeBindings() takes and clears
 * those bits under the lock, recomputes only the groups whose masks match, updates the views, and
 * then runs the included title bar binding. Bit 0x100, which is set only by invalidateAll(), is
 * the only bit that also attaches the text watcher.
 */
package unnamed;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.moduleaide.R;
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.util.ArrayList;

/**
 * The view fields such as inputField and the viewModel field read here come from the superclass.
 * This class adds the root, the container, the text watcher and the dirty-flag logic.
 */
public class ReportFeedbackBinding extends AideActivityReportBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final QMUIWindowInsetLayout rootView;
    public final ConstraintLayout containerLayout;
    public InverseBindingListener mEditTextWatcher;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll() replaces this with 0x100 before
     * the first pass.
     */
    public long mDirtyFlags = -1L;

    static {
        // Nineteen slots. The title bar layout is included inside the view at slot 1
        // (containerLayout), and its binding is placed at slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, new String[] {"common_title_bar"}, new int[] {11}, new int[] {com.rentetia.baselibrary.R.layout.common_title_bar});
        // Views with ids but no expressions get slots 12 to 18 so mapBindings() can find them.
        // Slots 0 to 10 are the views located by their binding tags, plus the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submitFl, 12);
        sViewsWithIds.put(R.id.scrollView, 13);
        sViewsWithIds.put(R.id.reportReasonTextTv, 14);
        sViewsWithIds.put(R.id.feedback_content_title, 15);
        sViewsWithIds.put(R.id.feedbackContentEditLayout, 16);
        sViewsWithIds.put(R.id.feedback_picture_title, 17);
        sViewsWithIds.put(R.id.feedbackPictureRv, 18);
    }

    public ReportFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ReportFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields. The ids 0, 1 and 2 match the cases in
        // onFieldChange(): the title bar binding, the pictures LiveData and the view model.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.ScrollView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.FrameLayout) bindings[12]
            , (CommonTitleBarBinding) bindings[11]
            );
        // Reads the field's current text as a String on every change. If no view model is set yet,
        // the edit is dropped rather than stored anywhere.
        this.mEditTextWatcher  = new InverseBindingListener() {
            @Override
            public void onChange() {
                // writes the edited text back into the view model
                String otherReason = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
                FeedbackViewModel4 worker = viewModel;
                if (worker != null) {
                    worker.setOtherReason(otherReason);
                }
            }
        };
        // Clears the tags that mapBindings() used to locate these views.
        this.inputField.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.rootView = (com.qmuiteam.qmui.widget.QMUIWindowInsetLayout) bindings[0];
        this.rootView.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.labelFour.setTag(null);
        this.labelFive.setTag(null);
        this.labelSix.setTag(null);
        this.labelSeven.setTag(null);
        this.footerText.setTag(null);
        this.submitButton.setTag(null);
        // Makes the title bar binding a child of this one. executeBindings() runs it at the end of
        // each pass.
        setContainedBinding(this.extraBinding);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets 0x100 so the first executeBindings() evaluates every expression and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if any of this binding's own bits is set or the included title bar
        // binding reports pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (extraBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x100 alone matches every mask that
            // executeBindings() tests. The included binding is invalidated too, and then a pass is
            // scheduled.
            mDirtyFlags = 256;
        }
        extraBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 1 is registered in executeBindings() and id 2 in setViewModel(). Returning true means
        // the change was recorded and a rebind is wanted, while false ignores it.
        switch (localFieldId) {
            case 0 :
                return onTitleBarChanged((CommonTitleBarBinding) object, fieldId);
            case 1 :
                return onPictureListChanged((androidx.lifecycle.LiveData<ArrayList<PictureInfoBean>>) object, fieldId);
            case 2 :
                return onReportViewModelChanged((FeedbackViewModel4) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all change is accepted, and it sets 0x1. No mask in executeBindings() tests that
     * bit, so it only makes hasPendingBindings() report work. The title bar itself is refreshed by
     * executeBindingsOn() at the end of the pass.
     */
    private boolean onTitleBarChanged(CommonTitleBarBinding ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * LiveData value changes arrive with BR._all. They set 0x2, so only the mask 0x106 group is
     * recomputed: the picture count, the visibility of the list labels and the image tip.
     */
    private boolean onPictureListChanged(androidx.lifecycle.LiveData<ArrayList<PictureInfoBean>> ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner to the included binding.
        extraBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((FeedbackViewModel4) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeedbackViewModel4 ViewModel) {
        // Registers the new model under local id 2, replacing any earlier registration, so its
        // property changes reach onReportViewModelChanged(). The 0x4 set below then marks every
        // group dirty for the next pass.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Each observable property maps to its own bit, so executeBindings() recomputes only the views that depend
     * on it. A BR._all change sets 0x4, which covers every group.
     */
    public final boolean onReportViewModelChanged(FeedbackViewModel4 ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.submitEnabled) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.selectedCategory) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.reasonEmpty) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.otherReason) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.pictureLimit) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives during the pass
        // sets fresh bits and schedules another pass instead of being lost. Branch bits from 0x200
        // upward are only ever ORed into this local copy.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once per pass. With a null model every value keeps its default: null
        // text, a count of "0" and a disabled button.
        FeedbackViewModel4 worker = viewModel;
        java.lang.String maxLengthText = null;
        java.lang.String otherReasonLengthText = null;
        java.lang.String pictureCountText = null;
        java.lang.String workerLimitString = null;
        java.lang.String workerLimitTitle = null;
        boolean workerIsSubmitEnabled = false;
        ReportCategoryListBean viewModelSelectedCategory = null;
        java.lang.String viewModelOtherReason = null;
        boolean viewModelIsReasonEmpty = false;
        int otherReasonAtMax = 0;
        int viewModelShowFooterTextViewInt = 0;
        LiveData<ArrayList<PictureInfoBean>> workerPicturesLiveData = null;
        int viewModelSelectedCategoryViewModelSelectedCategoryInt = 0;
        int listVisible = 0;
        int imageTipVisible = 0;
        int viewModelGetPictureLimit = 0;

        // 0x1fe covers bits 1 to 8. Bit 0 (the title bar) is left to executeBindingsOn() at the
        // end.
        if ((dirtyFlags & 0x1feL) != 0) {

                // Mask 0x10c is 0x100 | 0x8 | 0x4, meaning a full rebind, a new model or a
                // submitEnabled change. Every later mask is built the same way from 0x100, 0x4 and
                // the property's own bit.
                if ((dirtyFlags & 0x10cL) != 0) {

                        if (worker != null) {
                            // read viewModel.isSubmitEnabled()
                            workerIsSubmitEnabled = worker.isSubmitEnabled();
                        }
                }
                // Example: reasonEmpty true gives 0 (View.VISIBLE) for the footer, and false gives
                // 8 (View.GONE).
                if ((dirtyFlags & 0x124L) != 0) {

                        if (worker != null) {
                            // read viewModel.isReasonEmpty()
                            viewModelIsReasonEmpty = worker.isReasonEmpty();
                        }
                    if((dirtyFlags & 0x124L) != 0) {
                        if(viewModelIsReasonEmpty) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    // read viewModel.isReasonEmpty() ? 0 : 8
                    viewModelShowFooterTextViewInt = (viewModelIsReasonEmpty) ? (0) : (8);
                }

                // Example: a limit of 9 gives labelFour the text "/9" and formats 9 into the
                // image-tip string for labelSix. With no model the limit stays 0.
                if ((dirtyFlags & 0x184L) != 0) {

                        if (worker != null) {
                            // read viewModel.getPictureLimit()
                            viewModelGetPictureLimit = worker.getPictureLimit();
                        }

                        // read labelSix.getResources().getString(R.string.m_aide_title_report_image_tip, viewModel.getPictureLimit())
                        workerLimitTitle = this.labelSix.getResources().getString(R.string.m_aide_title_report_image_tip, viewModelGetPictureLimit);
                        // read "/" + viewModel.getPictureLimit()
                        workerLimitString = "/" + viewModelGetPictureLimit;
                }
                // A null category gives the value 1 and branch bit 0x1000, which later shows an
                // empty string. A set category gives 0x800, which reads its reason name.
                if ((dirtyFlags & 0x114L) != 0) {

                        if (worker != null) {
                            // read viewModel.getSelectedCategory()
                            viewModelSelectedCategory = worker.getSelectedCategory();
                        }

                        // read viewModel.getSelectedCategory() == null
                        viewModelSelectedCategoryViewModelSelectedCategoryInt = ((viewModelSelectedCategory) == (null)) ? (1) : (0);
                    if((dirtyFlags & 0x114L) != 0) {
                        if(viewModelSelectedCategoryViewModelSelectedCategoryInt != 0) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                }
                // Example: otherReason "abc" with getMaxLength() 3 gives the length text "3" and
                // otherReasonAtMax 1. That selects bit 0x400 and R.color.red below, while "ab"
                // selects 0x200 and R.color.c00C651. A null reason counts as length 0.
                if ((dirtyFlags & 0x144L) != 0) {
                        int viewModelMaxLength = 0;

                        if (worker != null) {
                            // read viewModel.getOtherReason()
                            viewModelOtherReason = worker.getOtherReason();
                            // read viewModel.getMaxLength()
                            viewModelMaxLength = worker.getMaxLength();
                        }

                        // read ((viewModel.getOtherReason()) != (null)) ? (viewModel.getOtherReason().length()) : (0)
                        int workerLengthOtherRea = ((viewModelOtherReason) != (null)) ? (viewModelOtherReason.length()) : (0);
                        // read String.valueOf(((viewModel.getOtherReason()) != (null)) ? (viewModel.getOtherReason().length()) : (0))
                        otherReasonLengthText = java.lang.String.valueOf(workerLengthOtherRea);
                        // read (viewModel.getOtherReason().length()) == (viewModel.getMaxLength())
                        otherReasonAtMax = (workerLengthOtherRea == viewModelMaxLength) ? 1 : 0;
                    if((dirtyFlags & 0x144L) != 0) {
                        if(otherReasonAtMax != 0) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }

                    // The max-length text depends only on the model itself. A change of
                    // otherReason alone (0x40) skips it, and labelOne keeps its text.
                    if ((dirtyFlags & 0x104L) != 0) {
                        // read "/" + viewModel.getMaxLength()
                        maxLengthText = "/" + viewModelMaxLength;
                    }
                }
                // Runs on a full rebind, a new model, or a change in the LiveData's value (0x2).
                if ((dirtyFlags & 0x106L) != 0) {

                        if (worker != null) {
                            // read viewModel.getPicturesLiveData()
                            workerPicturesLiveData = worker.getPicturesLiveData();
                        }
                        // Re-registers under id 1 on every such pass, so if the model returns a
                        // different LiveData the observer moves to it. A null LiveData leaves
                        // nothing observed under that id.
                        updateLiveDataRegistration(1, workerPicturesLiveData);

                        // read viewModel.getPicturesLiveData().getValue()
                        ArrayList<PictureInfoBean> picturesLiveDataValue = (workerPicturesLiveData != null) ? workerPicturesLiveData.getValue() : null;

                        // read viewModel.getPicturesLiveData().getValue().size()
                        int pictureCount = (picturesLiveDataValue != null ? picturesLiveDataValue.size() : 0);
                        // read String.valueOf(viewModel.getPicturesLiveData().getValue().size())
                        pictureCountText = java.lang.String.valueOf(pictureCount);
                        // read (viewModel.getPicturesLiveData().getValue().size()) > 0
                        boolean hasPictures = pictureCount > 0;
                    if((dirtyFlags & 0x106L) != 0) {
                        if(hasPictures) {
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    // read (viewModel.getPicturesLiveData().getValue().size()) > 0 ? 0 : 8
                    listVisible = (hasPictures) ? (0) : (8);
                    // read (viewModel.getPicturesLiveData().getValue().size()) > 0 ? 8 : 0
                    imageTipVisible = (hasPictures) ? (8) : (0);
                }
        }
        // The branch bits set above pick the color resource, so only the one for the current case
        // is nonzero.
        int normalLengthColor = 0;
        if ((dirtyFlags & 0x200L) != 0) {
                normalLengthColor = com.rentetia.ui.R.color.c00C651;
        }
        java.lang.String selectedReason = null;
        if ((dirtyFlags & 0x800L) != 0) {
            if (viewModelSelectedCategory != null) {
                // read viewModel.getSelectedCategory().getReasonName()
                selectedReason = viewModelSelectedCategory.getReasonName();
            }
        }
        int maxLengthColor = 0;
        if ((dirtyFlags & 0x400L) != 0) {
                maxLengthColor = com.rentetia.ui.R.color.red;
        }
        int lengthTextColor = 0;
        // Resolves the chosen resource id to a color int through the root view's context.
        if ((dirtyFlags & 0x144L) != 0) {
            // read ContextCompat.getColor(getRoot().getContext(), length == max ? R.color.red : R.color.c00C651)
            lengthTextColor = ContextCompat.getColor(getRoot().getContext(), (otherReasonAtMax != 0) ? (maxLengthColor) : (normalLengthColor));
        }
        // For a null category the empty string replaces selectedReason. Outside mask 0x114
        // labelSeven is not updated, so the null assigned in that case is never shown.
        if ((dirtyFlags & 0x114L) != 0) {
            if (viewModelSelectedCategoryViewModelSelectedCategoryInt != 0) {
                selectedReason = "";
            }
        }
        else {
            selectedReason = null;
        }
        if ((dirtyFlags & 0x104L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelOne, maxLengthText);
        }
        // The model's text is pushed into inputField here, while the watcher carries the user's
        // edits the other way.
        if ((dirtyFlags & 0x144L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, viewModelOtherReason);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTwo, otherReasonLengthText);
                this.labelTwo.setTextColor(lengthTextColor);
        }
        if ((dirtyFlags & 0x100L) != 0) {
                // 0x100 is set only by invalidateAll(), so the watcher is attached once per full rebind, not
                // after every text change.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, mEditTextWatcher);
        }
        if ((dirtyFlags & 0x184L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFour, workerLimitString);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelSix, workerLimitTitle);
        }
        // labelFour and labelFive show only when at least one picture exists. labelSix shows in
        // the opposite case.
        if ((dirtyFlags & 0x106L) != 0) {
            this.labelFour.setVisibility(listVisible);
            this.labelFive.setVisibility(listVisible);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFive, pictureCountText);
            this.labelSix.setVisibility(imageTipVisible);
        }
        if ((dirtyFlags & 0x114L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelSeven, selectedReason);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            this.footerText.setVisibility(viewModelShowFooterTextViewInt);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            this.submitButton.setEnabled(workerIsSubmitEnabled);
        }
        // Runs the included title bar binding last, whether or not any of this binding's own bits
        // were set.
        ViewDataBinding.executeBindingsOn(this.extraBinding);
    }
}
// flag mapping
//   flag 0 (0x1L): extraBinding
//   flag 1 (0x2L): viewModel.getPicturesLiveData()
//   flag 2 (0x4L): viewModel
//   flag 3 (0x8L): viewModel.isSubmitEnabled()
//   flag 4 (0x10L): viewModel.getSelectedCategory()
//   flag 5 (0x20L): viewModel.isReasonEmpty()
//   flag 6 (0x40L): viewModel.getOtherReason()
//   flag 7 (0x80L): viewModel.getPictureLimit()
//   flag 8 (0x100L): null
//   flag 9 (0x200L): length == maxLength ? R.color.red : R.color.c00C651 (false branch)
//   flag 10 (0x400L): length == maxLength ? R.color.red : R.color.c00C651 (true branch)
//   flag 11 (0x800L): viewModel.getSelectedCategory() == null ? "" : reason name (false branch)
//   flag 12 (0x1000L): viewModel.getSelectedCategory() == null ? "" : reason name (true branch)
//   flag 13 (0x2000L): viewModel.isReasonEmpty() ? 0 : 8 (false branch)
//   flag 14 (0x4000L): viewModel.isReasonEmpty() ? 0 : 8 (true branch)
//   flags 15, 17 (0x8000L, 0x20000L): picture count > 0 (false branch)
//   flags 16, 18 (0x10000L, 0x40000L): picture count > 0 (true branch)
