/*
 * Turns the layout resource IDs and root view tags of six data-bound layouts into their generated
 * binding classes. getDataBinder maps a layout ID to a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag equals the exact expected string,
 * then builds the matching binding. getLayoutId goes the other way, from tag string to layout ID,
 * through InnerLayoutIdLookup.sKeys. collectDependencies returns the mappers of other libraries,
 * which the data binding framework also consults.
 */
package com.rentetia.m.h5;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MH5ActivityCommonWebBindingImpl;
import unnamed.MH5ActivityH5BindingImpl;
import unnamed.MH5DialogCitySelectBindingImpl;
import unnamed.MH5DialogItemContinentBindingImpl;
import unnamed.MH5DialogItemCountryBindingImpl;
import unnamed.MH5FragmentH5BindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants run 1 to 6 and must stay positive, since 0 is what a missing key returns
   * from the lookup.
   */
  private static final int LAYOUT_MH5ACTIVITYCOMMONWEB = 1;

  private static final int LAYOUT_MH5ACTIVITYH5 = 2;

  private static final int LAYOUT_MH5DIALOGCITYSELECT = 3;

  private static final int LAYOUT_MH5DIALOGITEMCONTINENT = 4;

  private static final int LAYOUT_MH5DIALOGITEMCOUNTRY = 5;

  private static final int LAYOUT_MH5FRAGMENTH5 = 6;

  /**
   * Keyed by R.layout ID; must hold the same layouts as InnerLayoutIdLookup.sKeys.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_h5_activity_common_web, LAYOUT_MH5ACTIVITYCOMMONWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_h5_activity_h5, LAYOUT_MH5ACTIVITYH5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_h5_dialog_city_select, LAYOUT_MH5DIALOGCITYSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_h5_dialog_item_continent, LAYOUT_MH5DIALOGITEMCONTINENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_h5_dialog_item_country, LAYOUT_MH5DIALOGITEMCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_h5_fragment_h5, LAYOUT_MH5FRAGMENTH5);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown ID, so layouts outside this module fall through
    // to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MH5ACTIVITYCOMMONWEB: {
          // Only the exact tag string matches; any other tag throws instead of returning null.
          if("layout/m_h5_activity_common_web_0".equals(tag)) {
            return new MH5ActivityCommonWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_h5_activity_common_web is invalid. Received: " + tag);
        }
        case  LAYOUT_MH5ACTIVITYH5: {
          if("layout/m_h5_activity_h5_0".equals(tag)) {
            return new MH5ActivityH5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_h5_activity_h5 is invalid. Received: " + tag);
        }
        case  LAYOUT_MH5DIALOGCITYSELECT: {
          if("layout/m_h5_dialog_city_select_0".equals(tag)) {
            return new MH5DialogCitySelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_h5_dialog_city_select is invalid. Received: " + tag);
        }
        case  LAYOUT_MH5DIALOGITEMCONTINENT: {
          if("layout/m_h5_dialog_item_continent_0".equals(tag)) {
            return new MH5DialogItemContinentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_h5_dialog_item_continent is invalid. Received: " + tag);
        }
        case  LAYOUT_MH5DIALOGITEMCOUNTRY: {
          if("layout/m_h5_dialog_item_country_0".equals(tag)) {
            return new MH5DialogItemCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_h5_dialog_item_country is invalid. Received: " + tag);
        }
        case  LAYOUT_MH5FRAGMENTH5: {
          if("layout/m_h5_fragment_h5_0".equals(tag)) {
            return new MH5FragmentH5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_h5_fragment_h5 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Always returns null; for a known layout it only checks that the first view has a tag.
    if(view == null || view.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
        final Object tag = view[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 matches the ten mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.filepicker.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libthirty.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.rentetia.modulebase.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings that getDataBinder checks.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/m_h5_activity_common_web_0", R.layout.m_h5_activity_common_web);
      sKeys.put("layout/m_h5_activity_h5_0", R.layout.m_h5_activity_h5);
      sKeys.put("layout/m_h5_dialog_city_select_0", R.layout.m_h5_dialog_city_select);
      sKeys.put("layout/m_h5_dialog_item_continent_0", R.layout.m_h5_dialog_item_continent);
      sKeys.put("layout/m_h5_dialog_item_country_0", R.layout.m_h5_dialog_item_country);
      sKeys.put("layout/m_h5_fragment_h5_0", R.layout.m_h5_fragment_h5);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR ID names are resolved here; every ID gives null.
    return null;
  }
}
