/*
 * Builds binding objects for six layouts of this package. getDataBinder turns a layout id into a
 * local number 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and constructs
 * the matching binding. getLayoutId goes the other way, from tag string to layout id, through
 * InnerLayoutIdLookup. Both tables and the switch must list the same layouts with the same tag
 * strings.
 */
package com.rentetia.sdpriter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PenCropBinding;
import unnamed.PenContainerCreateBinding;
import unnamed.PenContainerCropBinding;
import unnamed.BottomCreateBinding;
import unnamed.BottomRoundBinding;
import unnamed.PenStepZeroBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout not handled here; each value must match exactly one switch case.
   */
  private static final int LAYOUT_MPCACTIVITYPENCONTAINERCREATE = 1;

  private static final int LAYOUT_MPCACTIVITYPENCONTAINERCROP = 2;

  private static final int LAYOUT_MPCBOTTOMCREATE = 3;

  private static final int LAYOUT_MPCBOTTOMROUND = 4;

  private static final int LAYOUT_MPCIMAGECROP = 5;

  private static final int LAYOUT_MPCVIEWPENSTEPZERO = 6;

  /**
   * Capacity 6 matches the six puts; a new layout needs an entry here, a case in getDataBinder and
   * a key in InnerLayoutIdLookup.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_pc_activity_pen_container_create, LAYOUT_MPCACTIVITYPENCONTAINERCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_pc_activity_pen_container_crop, LAYOUT_MPCACTIVITYPENCONTAINERCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_pc_bottom_create, LAYOUT_MPCBOTTOMCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_pc_bottom_round, LAYOUT_MPCBOTTOMROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_pc_image_crop, LAYOUT_MPCIMAGECROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_pc_view_pen_step_zero, LAYOUT_MPCVIEWPENSTEPZERO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.weights.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.m_pc_bottom_round (0x7f0d04e7) gives 4; an unlisted id gives 0 and ends in
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This guard means an unknown layout id never reaches view.getTag, so the result is null
    // rather than an exception.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A handled layout whose root has no tag fails loudly here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No default is needed, since the lookup yields only 1 to 6; each case accepts only its
      // exact _0 tag and otherwise throws with the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_MPCACTIVITYPENCONTAINERCREATE: {
          // equals is called on the literal, so a tag that is not a String fails the match and
          // throws instead of crashing.
          if ("layout/m_pc_activity_pen_container_create_0".equals(tag)) {
            return new PenContainerCreateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_pc_activity_pen_container_create is invalid. Received: " + tag);
        }
        case  LAYOUT_MPCACTIVITYPENCONTAINERCROP: {
          if ("layout/m_pc_activity_pen_container_crop_0".equals(tag)) {
            return new PenContainerCropBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_pc_activity_pen_container_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_MPCBOTTOMCREATE: {
          if ("layout/m_pc_bottom_create_0".equals(tag)) {
            return new BottomCreateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_pc_bottom_create is invalid. Received: " + tag);
        }
        case  LAYOUT_MPCBOTTOMROUND: {
          if ("layout/m_pc_bottom_round_0".equals(tag)) {
            return new BottomRoundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_pc_bottom_round is invalid. Received: " + tag);
        }
        case  LAYOUT_MPCIMAGECROP: {
          if ("layout/m_pc_image_crop_0".equals(tag)) {
            // m_pc_image_crop is bound by PenCropBinding, a class name that does not follow the
            // layout name.
            return new PenCropBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_pc_image_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_MPCVIEWPENSTEPZERO: {
          if ("layout/m_pc_view_pen_step_zero_0".equals(tag)) {
            return new PenStepZeroBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_pc_view_pen_step_zero is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only views[0] is checked, and only for a missing tag; no binding is built, so every path
    // here returns null.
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
    // "layout/m_pc_bottom_round_0" gives R.layout.m_pc_bottom_round, not local 4; null or unknown
    // tags give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing keeps an unknown tag from causing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverses the tag checks: each key is the exact string a getDataBinder case accepts, and each
   * value is the R.layout id. Capacity 6 matches the six entries.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/m_pc_activity_pen_container_create_0", R.layout.m_pc_activity_pen_container_create);
      sKeys.put("layout/m_pc_activity_pen_container_crop_0", R.layout.m_pc_activity_pen_container_crop);
      sKeys.put("layout/m_pc_bottom_create_0", R.layout.m_pc_bottom_create);
      sKeys.put("layout/m_pc_bottom_round_0", R.layout.m_pc_bottom_round);
      sKeys.put("layout/m_pc_image_crop_0", R.layout.m_pc_image_crop);
      sKeys.put("layout/m_pc_view_pen_step_zero_0", R.layout.m_pc_view_pen_step_zero);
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
