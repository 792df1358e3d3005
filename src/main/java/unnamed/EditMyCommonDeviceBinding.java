/*
 * Holds the views of the edit common device screen, including bindings for its included device
 * list, search bar and title bar, and inflates that layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

/**
 * Binding for the edit-common-device screen. mCsInclude, mCsIncludeSearch and toolbarHolder are
 * bindings of included layouts.
 */
public abstract class EditMyCommonDeviceBinding extends ViewDataBinding {

    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public final android.view.View dividerView;
    public final DeviceListBinding mCsInclude;
    public final SearchIncludeBinding mCsIncludeSearch;
    public final androidx.recyclerview.widget.RecyclerView deviceRecyclerView;
    public final androidx.appcompat.widget.AppCompatTextView mCsTvLongHint;
    public final androidx.appcompat.widget.AppCompatTextView titleTv;
    public final CommonTitleBarBinding toolbarHolder;

    /**
     * Stores the views found by the subclass; the included bindings arrive already built, one per
     * included layout.
     */
    public EditMyCommonDeviceBinding(Object components, View root, int viewCount, com.google.android.material.appbar.AppBarLayout appBar, androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, android.view.View dividerView, DeviceListBinding mCsInclude, SearchIncludeBinding mCsIncludeSearch, androidx.recyclerview.widget.RecyclerView deviceRecyclerView, androidx.appcompat.widget.AppCompatTextView mCsTvLongHint, androidx.appcompat.widget.AppCompatTextView titleTv, CommonTitleBarBinding toolbarHolder) {
        super(components, root, viewCount);
        this.appBar = appBar;
        this.coordinatorLayout = coordinatorLayout;
        this.dividerView = dividerView;
        this.mCsInclude = mCsInclude;
        this.mCsIncludeSearch = mCsIncludeSearch;
        this.deviceRecyclerView = deviceRecyclerView;
        this.mCsTvLongHint = mCsTvLongHint;
        this.titleTv = titleTv;
        this.toolbarHolder = toolbarHolder;
    }

    /**
     * Inflates without a parent, so the caller must attach getRoot() itself, for example with
     * setContentView.
     */
    public static EditMyCommonDeviceBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditMyCommonDeviceBinding inflate(LayoutInflater inflater, Object components) {
        // With a null parent and attachToParent false, the root is returned unattached; the cast
        // relies on the layout being bound to this class.
        return (EditMyCommonDeviceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_activity_edit_my_common_device, null, false, components);
    }
}
