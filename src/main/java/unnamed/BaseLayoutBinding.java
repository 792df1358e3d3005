/*
 * Holds typed references to the views of a layout with a radio group, a list, icons and many text
 * views, plus public variables for a view model, a click listener and two Boolean flags. A
 * concrete subclass passes the views to the constructor, which stores each one in its field and
 * hands the recycler view and the source-add text view to the parent binding. How each variable is
 * stored and applied to the views is left to the subclass through the four abstract setters.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseLayoutBinding extends ModelLayoutSourceBinding {
    @NonNull
    public final AppCompatTextView shareFlagTipTv;
    @NonNull
    public final AppCompatTextView modeTwoTipTv;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final AppCompatImageView leftIcon;
    @NonNull
    public final AppCompatImageView modelSourceIv;
    @NonNull
    public final AppCompatImageView rightIcon;
    @NonNull
    public final AppCompatTextView actionTv1;
    @NonNull
    public final AppCompatTextView actionTv2;
    @NonNull
    public final AppCompatTextView shareFlagDescTv;
    @NonNull
    public final AppCompatTextView actionTv4;
    @NonNull
    public final AppCompatTextView actionTv5;
    @NonNull
    public final AppCompatTextView registrationInputTv;
    @NonNull
    public final AppCompatTextView captionTv;
    @NonNull
    public final AppCompatTextView extraTv1;
    @NonNull
    public final AppCompatTextView extraTv2;
    @NonNull
    public final AppCompatTextView hintTv;
    @NonNull
    public final AppCompatTextView shareFlagTitleTv;
    @NonNull
    public final AppCompatTextView licenseNameTv;
    @NonNull
    public final RadioButton firstRadio;
    @NonNull
    public final RadioButton secondRadio;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton thirdRadio;
    @NonNull
    public final ConstraintLayout modelSourceLayout;
    @NonNull
    public final ConstraintLayout inputSourceLayout;
    @NonNull
    public final ConstraintLayout registrationLayout;
    @NonNull
    public final LinearLayout subtitleLayout;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    public Boolean mShowTitle;
    /**
     * Boxed like mShowTitle, so it can hold null as well as true and false; it starts as null.
     */
    public Boolean mShowSubtitle;
    public View.OnClickListener mClickListener;

    /**
     * Public and not final, starting as null; setViewModel is the declared way to change it.
     */
    public ModelPublishViewModel mViewModel;

    /**
     * Arguments are stored by position, and many land in fields with other names: titleTv becomes
     * shareFlagTipTv, subtitleTv licenseNameTv, labelTv shareFlagTitleTv, valueTv modeTwoTipTv,
     * actionTv3 shareFlagDescTv, actionTv6 registrationInputTv and closeIcon modelSourceIv, while
     * containerLayout, innerLayout, footerLayout and bottomBar fill modelSourceLayout,
     * registrationLayout, inputSourceLayout and subtitleLayout. Because many parameters share a
     * type, reordering them compiles but silently rewires which view each field points at.
     */
    public BaseLayoutBinding(Object component, @NonNull View root, int localFieldCount
        , @NonNull AppCompatTextView titleTv
        , @NonNull RadioButton firstRadio
        , @NonNull RadioButton secondRadio
        , @NonNull AppCompatImageView iconImage
        , @NonNull AppCompatTextView subtitleTv
        , @NonNull AppCompatTextView labelTv
        , @NonNull AppCompatTextView valueTv
        , @NonNull RadioButton thirdRadio
        , @NonNull RadioGroup radioGroup
        , @NonNull AppCompatTextView hintTv
        , @NonNull AppCompatTextView captionTv
        , @NonNull ConstraintLayout containerLayout
        , @NonNull RecyclerView recyclerView
        , @NonNull ConstraintLayout innerLayout
        , @NonNull ConstraintLayout footerLayout
        , @NonNull AppCompatImageView leftIcon
        , @NonNull AppCompatImageView rightIcon
        , @NonNull AppCompatTextView actionTv1
        , @NonNull AppCompatTextView actionTv2
        , @NonNull AppCompatTextView actionTv3
        , @NonNull AppCompatTextView actionTv4
        , @NonNull AppCompatTextView actionTv5
        , @NonNull AppCompatTextView actionTv6
        , @NonNull AppCompatTextView extraTv1
        , @NonNull AppCompatTextView extraTv2
        , @NonNull LinearLayout bottomBar
        , @NonNull AppCompatImageView closeIcon
        , AppCompatTextView sourceAddTv
        ) {
        // The recycler view is held both by the parent and by this class's own recyclerView field.
        // sourceAddTv is only passed up and, unlike the other views, is not marked @NonNull.
        super(component, root, localFieldCount, recyclerView, sourceAddTv);
        this.shareFlagTipTv = titleTv;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.iconImage = iconImage;
        this.licenseNameTv = subtitleTv;
        this.shareFlagTitleTv = labelTv;
        this.modeTwoTipTv = valueTv;
        this.thirdRadio = thirdRadio;
        this.radioGroup = radioGroup;
        this.hintTv = hintTv;
        this.captionTv = captionTv;
        this.modelSourceLayout = containerLayout;
        this.recyclerView = recyclerView;
        this.registrationLayout = innerLayout;
        this.inputSourceLayout = footerLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.actionTv1 = actionTv1;
        this.actionTv2 = actionTv2;
        this.shareFlagDescTv = actionTv3;
        this.actionTv4 = actionTv4;
        this.actionTv5 = actionTv5;
        this.registrationInputTv = actionTv6;
        this.extraTv1 = extraTv1;
        this.extraTv2 = extraTv2;
        this.subtitleLayout = bottomBar;
        this.modelSourceIv = closeIcon;
    }
    /**
     * Each setter accepts null. The implementing subclass decides how the value is stored in its
     * matching field and whether the views are rebound.
     */
    public abstract void setViewModel(@Nullable ModelPublishViewModel ViewModel);
    public abstract void setShowTitle(@Nullable Boolean ShowTitle);
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public abstract void setShowSubtitle(@Nullable Boolean ShowSubtitle);
}
