/*
 * Lets the data binding library create the binding for the single layout in this module and lists
 * the mappers of the modules it depends on. A layout id is looked up in layoutIds, the root view's
 * tag is checked, and MActiveItemSearchActiveBindingImpl is built. Ids missing from the table give
 * null, so another mapper can answer. InnerLayoutIdLookup works the other way, from a tag string
 * back to a layout id.
 */
package com.rentetia.active;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MActiveItemSearchActiveBindingImpl;

/**
 * DataBinder mapper for the active module
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id of this module to a local index used by the switch. SparseIntArray.get
   * returns 0 for an unknown id, which is why callers test for a value above 0.
   */
  public static final SparseIntArray layoutIds;

  static {
    final SparseIntArray lookup = new SparseIntArray(1);
    layoutIds = lookup;
    layoutIds.put(R.layout.m_active_item_search_active, 1);
  }

  /**
   * Lists the mappers of the libraries and modules this one depends on, so that ids this mapper
   * returns null for can be tried against them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this string exactly. A root view with any other tag throws instead
          // of falling through to null.
          if("layout/m_active_item_search_active_0".equals(tag)) {
            return new MActiveItemSearchActiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_active_item_search_active is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/m_active_item_search_active_0", R.layout.m_active_item_search_active);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
