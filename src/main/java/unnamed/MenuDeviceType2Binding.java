/*
 * Holds direct references to the views of the m_cs_fragment_menu_device_type2 layout, along with
 * two nested include bindings. It also inflates that layout through data binding. Concrete
 * subclasses pass every view to the constructor, and callers then reach the views through these
 * final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.modulecloudslice.R;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public abstract class MenuDeviceType2Binding extends ViewDataBinding {

    public final AppCompatTextView titleText;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final AppCompatImageView leftIcon;
    public final QMUISpanTouchFixTextView descriptionText;
    public final AppCompatImageView rightIcon;
    /**
     * searchInclude and titleBar are bindings of included layouts, not plain views.
     */
    public final SearchIncludeBinding searchInclude;
    public final RecyclerView deviceList;
    public final AppCompatTextView footerText;
    public final QMUISmoothTagSegment tagSegment;
    public final CommonTitleBarBinding titleBar;
    public final NoScrollViewPager viewPager;

    public MenuDeviceType2Binding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, ConstraintLayout topLayout, ConstraintLayout bottomLayout, AppCompatImageView leftIcon, QMUISpanTouchFixTextView descriptionText, AppCompatImageView rightIcon, SearchIncludeBinding searchInclude, RecyclerView deviceList, AppCompatTextView footerText, QMUISmoothTagSegment tagSegment, CommonTitleBarBinding titleBar, NoScrollViewPager viewPager) {
        // _localFieldCount tells ViewDataBinding how many observed slots to track; the view
        // arguments are stored as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.leftIcon = leftIcon;
        this.descriptionText = descriptionText;
        this.rightIcon = rightIcon;
        this.searchInclude = searchInclude;
        this.deviceList = deviceList;
        this.footerText = footerText;
        this.tagSegment = tagSegment;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    public static MenuDeviceType2Binding inflate(LayoutInflater inflater) {
        // Uses the app-wide default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MenuDeviceType2Binding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and attachToParent false, so the caller must attach the returned
        // root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_fragment_menu_device_type2, null, false, component);
    }

}
