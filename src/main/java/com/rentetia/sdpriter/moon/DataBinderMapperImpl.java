/*
 * Builds binding objects for five layouts of the moon package, following the same pattern as the
 * mapper in com.rentetia.sdpriter but with its own tables. getDataBinder maps a layout id to a
 * local number 1 to 5, checks the root view's tag and constructs the matching binding. getLayoutId
 * maps a tag string back to a layout id. The two static tables and the switch must list the same
 * five layouts with identical tag strings.
 */
package com.rentetia.sdpriter.moon;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.BallSelectLayoutBinding;
import unnamed.BallSizeLayoutBinding;
import unnamed.MoonIndexBinding;
import unnamed.LayerLayoutBinding;
import unnamed.PreviewTitleBarBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 because a miss in the lookup reads as 0. These numbers belong to this
   * class alone, so they may reuse the other mapper's values.
   */
  private static final int LAYOUT_MOONBALLSELECTLAYOUT = 1;

  private static final int LAYOUT_MOONBALLSIZELAYOUT = 2;

  private static final int LAYOUT_MOONINDEX = 3;

  private static final int LAYOUT_MOONLAYERLAYOUT = 4;

  private static final int LAYOUT_MOONTITLEBAR = 5;

  /**
   * Keyed by this package's R.layout ids; capacity 5 matches the five puts.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_moon_ball_select_layout, LAYOUT_MOONBALLSELECTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_moon_ball_size_layout, LAYOUT_MOONBALLSIZELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_moon_index, LAYOUT_MOONINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_moon_layer_layout, LAYOUT_MOONLAYERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_moon_title_bar, LAYOUT_MOONTITLEBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Same six dependency mappers as com.rentetia.sdpriter.DataBinderMapperImpl, created anew on each
    // call.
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
    // For example, R.layout.m_moon_index gives 3 and so the LAYOUT_MOONINDEX case. An id not in
    // the table gives 0, and the method returns null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A handled layout with no tag on its root throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact _0 tag string and otherwise throws
      // IllegalArgumentException with the tag it received. A tag that is not a String never equals
      // the literal, so it throws too.
      switch(localizedLayoutId) {
        case  LAYOUT_MOONBALLSELECTLAYOUT: {
          if ("layout/m_moon_ball_select_layout_0".equals(tag)) {
            return new BallSelectLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_moon_ball_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MOONBALLSIZELAYOUT: {
          if ("layout/m_moon_ball_size_layout_0".equals(tag)) {
            return new BallSizeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_moon_ball_size_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MOONINDEX: {
          if ("layout/m_moon_index_0".equals(tag)) {
            return new MoonIndexBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_moon_index is invalid. Received: " + tag);
        }
        case  LAYOUT_MOONLAYERLAYOUT: {
          if ("layout/m_moon_layer_layout_0".equals(tag)) {
            return new LayerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_moon_layer_layout is invalid. Received: " + tag);
        }
        // The title bar layout is bound by PreviewTitleBarBinding, whose name does not follow the
        // layout name.
        case  LAYOUT_MOONTITLEBAR: {
          if ("layout/m_moon_title_bar_0".equals(tag)) {
            return new PreviewTitleBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_moon_title_bar is invalid. Received: " + tag);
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
    // Only views[0] is checked, and only for a missing tag. No binding is built here, so a tagged
    // first view also ends in null.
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
    // Returns the R.layout value, e.g. "layout/m_moon_index_0" gives R.layout.m_moon_index, not
    // local 3; null or unknown tags give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing keeps an unknown tag from causing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverses the tag checks: keys are the exact strings getDataBinder accepts, and values are the
   * R.layout ids. Capacity 5 matches the five entries.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/m_moon_ball_select_layout_0", R.layout.m_moon_ball_select_layout);
      sKeys.put("layout/m_moon_ball_size_layout_0", R.layout.m_moon_ball_size_layout);
      sKeys.put("layout/m_moon_index_0", R.layout.m_moon_index);
      sKeys.put("layout/m_moon_layer_layout_0", R.layout.m_moon_layer_layout);
      sKeys.put("layout/m_moon_title_bar_0", R.layout.m_moon_title_bar);
    }
  }

  /**
   * Returns null for every id, so this mapper gives no names for binding ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
