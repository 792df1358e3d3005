/*
 * Holds direct references to every widget of the m_cs_layout_dlp_all_params layout, so callers can
 * read and update them without looking views up. A data-binding subclass passes the widgets to the
 * constructor in a fixed argument order. The constructor then looks up fifteen more views by
 * resource id under the root. The static inflate methods are the entry point: they inflate the
 * layout through ViewDataBinding.inflateInternal, which creates the concrete binding and returns
 * it as this abstract type. Every reference is final, so it stays fixed for the life of the
 * binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.rentetia.modulecloudslice.R;

public abstract class DlpAllParamsBinding extends ViewDataBinding {
    /**
     * Two ConstraintLayout containers; constraintLayout1 arrives right after textView4 and
     * constraintLayout2 right after view3 in the constructor, so match them by argument position,
     * not by name.
     */
    public final ConstraintLayout constraintLayout1;
    public final ConstraintLayout constraintLayout2;
    /**
     * ConstraintLayout Group widgets: changing the visibility of a group applies it to every view
     * the group references, so a whole section can be hidden with one call.
     */
    public final Group group1;
    public final Group group2;
    public final Group group3;
    public final Group group4;
    public final Group group5;
    /**
     * Image views are numbered in the order the constructor receives them; imageView5 to
     * imageView7 arrive together right after group5.
     */
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    public final AppCompatImageView imageView5;
    public final AppCompatImageView imageView6;
    public final AppCompatImageView imageView7;
    /**
     * Text views are declared in string order (textView1, textView10, textView11, ...) but the
     * constructor assigns them in numeric order; each number follows argument position, not this
     * listing.
     */
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView10;
    public final AppCompatTextView textView11;
    public final AppCompatTextView textView12;
    public final AppCompatTextView textView13;
    public final AppCompatTextView textView14;
    public final AppCompatTextView textView15;
    public final AppCompatTextView textView16;
    public final AppCompatTextView textView17;
    public final AppCompatTextView textView18;
    public final AppCompatTextView textView19;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView20;
    public final AppCompatTextView textView21;
    public final AppCompatTextView textView22;
    public final AppCompatTextView textView23;
    public final AppCompatTextView textView24;
    public final AppCompatTextView textView25;
    public final AppCompatTextView textView26;
    public final AppCompatTextView textView27;
    public final AppCompatTextView textView28;
    public final AppCompatTextView textView29;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView30;
    public final AppCompatTextView textView31;
    public final AppCompatTextView textView32;
    public final AppCompatTextView textView33;
    public final AppCompatTextView textView34;
    public final AppCompatTextView textView35;
    public final AppCompatTextView textView36;
    public final AppCompatTextView textView37;
    public final AppCompatTextView textView38;
    public final AppCompatTextView textView39;
    public final AppCompatTextView textView4;
    public final AppCompatTextView textView40;
    public final AppCompatTextView textView41;
    public final AppCompatTextView textView42;
    public final AppCompatTextView textView43;
    public final AppCompatTextView textView5;
    public final AppCompatTextView textView6;
    public final AppCompatTextView textView7;
    public final AppCompatTextView textView8;
    public final AppCompatTextView textView9;
    /**
     * Typed as plain View, so only base View methods are available without a cast; view1 to view4
     * each arrive after their numbered group and image view, and view5 and view6 arrive after
     * imageView7.
     */
    public final View view1;
    public final View view2;
    public final View view3;
    public final View view4;
    public final View view5;
    public final View view6;
    /** The LCD summary rows that SliceParamPanel fills, found by id in the layout. */
    public final android.widget.TextView deviceNameTv;
    public final android.widget.TextView layerHeightTv;
    public final android.widget.TextView supportEnableTv;
    /**
     * Declared as View rather than TextView, so any widget type that carries this id is accepted;
     * the same holds for grayRangeLayout, xyOffsetLayout and zOffsetLayout.
     */
    public final View supportDetailLayout;
    public final android.widget.TextView supportDensityTv;
    public final android.widget.TextView padEnableTv;
    public final android.widget.TextView aliasingEnableTv;
    public final android.widget.TextView grayRangeTv;
    public final View grayRangeLayout;
    public final android.widget.TextView xyOffsetEnableTv;
    public final android.widget.TextView xyOffsetValueTv;
    public final View xyOffsetLayout;
    public final android.widget.TextView zOffsetEnableTv;
    public final android.widget.TextView zOffsetValueTv;
    public final View zOffsetLayout;

    /**
     * The subclass passes the widgets in exactly this positional order; many neighbouring
     * parameters share a type, so reordering or inserting one would put widgets into the wrong
     * fields without a compile error.
     */
    public DlpAllParamsBinding(Object _bindingComponent, View _root, int _localFieldCount, Group group1, AppCompatImageView imageView1, View view1, AppCompatTextView textView1, AppCompatTextView textView2, AppCompatTextView textView3, AppCompatTextView textView4, ConstraintLayout constraintLayout1, Group group2, AppCompatImageView imageView2, View view2, AppCompatTextView textView5, AppCompatTextView textView6, AppCompatTextView textView7, AppCompatTextView textView8, AppCompatTextView textView9, AppCompatTextView textView10, AppCompatTextView textView11, AppCompatTextView textView12, AppCompatTextView textView13, AppCompatTextView textView14, AppCompatTextView textView15, AppCompatTextView textView16, AppCompatTextView textView17, AppCompatTextView textView18, AppCompatTextView textView19, Group group3, AppCompatImageView imageView3, View view3, ConstraintLayout constraintLayout2, AppCompatTextView textView20, AppCompatTextView textView21, AppCompatTextView textView22, AppCompatTextView textView23, AppCompatTextView textView24, AppCompatTextView textView25, AppCompatTextView textView26, Group group4, AppCompatImageView imageView4, View view4, AppCompatTextView textView27, AppCompatTextView textView28, AppCompatTextView textView29, AppCompatTextView textView30, AppCompatTextView textView31, Group group5, AppCompatImageView imageView5, AppCompatImageView imageView6, AppCompatImageView imageView7, View view5, View view6, AppCompatTextView textView32, AppCompatTextView textView33, AppCompatTextView textView34, AppCompatTextView textView35, AppCompatTextView textView36, AppCompatTextView textView37, AppCompatTextView textView38, AppCompatTextView textView39, AppCompatTextView textView40, AppCompatTextView textView41, AppCompatTextView textView42, AppCompatTextView textView43) {
        // Registers the binding with its component and root view; _localFieldCount sets the size
        // of the base class's table of observed local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.group1 = group1;
        this.imageView1 = imageView1;
        this.view1 = view1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.constraintLayout1 = constraintLayout1;
        this.group2 = group2;
        this.imageView2 = imageView2;
        this.view2 = view2;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.group3 = group3;
        this.imageView3 = imageView3;
        this.view3 = view3;
        this.constraintLayout2 = constraintLayout2;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView26 = textView26;
        this.group4 = group4;
        this.imageView4 = imageView4;
        this.view4 = view4;
        this.textView27 = textView27;
        this.textView28 = textView28;
        this.textView29 = textView29;
        this.textView30 = textView30;
        this.textView31 = textView31;
        this.group5 = group5;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.view5 = view5;
        this.view6 = view6;
        this.textView32 = textView32;
        this.textView33 = textView33;
        this.textView34 = textView34;
        this.textView35 = textView35;
        this.textView36 = textView36;
        this.textView37 = textView37;
        this.textView38 = textView38;
        this.textView39 = textView39;
        this.textView40 = textView40;
        this.textView41 = textView41;
        this.textView42 = textView42;
        this.textView43 = textView43;
        // Each lookup searches the whole hierarchy under _root once, when the binding is built.
        // findViewById returns null when the layout has no view with that id, so callers must
        // allow for null. The generic result is cast on assignment, so a non-TextView under one of
        // these TextView ids throws ClassCastException here.
        this.deviceNameTv = _root.findViewById(R.id.deviceNameTv);
        this.layerHeightTv = _root.findViewById(R.id.layerHeightTv);
        this.supportEnableTv = _root.findViewById(R.id.supportEnableTv);
        this.supportDetailLayout = _root.findViewById(R.id.supportDetailLayout);
        this.supportDensityTv = _root.findViewById(R.id.supportDensityTv);
        this.padEnableTv = _root.findViewById(R.id.padEnableTv);
        this.aliasingEnableTv = _root.findViewById(R.id.aliasingEnableTv);
        this.grayRangeTv = _root.findViewById(R.id.grayRangeTv);
        this.grayRangeLayout = _root.findViewById(R.id.grayRangeLayout);
        this.xyOffsetEnableTv = _root.findViewById(R.id.xyOffsetEnableTv);
        this.xyOffsetValueTv = _root.findViewById(R.id.xyOffsetValueTv);
        this.xyOffsetLayout = _root.findViewById(R.id.xyOffsetLayout);
        this.zOffsetEnableTv = _root.findViewById(R.id.zOffsetEnableTv);
        this.zOffsetValueTv = _root.findViewById(R.id.zOffsetValueTv);
        this.zOffsetLayout = _root.findViewById(R.id.zOffsetLayout);
    }

    /**
     * Uses the default binding component from DataBindingUtil, which stays null unless the app has
     * set one.
     */
    public static DlpAllParamsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DlpAllParamsBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with a null parent and attachToParent false, so the root comes back detached
        // and its layout parameters are not resolved against any container; the caller must add it
        // to a view hierarchy.
        return (DlpAllParamsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_layout_dlp_all_params, null, false, component);
    }
}
