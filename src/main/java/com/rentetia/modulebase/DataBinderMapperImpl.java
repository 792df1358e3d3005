/*
 * Maps layout resource ids and view tags to generated binding classes for three layouts in this
 * module. getLayoutId turns a tag string into a layout id through InnerLayoutIdLookup.
 * getDataBinder turns a layout id into a small local index through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the root view's tag is the expected string, and then builds the binding.
 * collectDependencies supplies two further mappers for ids this class does not handle. Both lookup
 * tables are filled in static initializers, so they are ready before any method runs.
 */
package com.rentetia.modulebase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.LayoutDoubleTaskAnimBindingImpl;
import unnamed.LayoutListAndSearchbarBindingBindingImpl;
import unnamed.LayoutSearchbarFilterBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this mapper.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_double_task_anim, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_list_and_searchbar_binding, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_searchbar_filter, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, the id of layout_searchbar_filter gives 3, while any unknown id gives 0, skips
    // the block and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is an error only for layouts this mapper owns.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // If the layout id matches but the tag string differs, the method throws
          // IllegalArgumentException rather than returning null.
          if ("layout/layout_double_task_anim_0".equals(tag)) {
            return new LayoutDoubleTaskAnimBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_double_task_anim is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/layout_list_and_searchbar_binding_0".equals(tag)) {
            return new LayoutListAndSearchbarBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_and_searchbar_binding is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/layout_searchbar_filter_0".equals(tag)) {
            return new LayoutSearchbarFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_searchbar_filter is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. For an owned layout a null tag throws, and every other
      // path returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it is non-null, so an unknown tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys are the same strings that getDataBinder compares against, so adding a layout means
     * updating both tables and the switch.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/layout_double_task_anim_0", R.layout.layout_double_task_anim);
      sKeys.put("layout/layout_list_and_searchbar_binding_0", R.layout.layout_list_and_searchbar_binding);
      sKeys.put("layout/layout_searchbar_filter_0", R.layout.layout_searchbar_filter);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
