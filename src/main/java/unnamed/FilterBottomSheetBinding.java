/*
 * Abstract data binding base for a filter bottom sheet that holds nine view references: four text
 * views, two image views and three linear layouts, all supplied by a subclass.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class FilterBottomSheetBinding extends androidx.databinding.ViewDataBinding {

    public final AppCompatTextView textView1;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final LinearLayout layout3;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView4;

    /**
     * The binding component, root and observable slot count go to ViewDataBinding. The views are
     * stored in final fields, so they stay fixed for the binding's lifetime.
     */
    public FilterBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView textView1, AppCompatImageView imageView1,
            AppCompatImageView imageView2, LinearLayout layout1, LinearLayout layout2,
            LinearLayout layout3, AppCompatTextView textView2, AppCompatTextView textView3,
            AppCompatTextView textView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView1 = textView1;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }
}
