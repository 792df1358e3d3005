/*
 * Keeps the comment rating screen in sync with a CommentViewModel in both directions. Setters and
 * change callbacks record what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears those bits, reads only the view-model values the bits
 * call for, and pushes them into four rating bars, their description and title texts, the comment
 * tip, the indicator and the emoji button icon. Four inverse listeners work the other way, writing
 * a rating the user picks back into the view model. The view model is observed at slot 1 and its
 * keyboard-showing LiveData at slot 0, and onFieldChange routes callbacks by those slot numbers.
 */
package unnamed;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentetia.modulecomment.R;

public class CommentRatingBinding extends CommentSendRatingBinding {

    /**
     * No layouts are included, so mapBindings has nothing to expand.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression; each id maps to its slot in the 29-entry
     * view array, filling slots 19 to 28.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    /**
     * Shows the quality score description, coloured by whether quality is rated.
     */
    public final AppCompatTextView ratingLevel1Tv;
    /**
     * Shows the print score description, coloured by whether print is rated.
     */
    public final AppCompatTextView ratingLevel3Tv;
    /**
     * Shows the stability score description, coloured by whether stability is rated.
     */
    public final AppCompatTextView ratingLevel2Tv;
    /**
     * Shows the view model's comment tip.
     */
    public final AppCompatTextView ratingCommentTipTv;
    /**
     * Shows the feature score description, coloured by whether feature is rated.
     */
    public final AppCompatTextView ratingLevel4Tv;

    /**
     * Fires when the user moves the feature rating bar and copies the bar's rating into the view
     * model; with no view model set, the change is dropped and nothing else reacts.
     */
    public InverseBindingListener featureRatingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float rating = featureRatingBar.getRating();
            // Reads the field once, so the null check and the call use the same instance.
            CommentViewModel model = viewModel;
            if (model != null) {

                model.setFeatureRating(rating);

            }
        }
    };
    /**
     * Same pattern as the feature listener, for the stability bar and setStabilityRating.
     */
    public InverseBindingListener stabilityRatingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float rating = stabilityRatingBar.getRating();
            CommentViewModel model = viewModel;
            if (model != null) {

                model.setStabilityRating(rating);

            }
        }
    };
    /**
     * Same pattern, for the quality bar and setQualityRating.
     */
    public InverseBindingListener qualityRatingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float rating = qualityRatingBar.getRating();
            CommentViewModel model = viewModel;
            if (model != null) {

                model.setQualityRating(rating);

            }
        }
    };
    /**
     * Same pattern, for the print bar and setPrintRating.
     */
    public InverseBindingListener printRatingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            float rating = printRatingBar.getRating();
            CommentViewModel model = viewModel;
            if (model != null) {

                model.setPrintRating(rating);

            }
        }
    };

    /**
     * Bit set of pending changes. The input bits are 0x1 keyboard LiveData, 0x2 view model, 0x4
     * click handler, 0x8 comment tip, 0x10 feature, 0x20 quality, 0x40 print, 0x80 stability and
     * 0x100 full rebind. Starting at -1 makes hasPendingBindings true before the first bind.
     */
    public long mDirtyFlags = -1L;

    public CommentRatingBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the 29 views of the layout into an array by slot; the second constructor then
        // picks them out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    public CommentRatingBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // 2 is the number of observable slots used: 0 for the keyboard LiveData and 1 for the view
        // model.
        super(bindingComponent, view, 2
                , (androidx.constraintlayout.widget.Barrier) objects[23]
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[20]
                , (com.rentetia.modulecomment.weight.CursorEditTextView) objects[21]
                , (androidx.appcompat.widget.AppCompatImageView) objects[5]
                , (androidx.appcompat.widget.AppCompatImageView) objects[6]
                , (android.widget.Space) objects[22]
                , (androidx.appcompat.widget.AppCompatRatingBar) objects[8]
                , (androidx.appcompat.widget.AppCompatTextView) objects[7]
                , (androidx.appcompat.widget.AppCompatRatingBar) objects[17]
                , (android.widget.Space) objects[27]
                , (androidx.appcompat.widget.AppCompatTextView) objects[16]
                , (androidx.appcompat.widget.AppCompatRatingBar) objects[11]
                , (androidx.appcompat.widget.AppCompatTextView) objects[10]
                , (androidx.appcompat.widget.AppCompatRatingBar) objects[14]
                , (androidx.appcompat.widget.AppCompatTextView) objects[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[2]
                , (androidx.appcompat.widget.AppCompatImageView) objects[4]
                , (android.widget.FrameLayout) objects[28]
                , (androidx.recyclerview.widget.RecyclerView) objects[24]
                , (androidx.appcompat.widget.AppCompatTextView) objects[19]
                , (androidx.appcompat.widget.AppCompatTextView) objects[25]
                , (androidx.constraintlayout.widget.Barrier) objects[26]
        );
        // Clears the tag values that mapBindings used to locate the bound views.
        this.deletePicture.setTag(null);
        this.inputEmoji.setTag(null);
        this.featureRatingBar.setTag(null);
        this.featureTitleTv.setTag(null);
        this.stabilityRatingBar.setTag(null);
        this.stabilityTitleTv.setTag(null);
        // The root layout is slot 0 and is held only by this class, not by the parent binding.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.ratingLevel1Tv = (androidx.appcompat.widget.AppCompatTextView) objects[12];
        this.ratingLevel1Tv.setTag(null);
        this.ratingLevel3Tv = (androidx.appcompat.widget.AppCompatTextView) objects[15];
        this.ratingLevel3Tv.setTag(null);
        this.ratingLevel2Tv = (androidx.appcompat.widget.AppCompatTextView) objects[18];
        this.ratingLevel2Tv.setTag(null);
        this.ratingCommentTipTv = (androidx.appcompat.widget.AppCompatTextView) objects[3];
        this.ratingCommentTipTv.setTag(null);
        this.ratingLevel4Tv = (androidx.appcompat.widget.AppCompatTextView) objects[9];
        this.ratingLevel4Tv.setTag(null);
        this.qualityRatingBar.setTag(null);
        this.qualityTitleTv.setTag(null);
        this.printRatingBar.setTag(null);
        this.printTitleTv.setTag(null);
        this.ratingCommentLayout.setTag(null);
        this.ratingLayout.setTag(null);
        this.indicatorIv.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        setRootTag(view);
        // Schedules the first full bind, which also attaches the four inverse rating listeners.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ratingTipTv, 19);
        sViewsWithIds.put(R.id.commentCl, 20);
        sViewsWithIds.put(R.id.commentKeywordText, 21);
        sViewsWithIds.put(R.id.commentSpace, 22);
        sViewsWithIds.put(R.id.commentBarrier, 23);
        sViewsWithIds.put(R.id.ratingRv, 24);
        sViewsWithIds.put(R.id.ratingTitleTv, 25);
        sViewsWithIds.put(R.id.titleBarrier, 26);
        sViewsWithIds.put(R.id.exaSpace, 27);
        sViewsWithIds.put(R.id.ratingEmotionFl, 28);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                // True from construction until executeBindings clears the flags.
                return mDirtyFlags != 0;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x100 instead of OR-ing is enough, because every mask in executeBindings
            // includes 0x100; for example, the feature mask 0x112 matches it.
            this.mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldID, Object object, int fieldID) {
        // Slot numbers follow updateLiveDataRegistration(0, ...) and updateRegistration(1, ...);
        // any other slot reports no change.
        switch (localFieldID) {
            case 0:
                return onChangeLoadingLiveData((LiveData) object, fieldID);
            case 1:
                return onChangeViewModel((CommentViewModel) object, fieldID);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the click handler and view model ids, so a caller can tell that an
        // unknown variable was ignored.
        boolean consumed = false;
        if (BindingIds2.clickHandler == variableId) {
            {
                setClickHandler((android.view.View.OnClickListener) variable);
            }
            consumed = true;
        } else if (BindingIds2.viewModel == variableId) {
            {
                setViewModel((CommentViewModel) variable);
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // Bit 0x4 only drives the click-listener block; the 0x1fb mask in executeBindings
            // leaves it out, so a new handler does not re-read the view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds2.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CommentViewModel viewModel) {
        // Registers the new view model at slot 1, so its property changes arrive through
        // onFieldChange.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds2.viewModel);
        super.requestRebind();
    }

    /**
     * Turns a view-model property change into its dirty bit and returns true when it is a property
     * this binding uses. _all marks the whole model (0x2), so every view-model block reruns; a
     * single property such as stabilityRating sets only 0x80, which reruns just the stability bar,
     * text and colour.
     */
    public final boolean onChangeViewModel(CommentViewModel viewModel, int fieldId) {
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BindingIds2.commentTip) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BindingIds2.featureRating) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BindingIds2.qualityRating) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BindingIds2.printRating) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BindingIds2.stabilityRating) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeLoadingLiveData(LiveData<Boolean> loadingLiveData, int fieldId) {
        // Only a whole-value change is tracked; it sets 0x1, which reruns the keyboard icon block.
        if (fieldId == BindingIds2._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means changes made while the views
            // update set fresh bits and cause another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        android.view.View.OnClickListener clickHandler = mClickHandler;
        CommentViewModel viewModel = this.viewModel;
        // Defaults used when the view model is null or a block does not run: ratings 0, texts null
        // and keyboard not showing.
        float featureRating = 0f;
        float stabilityRating = 0f;
        float qualityRating = 0f;
        float printRating = 0f;
        boolean featureRated = false;
        boolean stabilityRated = false;
        boolean qualityRated = false;
        boolean printRated = false;
        String featureText = null;
        String stabilityText = null;
        String qualityText = null;
        String printText = null;
        String featureTitle = null;
        String qualityTitle = null;
        String printTitle = null;
        String stabilityTitle = null;
        String commentTip = null;
        int indicatorVisibility = 0;
        boolean keyboardShowing = false;
        // 0x1fb covers every input bit except the click handler, so the view model is read only
        // when something it feeds is dirty.
        if ((dirtyFlags & 0x1fbL) != 0L) {
            // The feature block runs on a full rebind, a new view model or a feature rating
            // change. A rating above 0 counts as rated. The colour branch it chooses is recorded
            // in bit 0x400 (rated) or 0x200 (unrated) and read again when colours are resolved.
            if ((dirtyFlags & 0x112L) != 0L) {
                if (viewModel != null) {
                    featureRating = viewModel.getFeatureRating();
                }
                if (viewModel != null) {
                    featureText = viewModel.getScoreDescription(1, featureRating);
                }
                featureRated = featureRating > 0f;
                dirtyFlags |= featureRated ? 0x400L : 0x200L;
            }
            // The comment tip is reread only on a full rebind, a new view model or a commentTip
            // change; with no view model it stays null.
            if ((dirtyFlags & 0x10aL) != 0L && viewModel != null) {
                commentTip = viewModel.getCommentTip();
            }
            // Titles and the indicator depend on no single property, so they refresh only on a
            // full rebind or a new view model. Title indexes are 1 feature, 2 quality, 3 print and
            // 4 stability, the same indexes passed to getScoreDescription.
            if ((dirtyFlags & 0x102L) != 0L) {
                boolean indicatorVisible = false;
                if (viewModel != null) {
                    featureTitle = viewModel.getScoreTitle(1);
                    qualityTitle = viewModel.getScoreTitle(2);
                    printTitle = viewModel.getScoreTitle(3);
                    stabilityTitle = viewModel.getScoreTitle(4);
                    indicatorVisible = viewModel.isIndicatorVisible();
                }
                // A hidden indicator is GONE rather than INVISIBLE, so it takes no layout space.
                dirtyFlags |= indicatorVisible ? 0x100000L : 0x80000L;
                indicatorVisibility = indicatorVisible ? View.VISIBLE : View.GONE;
            }
            // Print, stability and quality follow the feature pattern, using property bits 0x40,
            // 0x80 and 0x20 and their own pairs of colour branch bits.
            if ((dirtyFlags & 0x142L) != 0L) {
                if (viewModel != null) {
                    printRating = viewModel.getPrintRating();
                }
                printRated = printRating > 0f;
                dirtyFlags |= printRated ? 0x10000L : 0x8000L;
                if (viewModel != null) {
                    printText = viewModel.getScoreDescription(3, printRating);
                }
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                if (viewModel != null) {
                    stabilityRating = viewModel.getStabilityRating();
                }
                if (viewModel != null) {
                    stabilityText = viewModel.getScoreDescription(4, stabilityRating);
                }
                stabilityRated = stabilityRating > 0f;
                dirtyFlags |= stabilityRated ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x122L) != 0L) {
                if (viewModel != null) {
                    qualityRating = viewModel.getQualityRating();
                }
                if (viewModel != null) {
                    qualityText = viewModel.getScoreDescription(2, qualityRating);
                }
                qualityRated = qualityRating > 0f;
                dirtyFlags |= qualityRated ? 0x1000L : 0x800L;
            }
            // The keyboard block runs on a full rebind, a new view model or a change of the
            // keyboard LiveData itself.
            if ((dirtyFlags & 0x103L) != 0L) {
                LiveData keyboardData = viewModel != null ? viewModel.getKeyboardShowing() : null;
                // Rewires slot 0 to the current view model's LiveData, or clears it when there is
                // none, so only the current model's value triggers rebinds.
                updateLiveDataRegistration(0, keyboardData);
                // A null LiveData or null value unboxes to false, which selects the expression
                // icon.
                keyboardShowing = ViewDataBinding.safeUnbox(keyboardData != null ? (Boolean) keyboardData.getValue() : null);
                dirtyFlags |= keyboardShowing ? 0x40000L : 0x20000L;
            }
        }
        // Icons and colours are resolved only when some block picked the branch that needs them;
        // 0x20000 means the keyboard is hidden and 0x40000 means it is showing.
        int expressionIcon = (dirtyFlags & 0x20000L) != 0L ? R.mipmap.m_comment_icon_expression : 0;
        int keyboardIcon = (dirtyFlags & 0x40000L) != 0L ? R.mipmap.m_comment_icon_key_board : 0;
        // 0x15400 combines the four rated bits (0x400, 0x1000, 0x4000, 0x10000) and 0xaa00 the
        // four unrated bits, so each colour resource is looked up only if some rating needs it.
        int ratedColor = (dirtyFlags & 0x15400L) != 0L ? com.rentetia.ui.R.color.cFD7630 : 0;
        int emptyColor = (dirtyFlags & 0xaa00L) != 0L ? com.rentetia.ui.R.color.textEmptyColor : 0;

        boolean featureChanged = (dirtyFlags & 0x112L) != 0L;
        int featureColor = 0;
        if (featureChanged) {
            // Example: a feature rating of 3.5 sets bit 0x400, so ratedColor holds its resource
            // and featureRated picks it; a rating of 0 sets 0x200 and picks emptyColor instead.
            featureColor = ContextCompat.getColor(getRoot().getContext(), featureRated ? ratedColor : emptyColor);
        }
        boolean qualityChanged = (dirtyFlags & 0x122L) != 0L;
        int qualityColor = 0;
        if (qualityChanged) {
            qualityColor = ContextCompat.getColor(getRoot().getContext(), qualityRated ? ratedColor : emptyColor);
        }
        boolean stabilityChanged = (dirtyFlags & 0x182L) != 0L;
        int stabilityColor = 0;
        if (stabilityChanged) {
            stabilityColor = ContextCompat.getColor(getRoot().getContext(), stabilityRated ? ratedColor : emptyColor);
        }
        boolean printChanged = (dirtyFlags & 0x142L) != 0L;
        int printColor = 0;
        if (printChanged) {
            printColor = ContextCompat.getColor(getRoot().getContext(), printRated ? ratedColor : emptyColor);
        }
        boolean keyboardChanged = (dirtyFlags & 0x103L) != 0L;
        Drawable keyboardDrawable = null;
        if (keyboardChanged) {
            // The branch bit set above ensures the chosen icon id is non-zero.
            keyboardDrawable = ContextCompat.getDrawable(getRoot().getContext(), keyboardShowing ? keyboardIcon : expressionIcon);
        }

        // The handler goes to four views on a full rebind or a handler change; a null handler
        // clears their click listeners.
        if ((dirtyFlags & 0x104L) != 0L) {
            deletePicture.setOnClickListener(clickHandler);
            inputEmoji.setOnClickListener(clickHandler);
            ratingCommentLayout.setOnClickListener(clickHandler);
            ratingLayout.setOnClickListener(clickHandler);
        }
        if (keyboardChanged) {
            ImageViewBindingAdapter.setImageDrawable(inputEmoji, keyboardDrawable);
        }
        if (featureChanged) {
            // RatingBarBindingAdapter.setRating skips a value equal to the bar's current rating,
            // which keeps the inverse listener from writing the same rating back.
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(featureRatingBar, featureRating);
            TextViewBindingAdapters.setTextIfChanged(ratingLevel4Tv, featureText);
            ratingLevel4Tv.setTextColor(featureColor);
        }
        // Listeners are attached only on a full rebind, which the constructor requests; the null
        // argument means no extra rating change listener.
        if ((dirtyFlags & 0x100L) != 0L) {
            androidx.databinding.adapters.RatingBarBindingAdapter.setListeners(featureRatingBar, null, featureRatingListener);
            androidx.databinding.adapters.RatingBarBindingAdapter.setListeners(stabilityRatingBar, null, stabilityRatingListener);
            androidx.databinding.adapters.RatingBarBindingAdapter.setListeners(qualityRatingBar, null, qualityRatingListener);
            androidx.databinding.adapters.RatingBarBindingAdapter.setListeners(printRatingBar, null, printRatingListener);
        }
        if ((dirtyFlags & 0x102L) != 0L) {
            TextViewBindingAdapters.setTextIfChanged(featureTitleTv, featureTitle);
            TextViewBindingAdapters.setTextIfChanged(stabilityTitleTv, stabilityTitle);
            TextViewBindingAdapters.setTextIfChanged(qualityTitleTv, qualityTitle);
            TextViewBindingAdapters.setTextIfChanged(printTitleTv, printTitle);
            indicatorIv.setVisibility(indicatorVisibility);
        }
        if (stabilityChanged) {
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(stabilityRatingBar, stabilityRating);
            TextViewBindingAdapters.setTextIfChanged(ratingLevel2Tv, stabilityText);
            ratingLevel2Tv.setTextColor(stabilityColor);
        }
        if (qualityChanged) {
            TextViewBindingAdapters.setTextIfChanged(ratingLevel1Tv, qualityText);
            ratingLevel1Tv.setTextColor(qualityColor);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(qualityRatingBar, qualityRating);
        }
        if (printChanged) {
            TextViewBindingAdapters.setTextIfChanged(ratingLevel3Tv, printText);
            ratingLevel3Tv.setTextColor(printColor);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(printRatingBar, printRating);
        }
        // Shows the tip read above, which is null when no view model is set.
        if ((dirtyFlags & 0x10aL) != 0L) {
            TextViewBindingAdapters.setTextIfChanged(ratingCommentTipTv, commentTip);
        }
    }
}
