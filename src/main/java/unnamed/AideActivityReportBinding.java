/*
 * Data-binding class for the report layout. It holds final references to the layout's views and to
 * a nested CommonTitleBarBinding, plus a public FeedbackViewModel4 slot whose setter is left to a
 * concrete subclass. The static inflate entry point passes DataBindingUtil's default component to
 * inflateInternal. That method inflates R.layout.m_aide_activity_report with no parent,
 * unattached, and casts the resulting binding to this type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.moduleaide.R;

public abstract class AideActivityReportBinding extends ViewDataBinding {
    /**
     * Unlike the view fields, this field is not final and is not set by the constructor.
     */
    public FeedbackViewModel4 viewModel;

    public final AppCompatTextView titleText;

    public final ConstraintLayout rootLayout;
    public final AppCompatEditText inputField;

    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;

    public final RecyclerView listView;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelFour;

    public final AppCompatTextView labelFive;
    public final AppCompatTextView labelSix;
    public final AppCompatTextView labelSeven;
    public final AppCompatTextView labelEight;

    public final ScrollView scrollView;

    public final AppCompatTextView footerText;

    public final AppCompatButton submitButton;

    public final FrameLayout overlayLayout;

    /**
     * The included title bar keeps its own binding type and is reached through this field rather
     * than as a plain view.
     */
    public final CommonTitleBarBinding extraBinding;

    /**
     * The first three arguments go to ViewDataBinding, and the views follow in field declaration
     * order. Swapping two arguments of the same type would still compile but bind the wrong views.
     */
    public AideActivityReportBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, ConstraintLayout rootLayout, AppCompatEditText inputField, AppCompatTextView labelOne, AppCompatTextView labelTwo, RecyclerView listView, AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelFive, AppCompatTextView labelSix, AppCompatTextView labelSeven, AppCompatTextView labelEight, ScrollView scrollView, AppCompatTextView footerText, AppCompatButton submitButton, FrameLayout overlayLayout, CommonTitleBarBinding extraBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.listView = listView;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.scrollView = scrollView;
        this.footerText = footerText;
        this.submitButton = submitButton;
        this.overlayLayout = overlayLayout;
        this.extraBinding = extraBinding;
    }

    /**
     * Abstract, so storing viewModel and any refresh of bound views happen in a concrete subclass.
     */
    public abstract void setViewModel(FeedbackViewModel4 viewModel);

    /**
     * Takes no parent, so the caller must add the returned root view to a hierarchy itself.
     */
    public static AideActivityReportBinding inflate(LayoutInflater inflater) {
        return AideActivityReportBinding.inflateInternal(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AideActivityReportBinding inflateInternal(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, layout parameters a parent would supply are
        // not applied to the root. The cast throws ClassCastException if the generated binding is
        // not this class or a subclass.
        return (AideActivityReportBinding)ViewDataBinding.inflateInternal(inflater, R.layout.m_aide_activity_report, null, false, component);
    }
}
