/*
 * Holds typed references to every view of the print parameter layout, plus two bindable values: a
 * copy count and a PrintFileParamsBean. The constructor fills the view fields once. Callers then
 * reach the views through those public final fields. The data values come in through the abstract
 * setters, which subclasses implement, and the getters read back the protected fields. inflate
 * delegates to inflateWithComponent, which passes the layout resource to
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.PrintFileParamsBean;
import com.rentetia.modulecloudslice.R;

/**
 * Abstract because setCopyCount and setParams have no body here, so only a subclass instance can
 * exist, and inflate returns one after its cast.
 */
public abstract class ActivityPrintParameterSetBinding extends ViewDataBinding {

    /**
     * An ObservableField notifies its registered callbacks when the wrapped Integer changes,
     * unlike a plain field. It starts null, and nothing in this class assigns it.
     */
    protected ObservableField<Integer> mCopyCount;

    /**
     * Starts null. Only subclasses can assign it, and getParams returns it exactly as stored.
     */
    protected PrintFileParamsBean mParams;

    /**
     * Each view field is final and set once in the constructor, so it points at the same view for
     * the whole life of the binding.
     */
    public final ConstraintLayout rootLayout;
    /**
     * A ConstraintLayout Group applies a visibility or elevation change to all the views it
     * references at once, so hiding the group hides each of them.
     */
    public final Group optionsGroup;
    public final View dividerFirst;
    public final View dividerSecond;
    public final View dividerThird;
    public final View dividerFourth;
    public final View dividerFifth;
    public final View dividerSixth;
    public final View dividerSeventh;
    public final Space spacer;
    public final AppCompatEditText editFirst;

    public final AppCompatTextView labelFirst;
    public final AppCompatEditText editSecond;

    public final AppCompatTextView labelSecond;

    public final AppCompatTextView labelThird;

    public final AppCompatTextView labelFourth;
    public final AppCompatEditText editThird;

    public final AppCompatTextView labelFifth;
    public final AppCompatEditText editFourth;

    public final AppCompatTextView labelSixth;

    public final AppCompatTextView labelSeventh;
    public final AppCompatEditText editFifth;

    public final AppCompatTextView labelEighth;
    public final AppCompatEditText editSixth;

    public final AppCompatTextView labelNinth;

    public final AppCompatTextView labelTenth;

    public final AppCompatTextView labelEleventh;
    public final AppCompatEditText editSeventh;

    public final AppCompatTextView labelTwelfth;

    public final AppCompatTextView labelThirteenth;

    public final AppCompatTextView labelFourteenth;

    public final AppCompatTextView labelFifteenth;
    /**
     * These two buttons are stored separately from radioGroup below. A RadioGroup keeps at most
     * one of its RadioButton children checked at a time.
     */
    public final AppCompatRadioButton radioFirst;
    public final AppCompatRadioButton radioSecond;
    public final RadioGroup radioGroup;

    public final AppCompatTextView labelSixteenth;

    public final AppCompatTextView labelSeventeenth;

    public final AppCompatTextView labelEighteenth;

    public final AppCompatTextView labelNineteenth;
    public final Group unitGroup;

    public final AppCompatTextView labelTwenty;

    /**
     * Unlike the other fields, this holds a CommonTitleBarBinding object rather than a view.
     */
    public final CommonTitleBarBinding viewModel;

    public ActivityPrintParameterSetBinding(Object obj, View view, int i, ConstraintLayout rootLayout,
                                               Group optionsGroup, View dividerFirst, View dividerSecond,
                                               View dividerThird, View dividerFourth, View dividerFifth,
                                               View dividerSixth, View dividerSeventh, Space spacer,
                                               AppCompatEditText editFirst, AppCompatTextView labelFirst,
                                               AppCompatEditText editSecond, AppCompatTextView labelSecond,
                                               AppCompatTextView labelThird, AppCompatTextView labelFourth,
                                               AppCompatEditText editThird, AppCompatTextView labelFifth,
                                               AppCompatEditText editFourth, AppCompatTextView labelSixth,
                                               AppCompatTextView labelSeventh, AppCompatEditText editFifth,
                                               AppCompatTextView labelEighth, AppCompatEditText editSixth,
                                               AppCompatTextView labelNinth, AppCompatTextView labelTenth,
                                               AppCompatTextView labelEleventh, AppCompatEditText editSeventh,
                                               AppCompatTextView labelTwelfth, AppCompatTextView labelThirteenth,
                                               AppCompatTextView labelFourteenth, AppCompatTextView labelFifteenth,
                                               AppCompatRadioButton radioFirst, AppCompatRadioButton radioSecond,
                                               RadioGroup radioGroup, AppCompatTextView labelSixteenth,
                                               AppCompatTextView labelSeventeenth, AppCompatTextView labelEighteenth,
                                               AppCompatTextView labelNineteenth, Group unitGroup,
                                               AppCompatTextView labelTwenty, CommonTitleBarBinding viewModel) {
        // ViewDataBinding's constructor takes the binding component, the root view and the number
        // of observed local fields. All three pass through from the caller unchanged.
        super(obj, view, i);
        // Each argument is stored in the field of the same name. No assignment reads another
        // field, so their order does not matter.
        this.rootLayout = rootLayout;
        this.optionsGroup = optionsGroup;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
        this.dividerFifth = dividerFifth;
        this.dividerSixth = dividerSixth;
        this.dividerSeventh = dividerSeventh;
        this.spacer = spacer;
        this.editFirst = editFirst;
        this.labelFirst = labelFirst;
        this.editSecond = editSecond;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.editThird = editThird;
        this.labelFifth = labelFifth;
        this.editFourth = editFourth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.editFifth = editFifth;
        this.labelEighth = labelEighth;
        this.editSixth = editSixth;
        this.labelNinth = labelNinth;
        this.labelTenth = labelTenth;
        this.labelEleventh = labelEleventh;
        this.editSeventh = editSeventh;
        this.labelTwelfth = labelTwelfth;
        this.labelThirteenth = labelThirteenth;
        this.labelFourteenth = labelFourteenth;
        this.labelFifteenth = labelFifteenth;
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.radioGroup = radioGroup;
        this.labelSixteenth = labelSixteenth;
        this.labelSeventeenth = labelSeventeenth;
        this.labelEighteenth = labelEighteenth;
        this.labelNineteenth = labelNineteenth;
        this.unitGroup = unitGroup;
        this.labelTwenty = labelTwenty;
        this.viewModel = viewModel;
    }

    public static ActivityPrintParameterSetBinding inflate(LayoutInflater inflater) {
        // Supplies the component that DataBindingUtil currently holds as its default. A caller
        // that needs a specific component calls inflateWithComponent directly.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflate routes through this method, so inflate depends on it staying in place.
     */
    @Deprecated
    public static ActivityPrintParameterSetBinding inflateWithComponent(LayoutInflater inflater, Object obj) {
        // Passes a null parent with attach set to false, so the inflated root has no parent and no
        // parent-derived layout params, and the caller must place it, for example with
        // setContentView. The cast throws ClassCastException if the layout produces a binding of
        // another type.
        return (ActivityPrintParameterSetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_activity_print_parameter_set, null, false, obj);
    }

    /**
     * Returns the field as stored, which is null until a subclass assigns it.
     */
    public ObservableField<Integer> getCopyCount() {
        return mCopyCount;
    }

    /**
     * Null until a subclass stores a bean.
     */
    public PrintFileParamsBean getParams() {
        return mParams;
    }

    /**
     * Abstract, so what getCopyCount later returns depends entirely on how an implementation
     * handles this argument.
     */
    public abstract void setCopyCount(ObservableField<Integer> field);

    /**
     * Like setCopyCount, this has no body here, and the value read by getParams depends on the
     * implementation.
     */
    public abstract void setParams(PrintFileParamsBean printFileParamsBean);
}
