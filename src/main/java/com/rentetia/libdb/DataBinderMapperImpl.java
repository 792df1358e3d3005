/*
 * Data-binding mapper for a module with no bound layouts. Both lookup tables start empty, so each
 * getDataBinder overload returns null for any layout id and getLayoutId returns 0 for any tag.
 * collectDependencies gives the framework one further mapper to consult, from the base-adapters
 * library.
 */
package com.rentetia.libdb;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty, so get() yields its default 0 for every id and the tag checks below never
     * throw.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override // unnamed.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override // unnamed.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // unnamed.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // unnamed.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag stops before the map lookup, and an unknown tag also falls through to 0.
        if (tag != null && (tmpVal = TagMap.tagToLayoutId.get(tag)) != null) {
            return tmpVal.intValue();
        }
        return 0;
    }

    public static class TagMap {
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(0);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No BR ids are registered here, so none can be named.
        return null;
    }
}
