/*
 * Abstract binding base for a layout with a radio group of two buttons, four text views and a
 * linear layout, kept in final fields set once by the constructor. Subclasses implement the
 * setters for the loading flag, the empty flag and the view model, and the public variable fields
 * hold the current values.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsOptionBinding extends ViewDataBinding {

    /**
     * Boxed Booleans, so null is a third state besides true and false.
     */
    public Boolean mShowLoading;
    public Boolean mShowEmpty;
    public View.OnClickListener mOnClickListener;
    public ModelPublishViewModel mViewModel;


    public abstract void setShowLoading(Boolean showLoading);


    public abstract void setShowEmpty(Boolean showEmpty);




    public abstract void setViewModel(ModelPublishViewModel viewModel);


    public final RadioButton mRadioFirst;
    public final RadioButton mRadioSecond;
    public final RadioGroup mRadioGroup;
    public final AppCompatTextView mTextView1;
    public final AppCompatTextView mTextView2;
    public final AppCompatTextView mTextView3;
    public final AppCompatTextView mTextView4;
    public final LinearLayout mLayout;

    public SettingsOptionBinding(Object component, View view, int fieldId,
                          final RadioButton mRadioFirst, final RadioButton mRadioSecond, final RadioGroup mRadioGroup, final AppCompatTextView mTextView1, final AppCompatTextView mTextView2, final AppCompatTextView mTextView3, final AppCompatTextView mTextView4, final LinearLayout mLayout) {
        // The third argument goes to ViewDataBinding as its count of observable local fields.
        super(component, view, fieldId);
        this.mRadioFirst = mRadioFirst;
        this.mRadioSecond = mRadioSecond;
        this.mRadioGroup = mRadioGroup;
        this.mTextView1 = mTextView1;
        this.mTextView2 = mTextView2;
        this.mTextView3 = mTextView3;
        this.mTextView4 = mTextView4;
        this.mLayout = mLayout;
    }
}
