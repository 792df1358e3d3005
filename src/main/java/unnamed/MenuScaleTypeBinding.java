/*
 * Keeps final references to the widgets of the m_cs_layout_menu_scale_type layout: one image view,
 * three linear layouts, a ConstraintLayout, three editable text fields and seven text views. A
 * data-binding subclass passes them to the constructor in a fixed order. The static inflate
 * methods create that subclass from the layout resource and return it as this abstract type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.rentetia.modulecloudslice.R;

public abstract class MenuScaleTypeBinding extends ViewDataBinding {
    public final AppCompatImageView imageView1;
    public final ConstraintLayout constraintLayout1;
    public final AppCompatEditText editText1;
    public final AppCompatEditText editText2;
    public final AppCompatEditText editText3;
    public final LinearLayout linearLayout1;
    public final LinearLayout linearLayout2;
    public final LinearLayout linearLayout3;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView4;
    public final AppCompatTextView textView5;
    public final AppCompatTextView textView6;
    public final AppCompatTextView textView7;

    /**
     * Parameter types interleave (each edit text is followed by a text view, and the linear
     * layouts sit between text views), so a reordered parameter would put widgets into the wrong
     * fields without a compile error wherever neighbouring types agree.
     */
    public MenuScaleTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView imageView1, LinearLayout linearLayout1, AppCompatTextView textView1, AppCompatTextView textView2, LinearLayout linearLayout2, AppCompatTextView textView3, AppCompatTextView textView4, ConstraintLayout constraintLayout1, LinearLayout linearLayout3, AppCompatEditText editText1, AppCompatTextView textView5, AppCompatEditText editText2, AppCompatTextView textView6, AppCompatEditText editText3, AppCompatTextView textView7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView1 = imageView1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.linearLayout2 = linearLayout2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.constraintLayout1 = constraintLayout1;
        this.linearLayout3 = linearLayout3;
        this.editText1 = editText1;
        this.textView5 = textView5;
        this.editText2 = editText2;
        this.textView6 = textView6;
        this.editText3 = editText3;
        this.textView7 = textView7;
    }

    /**
     * Delegates using the default binding component from DataBindingUtil.
     */
    public static MenuScaleTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MenuScaleTypeBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent with attachToParent false, so the inflated root comes back
        // unattached and the caller must add it to a view hierarchy.
        return (MenuScaleTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_layout_menu_scale_type, null, false, component);
    }
}
