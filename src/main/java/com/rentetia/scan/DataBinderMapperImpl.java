/*
 * Resolves data-binding classes for the scan module's layouts. INTERNAL_LAYOUT_ID_LOOKUP turns a
 * layout resource id into a small index from 1 to 5. getDataBinder then checks the root view's tag
 * against the expected "layout/<name>_0" string before building the matching binding. LayoutTagMap
 * runs the reverse path, from tag string to layout id, for getLayoutId, and collectDependencies
 * returns the mappers of six other modules.
 */
package com.rentetia.scan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MScanActivityMineQrBinding;
import unnamed.MScanContentFragmentBinding;
import unnamed.MScanFragmentBinding;
import unnamed.MScanLayoutLogoBinding;
import unnamed.ScanQrCodeBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are indexes 1 to 5; SparseIntArray.get returns 0 for
     * an absent key, and the methods below treat 0 as an unknown layout.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    // Maps a layout tag to its layout resource id.
    public static class LayoutTagMap {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout/m_scan_activity_mine_qr_0", R.layout.m_scan_activity_mine_qr);
            sKeys.put("layout/m_scan_activity_qr_show_0", R.layout.m_scan_activity_qr_show);
            sKeys.put("layout/m_scan_content_fragment_0", R.layout.m_scan_content_fragment);
            sKeys.put("layout/m_scan_fragment_0", R.layout.m_scan_fragment);
            sKeys.put("layout/m_scan_layout_logo_0", R.layout.m_scan_layout_logo);
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_scan_activity_mine_qr, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_scan_activity_qr_show, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_scan_content_fragment, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_scan_fragment, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_scan_layout_logo, 5);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // An unknown layout id yields 0, which skips the tag checks and goes straight to the null
        // return.
        int layoutIndex = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (layoutIndex > 0) {
            Object tag = view.getTag();
            // A known layout's root view must carry its tag; a missing tag throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: layoutId m_scan_activity_mine_qr gives index 1, and the tag
            // "layout/m_scan_activity_mine_qr_0" builds MScanActivityMineQrBinding; any other tag
            // throws IllegalArgumentException.
            if (layoutIndex == 1) {
                if ("layout/m_scan_activity_mine_qr_0".equals(tag)) {
                    return new MScanActivityMineQrBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for m_scan_activity_mine_qr is invalid. Received: " + tag);
            } else if (layoutIndex == 2) {
                // Index 2, the m_scan_activity_qr_show layout, builds a ScanQrCodeBinding.
                if ("layout/m_scan_activity_qr_show_0".equals(tag)) {
                    return new ScanQrCodeBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for m_scan_activity_qr_show is invalid. Received: " + tag);
            } else if (layoutIndex == 3) {
                if ("layout/m_scan_content_fragment_0".equals(tag)) {
                    return new MScanContentFragmentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for m_scan_content_fragment is invalid. Received: " + tag);
            } else if (layoutIndex != 4) {
                if (layoutIndex == 5) {
                    if ("layout/m_scan_layout_logo_0".equals(tag)) {
                        return new MScanLayoutLogoBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for m_scan_layout_logo is invalid. Received: " + tag);
                }
            } else if ("layout/m_scan_fragment_0".equals(tag)) {
                return new MScanFragmentBinding(dataBindingComponent, view);
            } else {
                throw new IllegalArgumentException("The tag for m_scan_fragment is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag; only a known layout whose first view has a null tag reaches the throw.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer num;
        // A null or unregistered tag maps to 0, the same value the lookup gives for an unknown
        // layout.
        if (tag == null || (num = LayoutTagMap.sKeys.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds new mapper instances on every call and returns them in the order they are added.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(6);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.libdialog.DataBinderMapperImpl());
        arrayList.add(new com.rentetia.libthirty.DataBinderMapperImpl());
        arrayList.add(new com.zhihu.matisse.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * No binding variable ids are mapped here, so every id yields null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
