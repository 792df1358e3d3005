/*
 * Resolves data-binding classes for a single layout, e_model_dialog_edit_moon. A layout resource
 * id becomes a local index through layoutIds, and that index selects a case in getDataBinder().
 * The case checks the view's tag before it builds EModelDialogEditMoonBinding. getLayoutId() runs
 * the other way, from tag string to resource id, through InnerLayoutIdLookup. Both tables are
 * static, are filled once when their class loads, and must name the same layout with the same tag.
 */
package com.rentetia.model;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.EModelDialogEditMoonBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Must stay above zero, because getDataBinder() treats 0 as "not in this mapper".
   */
  private static final int LAYOUT_EMODELDIALOGEDITMOON = 1;

  // Maps a layout resource id to its local index in this mapper.
  public static final SparseIntArray layoutIds;

  static {
    layoutIds = new SparseIntArray(1);
    layoutIds.put(R.layout.e_model_dialog_edit_moon, LAYOUT_EMODELDIALOGEDITMOON);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on every call, sized for its one entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an id that was never put, so any other layout skips the
    // block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The null check runs before the switch, so an untagged view of this layout throws
      // RuntimeException, not the IllegalArgumentException below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EMODELDIALOGEDITMOON: {
          if ("layout/e_model_dialog_edit_moon_0".equals(tag)) {
            return new EModelDialogEditMoonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for e_model_dialog_edit_moon is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Even for the known layout this returns null once views[0] has a tag; only a null tag there
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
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
    // An unknown tag gives 0, like a null one; a found Integer is unboxed into the resource id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // Maps a view tag to its layout resource id.
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/e_model_dialog_edit_moon_0", R.layout.e_model_dialog_edit_moon);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR id names are resolved here; every id yields null.
    return null;
  }
}
