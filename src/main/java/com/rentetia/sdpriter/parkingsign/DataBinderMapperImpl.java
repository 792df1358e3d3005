/*
 * Maps the parking-sign module's four data-bound layouts to their binding classes for Android data
 * binding. First, layoutIndexes turns a layout resource id into a local index from 1 to 4. Then
 * the root view's tag must match that layout's tag string before a binding is built. getLayoutId
 * does the reverse, from tag string to layout id, through InnerLayoutIdLookup. layoutIndexes, the
 * getDataBinder switch and InnerLayoutIdLookup all depend on the same four layouts, so adding or
 * renaming a layout means changing all three. Layouts of other modules are reached through the
 * mappers that collectDependencies returns.
 */
package com.rentetia.sdpriter.parkingsign;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.ActivityParkingSignTelBinding;
import unnamed.ParkingSignMainBinding;
import unnamed.ParkingSignMainListBinding;
import unnamed.MPsItemThickness2Binding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Gives each layout resource id a local index. SparseIntArray.get returns 0 for a missing key,
     * so 0 is kept to mean "not one of these layouts" and the real indexes start at 1.
     */
    public static final SparseIntArray layoutIndexes = new SparseIntArray(4);
    static  {
        layoutIndexes.put(R.layout.m_ps_activity_parking_sign, 1);
        layoutIndexes.put(R.layout.m_ps_activity_parking_sign_main, 2);
        layoutIndexes.put(R.layout.m_ps_activity_parking_sign_main_list, 3);
        layoutIndexes.put(R.layout.m_ps_item_thickness2, 4);
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the six other mappers this one depends on; the capacity of 6 matches the number of
        // add calls below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
        result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
        result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
        result.add(new com.rentetia.weights.DataBinderMapperImpl());
        result.add(new com.zhihu.matisse.DataBinderMapperImpl());
        return result;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
        int layoutId) {
        // Example: R.layout.m_ps_item_thickness2 gives 4 and reaches case 4.
        // R.layout.m_ps_item_size has no entry, so it gives 0 and the method returns null.
        int localizedLayoutId = layoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            // A known layout whose view has no tag is treated as an error, not as an unknown
            // layout.
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must equal the layout's tag string exactly. Any other tag, even with
                    // a matching layout id, throws IllegalArgumentException naming the layout and
                    // the tag received.
                    if("layout/m_ps_activity_parking_sign_0".equals(tag)) {
                        return new ActivityParkingSignTelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for m_ps_activity_parking_sign is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/m_ps_activity_parking_sign_main_0".equals(tag)) {
                        return new ParkingSignMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for m_ps_activity_parking_sign_main is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/m_ps_activity_parking_sign_main_list_0".equals(tag)) {
                        return new ParkingSignMainListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for m_ps_activity_parking_sign_main_list is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/m_ps_item_thickness2_0".equals(tag)) {
                        return new MPsItemThickness2Binding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for m_ps_item_thickness2 is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
        int layoutId) {
        // A null or empty view array returns null before any table lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. For all four layouts the method then returns
            // null, since none is built from a view array here.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag, so callers cannot tell the two
        // apart.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Reverse table from tag string to layout resource id. It holds the same four tags that the
     * getDataBinder switch tests.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/m_ps_activity_parking_sign_0", R.layout.m_ps_activity_parking_sign);
            sKeys.put("layout/m_ps_activity_parking_sign_main_0", R.layout.m_ps_activity_parking_sign_main);
            sKeys.put("layout/m_ps_activity_parking_sign_main_list_0", R.layout.m_ps_activity_parking_sign_main_list);
            sKeys.put("layout/m_ps_item_thickness2_0", R.layout.m_ps_item_thickness2);
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
