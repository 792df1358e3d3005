/*
 * Maps six layout resource IDs and their view tags to data binding classes. getDataBinder turns a
 * layout ID into a case number through layoutIds, checks that the root view's tag names the
 * expected layout, and builds the matching binding. getLayoutId goes the other way, from a tag
 * string to a layout ID through InnerLayoutIdLookup. collectDependencies returns five other
 * mappers to consult alongside this one. This class only reads both tables after they are filled
 * in static initializers.
 */
package com.rentetia.libthirty;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BuyProductDialogBinding;
import unnamed.PayDialogBinding;
import unnamed.PayTypeDialogBinding;
import unnamed.PayWayDialogBinding;
import unnamed.PosterShareBottomViewBinding;
import unnamed.SharePosterDialogBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource IDs and values are the case numbers 1 to 6 used in getDataBinder. A
     * missing key returns the SparseIntArray default 0, which the id > 0 tests treat as a layout
     * this mapper does not handle.
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(6);
        layoutIds.put(R.layout.l_thirty_buy_product_dialog, 1);
        layoutIds.put(R.layout.l_thirty_pay_dialog, 2);
        layoutIds.put(R.layout.l_thirty_pay_type_dialog, 3);
        layoutIds.put(R.layout.l_thirty_pay_way_dialog, 4);
        layoutIds.put(R.layout.l_thirty_poster_share_bottom_view, 5);
        layoutIds.put(R.layout.m_group_post_dialog_share_poster, 6);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Initial capacity 5 matches the five mappers added. Each call builds a fresh list with
        // new mapper instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
        result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
        result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
        result.add(new com.rentetia.model.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag is an error here. An unknown layout instead
            // falls through to return null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(id) {
                case  1:{
                    // Only the exact tag ending in _0 is accepted. Any other tag for this layout,
                    // such as one ending in _1, reaches the throw below.
                    if ("layout/l_thirty_buy_product_dialog_0".equals(tag)) {
                        return new BuyProductDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for l_thirty_buy_product_dialog is invalid. Received: " + tag);
                }
                case  2:{
                    if ("layout/l_thirty_pay_dialog_0".equals(tag)) {
                        return new PayDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for l_thirty_pay_dialog is invalid. Received: " + tag);
                }
                case  3:{
                    if ("layout/l_thirty_pay_type_dialog_0".equals(tag)) {
                        return new PayTypeDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for l_thirty_pay_type_dialog is invalid. Received: " + tag);
                }
                case  4:{
                    if ("layout/l_thirty_pay_way_dialog_0".equals(tag)) {
                        return new PayWayDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for l_thirty_pay_way_dialog is invalid. Received: " + tag);
                }
                case  5:{
                    if ("layout/l_thirty_poster_share_bottom_view_0".equals(tag)) {
                        return new PosterShareBottomViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for l_thirty_poster_share_bottom_view is invalid. Received: " + tag);
                }
                case  6:{
                    if ("layout/m_group_post_dialog_share_poster_0".equals(tag)) {
                        return new SharePosterDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for m_group_post_dialog_share_poster is invalid. Received: " + tag);
                }
                // Not reached for the values stored in layoutIds, which are only 1 to 6. It would
                // fall through to return null.
                default:
                    break;
            }
        }
        // Returned for every layout ID absent from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // The array form, used when a layout has several root views, never builds a binding here.
        // Every path returns null, except the throw for a known layout whose first view lacks a
        // tag.
        if(view == null || view.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        if(id > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing key gives null, which becomes 0 instead of failing on unboxing.
        return tmpVal == null ? 0 : tmpVal;
    }

    public static class InnerLayoutIdLookup {
        /**
         * Keys are the same six tag strings checked in getDataBinder, and values are layout IDs.
         * For example, "layout/l_thirty_pay_dialog_0" maps to R.layout.l_thirty_pay_dialog, which
         * layoutIds maps to case 2.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);
        static {
            sKeys.put("layout/l_thirty_buy_product_dialog_0", R.layout.l_thirty_buy_product_dialog);
            sKeys.put("layout/l_thirty_pay_dialog_0", R.layout.l_thirty_pay_dialog);
            sKeys.put("layout/l_thirty_pay_type_dialog_0", R.layout.l_thirty_pay_type_dialog);
            sKeys.put("layout/l_thirty_pay_way_dialog_0", R.layout.l_thirty_pay_way_dialog);
            sKeys.put("layout/l_thirty_poster_share_bottom_view_0", R.layout.l_thirty_poster_share_bottom_view);
            sKeys.put("layout/m_group_post_dialog_share_poster_0", R.layout.m_group_post_dialog_share_poster);
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Translates no IDs to names: every input yields null.
        return null;
    }
}
