/*
 * Abstract data-binding base for a layout that shows slicing parameters. inflateWithComponent
 * inflates the m_cs_fdm_params_content_layout layout and casts the result to this type. The
 * constructor receives every bound view in a fixed order and stores each in its own final field.
 * It also looks up seven views by id from the root. The five m-prefixed fields hold the bound
 * variables. Abstract setters declared here take their new values, so the rebind logic is kept
 * outside this class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.cloudslice.model.bean.MaterialBean;
import com.rentetia.modulecloudslice.R;

import java.util.HashMap;

public abstract class SliceParamBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The m-prefixed fields are the layout's variables. They stay null until the matching setter
     * runs, so binding code must handle null for each of them.
     */
    public DeviceTypeInfoBean mPrinterInfo;
    public MaterialBean mMaterialInfo;
    public Boolean mExpanded;
    public Boolean mSelected;
    /**
     * Parameter map with String keys and values, passed in through setParams.
     */
    public HashMap<String, String> mParams;
    /**
     * The final view fields below are set once in the constructor from the argument of the same
     * name. Each keeps the same view for the life of the binding.
     */
    public final AppCompatImageView iconImage;
    public final View topDivider;
    public final AppCompatTextView titleText;
    public final AppCompatTextView enTitleText;
    public final AppCompatTextView valueText;
    public final ConstraintLayout constraintLayout1;
    /**
     * The only LinearLayout among the bound views. It is typed as such so callers can use
     * LinearLayout methods without a cast.
     */
    public final LinearLayout contentContainer;
    public final ConstraintLayout constraintLayout2;
    public final AppCompatImageView imageView1;
    public final View view1;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    public final AppCompatImageView imageView2;
    public final View view2;
    public final AppCompatTextView textView4;
    public final AppCompatTextView textView5;
    public final AppCompatTextView textView6;
    public final AppCompatTextView textView7;
    public final AppCompatTextView textView8;
    public final AppCompatTextView textView9;
    public final AppCompatTextView textView10;
    public final View view3;
    public final ConstraintLayout constraintLayout3;
    public final AppCompatTextView textView11;
    public final AppCompatTextView textView12;
    public final AppCompatTextView textView13;
    public final AppCompatTextView textView14;
    public final AppCompatImageView imageView3;
    public final AppCompatTextView textView15;
    public final View view4;
    public final AppCompatTextView textView16;
    public final AppCompatTextView textView17;
    public final AppCompatTextView textView18;
    public final AppCompatTextView textView19;
    public final View view5;
    public final AppCompatImageView imageView4;
    public final AppCompatTextView textView20;
    public final AppCompatImageView imageView5;
    public final AppCompatTextView textView21;
    public final AppCompatImageView imageView6;
    public final AppCompatImageView imageView7;
    public final AppCompatTextView textView22;
    /**
     * The three Space fields are also bound views in the constructor list. Their place in the
     * order is fixed like every other view's.
     */
    public final Space space1;
    public final AppCompatImageView imageView8;
    public final AppCompatTextView textView23;
    public final AppCompatImageView imageView9;
    public final AppCompatTextView textView24;
    public final AppCompatImageView imageView10;
    public final AppCompatTextView textView25;
    public final AppCompatImageView imageView11;
    public final AppCompatTextView textView26;
    public final AppCompatTextView textView27;
    public final AppCompatTextView textView28;
    public final AppCompatTextView textView29;
    public final AppCompatTextView textView30;
    public final AppCompatTextView textView31;
    public final View view6;
    /**
     * The only RecyclerView among the bound views. Its adapter and layout manager are not set in
     * this class.
     */
    public final RecyclerView recyclerView;
    public final AppCompatTextView textView32;
    public final AppCompatTextView textView33;
    public final AppCompatTextView textView34;
    public final AppCompatTextView textView35;
    public final AppCompatTextView textView36;
    public final AppCompatTextView textView37;
    public final ConstraintLayout constraintLayout4;
    public final AppCompatTextView textView38;
    public final AppCompatTextView textView39;
    public final AppCompatTextView textView40;
    public final AppCompatTextView textView41;
    public final AppCompatTextView textView42;
    public final AppCompatTextView textView43;
    public final AppCompatTextView textView44;
    public final AppCompatTextView textView45;
    public final Space space2;
    public final AppCompatTextView textView46;
    public final AppCompatTextView textView47;
    public final Space space3;
    public final AppCompatTextView textView48;
    public final AppCompatTextView textView49;
    public final View view7;
    public final View view8;
    public final View view9;
    public final AppCompatTextView textView50;
    public final AppCompatTextView textView51;
    public final ConstraintLayout constraintLayout5;
    public final AppCompatTextView textView52;
    public final AppCompatTextView textView53;
    public final AppCompatTextView textView54;
    public final AppCompatTextView textView55;
    public final View view10;
    public final View view11;
    public final AppCompatTextView textView56;
    public final AppCompatTextView textView57;
    /**
     * Views the G-code file parameters sheet reads by their ids; the constructor's views give them
     * no names.
     */
    public final AppCompatImageView filamentIv;
    /**
     * Like filamentIv, this is found by id and not passed in, so it is null when the inflated
     * layout has no view with that id.
     */
    public final AppCompatTextView filamentTitleTv;
    public final AppCompatTextView filamentTv;
    public final AppCompatTextView filamentTextTv;
    /**
     * The two speed images and the line view below are found by id the same way as the filament
     * views.
     */
    public final AppCompatImageView pSpeedIv;
    public final AppCompatImageView pSpeedTitleIv;
    public final View speedLineView;

    /**
     * The parameter order must match the order in which the generated subclass passes views from
     * its bindings array. Swapping two views of the same type would still compile but bind the
     * wrong view.
     */
    public SliceParamBinding(Object component, View root, int localFieldCount, AppCompatImageView iconImage,
            View topDivider, AppCompatTextView titleText, AppCompatTextView enTitleText, AppCompatTextView valueText,
            ConstraintLayout constraintLayout1, LinearLayout contentContainer, ConstraintLayout constraintLayout2,
            AppCompatImageView imageView1, View view1, AppCompatTextView textView1, AppCompatTextView textView2,
            AppCompatTextView textView3, AppCompatImageView imageView2, View view2, AppCompatTextView textView4,
            AppCompatTextView textView5, AppCompatTextView textView6, AppCompatTextView textView7,
            AppCompatTextView textView8, AppCompatTextView textView9, AppCompatTextView textView10, View view3,
            ConstraintLayout constraintLayout3, AppCompatTextView textView11, AppCompatTextView textView12,
            AppCompatTextView textView13, AppCompatTextView textView14, AppCompatImageView imageView3,
            AppCompatTextView textView15, View view4, AppCompatTextView textView16, AppCompatTextView textView17,
            AppCompatTextView textView18, AppCompatTextView textView19, View view5, AppCompatImageView imageView4,
            AppCompatTextView textView20, AppCompatImageView imageView5, AppCompatTextView textView21,
            AppCompatImageView imageView6, AppCompatImageView imageView7, AppCompatTextView textView22, Space space1,
            AppCompatImageView imageView8, AppCompatTextView textView23, AppCompatImageView imageView9,
            AppCompatTextView textView24, AppCompatImageView imageView10, AppCompatTextView textView25,
            AppCompatImageView imageView11, AppCompatTextView textView26, AppCompatTextView textView27,
            AppCompatTextView textView28, AppCompatTextView textView29, AppCompatTextView textView30,
            AppCompatTextView textView31, View view6, RecyclerView recyclerView, AppCompatTextView textView32,
            AppCompatTextView textView33, AppCompatTextView textView34, AppCompatTextView textView35,
            AppCompatTextView textView36, AppCompatTextView textView37, ConstraintLayout constraintLayout4,
            AppCompatTextView textView38, AppCompatTextView textView39, AppCompatTextView textView40,
            AppCompatTextView textView41, AppCompatTextView textView42, AppCompatTextView textView43,
            AppCompatTextView textView44, AppCompatTextView textView45, Space space2, AppCompatTextView textView46,
            AppCompatTextView textView47, Space space3, AppCompatTextView textView48, AppCompatTextView textView49,
            View view7, View view8, View view9, AppCompatTextView textView50, AppCompatTextView textView51,
            ConstraintLayout constraintLayout5, AppCompatTextView textView52, AppCompatTextView textView53,
            AppCompatTextView textView54, AppCompatTextView textView55, View view10, View view11,
            AppCompatTextView textView56, AppCompatTextView textView57) {
        // localFieldCount tells the data-binding base how many observable fields this binding
        // tracks.
        super(component, root, localFieldCount);
        // Views are stored in parameter order. No null check is made, so any view missing from the
        // layout stays null.
        this.iconImage = iconImage;
        this.topDivider = topDivider;
        this.titleText = titleText;
        this.enTitleText = enTitleText;
        this.valueText = valueText;
        this.constraintLayout1 = constraintLayout1;
        this.contentContainer = contentContainer;
        this.constraintLayout2 = constraintLayout2;
        this.imageView1 = imageView1;
        this.view1 = view1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.imageView2 = imageView2;
        this.view2 = view2;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.view3 = view3;
        this.constraintLayout3 = constraintLayout3;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.imageView3 = imageView3;
        this.textView15 = textView15;
        this.view4 = view4;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.view5 = view5;
        this.imageView4 = imageView4;
        this.textView20 = textView20;
        this.imageView5 = imageView5;
        this.textView21 = textView21;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.textView22 = textView22;
        this.space1 = space1;
        this.imageView8 = imageView8;
        this.textView23 = textView23;
        this.imageView9 = imageView9;
        this.textView24 = textView24;
        this.imageView10 = imageView10;
        this.textView25 = textView25;
        this.imageView11 = imageView11;
        this.textView26 = textView26;
        this.textView27 = textView27;
        this.textView28 = textView28;
        this.textView29 = textView29;
        this.textView30 = textView30;
        this.textView31 = textView31;
        this.view6 = view6;
        this.recyclerView = recyclerView;
        this.textView32 = textView32;
        this.textView33 = textView33;
        this.textView34 = textView34;
        this.textView35 = textView35;
        this.textView36 = textView36;
        this.textView37 = textView37;
        this.constraintLayout4 = constraintLayout4;
        this.textView38 = textView38;
        this.textView39 = textView39;
        this.textView40 = textView40;
        this.textView41 = textView41;
        this.textView42 = textView42;
        this.textView43 = textView43;
        this.textView44 = textView44;
        this.textView45 = textView45;
        this.space2 = space2;
        this.textView46 = textView46;
        this.textView47 = textView47;
        this.space3 = space3;
        this.textView48 = textView48;
        this.textView49 = textView49;
        this.view7 = view7;
        this.view8 = view8;
        this.view9 = view9;
        this.textView50 = textView50;
        this.textView51 = textView51;
        this.constraintLayout5 = constraintLayout5;
        this.textView52 = textView52;
        this.textView53 = textView53;
        this.textView54 = textView54;
        this.textView55 = textView55;
        this.view10 = view10;
        this.view11 = view11;
        this.textView56 = textView56;
        this.textView57 = textView57;
        // findViewById searches root and its descendants. It returns null when no view has the id,
        // and the result takes the type of the field.
        this.filamentIv = root.findViewById(R.id.filamentIv);
        this.filamentTitleTv = root.findViewById(R.id.filamentTitleTv);
        this.filamentTv = root.findViewById(R.id.filamentTv);
        this.filamentTextTv = root.findViewById(R.id.filamentTextTv);
        this.pSpeedIv = root.findViewById(R.id.pSpeedIv);
        this.pSpeedTitleIv = root.findViewById(R.id.pSpeedTitleIv);
        this.speedLineView = root.findViewById(R.id.speedLineView);
    }

    /**
     * Each abstract setter takes one of the m-prefixed variables. Storing the value and scheduling
     * a rebind happen in the implementation, not here.
     */
    public abstract void setExpanded(Boolean expanded);

    public abstract void setMaterialInfo(MaterialBean materialInfo);

    /**
     * The map is taken by reference as a HashMap, so the declared type is fixed for every caller.
     */
    public abstract void setParams(HashMap<String, String> params);

    public abstract void setPrinterInfo(DeviceTypeInfoBean printerInfo);

    public abstract void setSelected(Boolean selected);

    /**
     * Uses the process-wide default binding component from DataBindingUtil and passes it on.
     */
    public static SliceParamBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SliceParamBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with a null parent and attachToParent false, so the returned root is not
        // attached anywhere and the caller must add it to a view tree.
        return (SliceParamBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_fdm_params_content_layout, null, false, component);
    }
}
