/*
 * Maps four dialog layouts to their generated binding classes so a binding can be built from an
 * inflated view. The static layoutIds table turns a layout resource id into a case number from 1
 * to 4. getDataBinder switches on that number and checks the root view's tag against the expected
 * string before constructing the binding. TagMap runs the other way, from tag string to layout id.
 * Layouts outside the table get null from getDataBinder and 0 from getLayoutId.
 */
package com.rentetia.libdialog;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MedalWearBinding;
import unnamed.ModelBinding;
import unnamed.NormalMessageBinding;
import unnamed.TaskFinishedBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a case number. Ids never put here read back as 0, which
     * getDataBinder treats as not registered.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(4);
        // The four puts fix the numbering the switch relies on, so a new layout needs both a put
        // here and a matching case below.
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.libdialog_dialog_medal_wear, 1);
        sparseIntArray.put(R.layout.libdialog_dialog_model, 2);
        sparseIntArray.put(R.layout.libdialog_dialog_normal_message, 3);
        sparseIntArray.put(R.layout.libdialog_dialog_task_finished, 4);
    }

    @Override // unnamed.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override // unnamed.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.libdialog_dialog_model gives 2, so the tag must equal
        // "layout/libdialog_dialog_model_0". Any other tag throws an IllegalArgumentException
        // naming the layout and the tag received.
        int tmpVal = layoutIds.get(layoutId);
        if (tmpVal > 0) {
            Object tag = view.getTag();
            // A registered layout whose root view has no tag cannot be matched to a binding, so it
            // fails here instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (tmpVal) {
                case 1:
                    if ("layout/libdialog_dialog_medal_wear_0".equals(tag)) {
                        return new MedalWearBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for libdialog_dialog_medal_wear is invalid. Received: " + tag);
                case 2:
                    if ("layout/libdialog_dialog_model_0".equals(tag)) {
                        return new ModelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for libdialog_dialog_model is invalid. Received: " + tag);
                case 3:
                    if ("layout/libdialog_dialog_normal_message_0".equals(tag)) {
                        return new NormalMessageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for libdialog_dialog_normal_message is invalid. Received: " + tag);
                case 4:
                    if ("layout/libdialog_dialog_task_finished_0".equals(tag)) {
                        return new TaskFinishedBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for libdialog_dialog_task_finished is invalid. Received: " + tag);
            }
        }
        // Reached only for ids missing from layoutIds, since every registered case either returns
        // or throws.
        return null;
    }

    @Override // unnamed.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup. Otherwise only the first view's
        // tag is checked, and even a tagged registered layout gets null because no case here
        // builds a binding from several views.
        if (views == null || views.length == 0) {
            return null;
        }
        int tmpVal = layoutIds.get(layoutId);
        if (tmpVal > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override // unnamed.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag != null && (tmpVal = TagMap.tagToLayoutId.get(tag)) != null) {
            return tmpVal.intValue();
        }
        return 0;
    }

    public static class TagMap {
        /**
         * Holds the same tag strings getDataBinder compares against, mapped to layout resource ids
         * rather than to the 1–4 case numbers.
         */
        public static final HashMap<String, Integer> tagToLayoutId;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(4);
            tagToLayoutId = hashMap;
            hashMap.put("layout/libdialog_dialog_medal_wear_0", Integer.valueOf(R.layout.libdialog_dialog_medal_wear));
            hashMap.put("layout/libdialog_dialog_model_0", Integer.valueOf(R.layout.libdialog_dialog_model));
            hashMap.put("layout/libdialog_dialog_normal_message_0", Integer.valueOf(R.layout.libdialog_dialog_normal_message));
            hashMap.put("layout/libdialog_dialog_task_finished_0", Integer.valueOf(R.layout.libdialog_dialog_task_finished));
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
