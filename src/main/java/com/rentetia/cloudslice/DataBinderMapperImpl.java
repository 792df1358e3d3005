/*
 * Maps layout resource ids and view tags to data-binding classes for two layouts. Static
 * initializers fill two lookup tables when the class loads: one turns a layout id into a local
 * code, the other turns a tag string into a layout id. getDataBinder goes from layout id to code,
 * checks the root view's tag, then builds the binding. getLayoutId goes from a tag back to a
 * layout id.
 */
package com.rentetia.cloudslice;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ECsItemPrintFileNameParam2BindingImpl;
import unnamed.ECsItemPrintFileShowLayoutBindingImpl;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout this module does not bind.
   */
  private static final int LAYOUT_EANNINITEMPRINTFILENAMEPARAM2 = 1;

  private static final int LAYOUT_EANNINITEMPRINTFILESHOWLAYOUT = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.e_cs_item_print_file_name_param_2, LAYOUT_EANNINITEMPRINTFILENAMEPARAM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.e_cs_item_print_file_show_layout, LAYOUT_EANNINITEMPRINTFILESHOWLAYOUT);
  }

  // Mappers of the modules this one depends on
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  // Creates the binding for a layout with a single root view
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For the name_param_2 layout id this yields 1; any id not put in the table yields 0 and falls
    // through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EANNINITEMPRINTFILENAMEPARAM2: {
          // The layout id alone is not enough: the tag must equal this exact string, or the method
          // throws.
          if("layout/e_cs_item_print_file_name_param_2_0".equals(tag)) {
            return new ECsItemPrintFileNameParam2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for e_cs_item_print_file_name_param_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_EANNINITEMPRINTFILESHOWLAYOUT: {
          if("layout/e_cs_item_print_file_show_layout_0".equals(tag)) {
            return new ECsItemPrintFileShowLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for e_cs_item_print_file_show_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  // Layouts with several root views; none of them is bound in this module
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Known ids still require a tag on the first view, but no binding is built here, so the result
    // is null either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  // Layout id for a view tag, 0 when unknown
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The unboxing is guarded: an unknown tag gets null from the map, which becomes 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys must be the same strings that getDataBinder() compares tags against, or the two lookups
     * disagree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/e_cs_item_print_file_name_param_2_0", R.layout.e_cs_item_print_file_name_param_2);
      sKeys.put("layout/e_cs_item_print_file_show_layout_0", R.layout.e_cs_item_print_file_show_layout);
    }
  }

  /**
   * Returns null for every id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
