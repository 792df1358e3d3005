/*
 * Turns a layout id and its root view into the binding for either of this module's two layouts,
 * and lists the mappers of its dependencies. A layout id is first translated through layoutIds to
 * local index 1 or 2. The root view's tag is then checked against that layout's expected tag, and
 * the matching binding is built. Any other id gives null.
 */
package com.rentetia.ad;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MAdSmallTemplateViewBindingImpl;
import unnamed.MAdUnifiedLayoutBindingImpl;

/**
 * DataBinder mapper for the ad component
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * R.layout.m_ad_small_template_view maps to 1 and R.layout.m_ad_unified_layout maps to 2. These
   * indexes must match the case labels in getDataBinder.
   */
  public static final SparseIntArray layoutIds;

  static {
    final SparseIntArray lookup = new SparseIntArray(2);
    layoutIds = lookup;
    layoutIds.put(R.layout.m_ad_small_template_view, 1);
    layoutIds.put(R.layout.m_ad_unified_layout, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdb.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // An id from another module gives 0 here and goes straight to the null return without reading
    // the view's tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/m_ad_small_template_view_0".equals(tag)) {
            return new MAdSmallTemplateViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_ad_small_template_view is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/m_ad_unified_layout_0".equals(tag)) {
            return new MAdUnifiedLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_ad_unified_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * A null or empty array returns null before any lookup. Otherwise, once the first view is
   * confirmed to carry a tag, this returns null for every id, because no layout here is bound from
   * several root views.
   */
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

  /**
   * Reverse lookup from a root view tag to its layout id. For example,
   * "layout/m_ad_unified_layout_0" gives R.layout.m_ad_unified_layout, while null or an unknown
   * tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/m_ad_small_template_view_0", R.layout.m_ad_small_template_view);
      sKeys.put("layout/m_ad_unified_layout_0", R.layout.m_ad_unified_layout);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
