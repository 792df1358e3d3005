/*
 * Turns a layout id and a root view into a binding object for nine layouts, and maps view tags
 * back to layout ids. getDataBinder runs a layout id through INTERNAL_LAYOUT_ID_LOOKUP to get a
 * local id from 1 to 9. It then checks that the view's tag is exactly "layout/<name>_0" and builds
 * the matching binding class. getLayoutId goes the other way, from tag string to layout id,
 * through InnerLayoutIdLookup. The two static tables and the tag strings in the switch must list
 * the same nine layouts, or a lookup in one direction fails.
 */
package com.rentetia.weights;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionChangeBindingImpl;
import unnamed.ActionChangeItemBindingImpl;
import unnamed.CommonBottomTextWhiteBindingImpl;
import unnamed.CommonTabEffectBindingImpl;
import unnamed.CommonTabImgBindingImpl;
import unnamed.CommonTabRoundBindingImpl;
import unnamed.CommonTabSizeBindingImpl;
import unnamed.CommonTabTextBindingImpl;
import unnamed.CommonToolsContainerBindingImpl;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIONCHANGE = 1;

  private static final int LAYOUT_ACTIONCHANGEITEM = 2;

  private static final int LAYOUT_COMMONBOTTOMTEXTWHITE = 3;

  private static final int LAYOUT_COMMONTABEFFECT = 4;

  private static final int LAYOUT_COMMONTABIMG = 5;

  private static final int LAYOUT_COMMONTABROUND = 6;

  private static final int LAYOUT_COMMONTABSIZE = 7;

  private static final int LAYOUT_COMMONTABTEXT = 8;

  private static final int LAYOUT_COMMONTOOLSCONTAINER = 9;

  /**
   * Keys are R.layout ids and values are the local ids above. For example, R.layout.action_change
   * (0x7f0d001c) maps to 1.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_change, LAYOUT_ACTIONCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_change_item, LAYOUT_ACTIONCHANGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_bottom_text_white, LAYOUT_COMMONBOTTOMTEXTWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tab_effect, LAYOUT_COMMONTABEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tab_img, LAYOUT_COMMONTABIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tab_round, LAYOUT_COMMONTABROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tab_size, LAYOUT_COMMONTABSIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tab_text, LAYOUT_COMMONTABTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tools_container, LAYOUT_COMMONTOOLSCONTAINER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below; each call builds and returns a new
    // list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The list order is the order of the adds: the androidx base adapters mapper first, then three
    // module mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id outside the nine gives 0 here, which skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once a layout is recognised, a missing tag is treated as an error and throws rather than
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact "_0" tag and throws IllegalArgumentException naming the
      // layout for any other tag. For example, R.layout.common_tab_img gives local id 5, so the
      // tag must be "layout/common_tab_img_0" and a CommonTabImgBindingImpl is returned.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONCHANGE: {
          if ("layout/action_change_0".equals(tag)) {
            return new ActionChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for action_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONCHANGEITEM: {
          if ("layout/action_change_item_0".equals(tag)) {
            return new ActionChangeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for action_change_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONBOTTOMTEXTWHITE: {
          if ("layout/common_bottom_text_white_0".equals(tag)) {
            return new CommonBottomTextWhiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_bottom_text_white is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTABEFFECT: {
          if ("layout/common_tab_effect_0".equals(tag)) {
            return new CommonTabEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tab_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTABIMG: {
          if ("layout/common_tab_img_0".equals(tag)) {
            return new CommonTabImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tab_img is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTABROUND: {
          if ("layout/common_tab_round_0".equals(tag)) {
            return new CommonTabRoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tab_round is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTABSIZE: {
          if ("layout/common_tab_size_0".equals(tag)) {
            return new CommonTabSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tab_size is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTABTEXT: {
          if ("layout/common_tab_text_0".equals(tag)) {
            return new CommonTabTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tab_text is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTOOLSCONTAINER: {
          if ("layout/common_tools_container_0".equals(tag)) {
            return new CommonToolsContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tools_container is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the nine, because every case from 1 to 9 either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, and a missing tag throws. Every
    // path that does not throw returns null, since no case builds a binding from several root
    // views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag and an unknown tag both give 0. For example, "layout/common_tab_img_0" gives
    // R.layout.common_tab_img and "layout/other_0" gives 0.
    if (tag == null) {
      return 0;
    }
    // The null check is needed before unboxing, because a missing key gives null and unboxing it
    // would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the reverse table with nine entries, from tag string to layout id. Its keys must match
   * the tag strings tested in getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/action_change_0", R.layout.action_change);
      sKeys.put("layout/action_change_item_0", R.layout.action_change_item);
      sKeys.put("layout/common_bottom_text_white_0", R.layout.common_bottom_text_white);
      sKeys.put("layout/common_tab_effect_0", R.layout.common_tab_effect);
      sKeys.put("layout/common_tab_img_0", R.layout.common_tab_img);
      sKeys.put("layout/common_tab_round_0", R.layout.common_tab_round);
      sKeys.put("layout/common_tab_size_0", R.layout.common_tab_size);
      sKeys.put("layout/common_tab_text_0", R.layout.common_tab_text);
      sKeys.put("layout/common_tools_container_0", R.layout.common_tools_container);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id, so no id is turned into a name by this mapper.
    return null;
  }
}
