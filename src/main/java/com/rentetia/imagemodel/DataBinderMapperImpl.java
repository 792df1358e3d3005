/*
 * Resolves the layouts of this module to their data binding classes and back. A layout resource id
 * is first turned into a small local number through layoutIds, the single-view getDataBinder
 * switches on that number, checks the root view's tag against the one string expected for that
 * layout, and builds the matching binding. getLayoutId goes the other way, from a tag string to
 * the resource id, through the map in TagLayoutMap. collectDependencies lists the mappers of eight
 * other modules, so that lookups for layouts that are not listed here can be tried against them.
 * The forward table, the switch cases and the tag map must stay in step, because each is keyed
 * independently.
 */
package com.rentetia.imagemodel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionPopBinding;
import unnamed.HelpGuideBinding;
import unnamed.ResultItemBinding;
import unnamed.CameraBinding;
import unnamed.HelpItem11Binding;
import unnamed.ResultListBinding;
import unnamed.ComTipDialogBinding;
import unnamed.HelpItem1Binding;
import unnamed.ResultSuccessItemBinding;
import unnamed.ComTipDialogItemBinding;
import unnamed.HelpItem2Binding;
import unnamed.ResultWaitingItemBinding;
import unnamed.DebugListItemBinding;
import unnamed.HelpItem3Binding;
import unnamed.ServiceTipDialogBinding;
import androidx.databinding.DataBinderMapper;
import unnamed.DebugViewPageListBinding;
import unnamed.HelpItem4Binding;
import unnamed.ViewPageListBinding;
import androidx.databinding.DataBindingComponent;
import unnamed.DialogBinding;
import unnamed.ListBinding;
import unnamed.DialogSectionItemLayoutBinding;
import unnamed.ListBottom2Binding;
import unnamed.DraftItemBinding;
import unnamed.ListBottomBinding;
import unnamed.FunctionBinding;
import unnamed.ListItemBinding;
import unnamed.HelpGuide5Binding;
import unnamed.ResultCancelItemBinding;
import unnamed.HelpGuide6Binding;
import unnamed.ResultFailItemBinding;
import unnamed.HelpGuide7Binding;
import unnamed.ResultIngItemBinding;

/**
 * 布局与数据绑定类的映射
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id of this module to a case number from 1 to 32 in getDataBinder.
   * SparseIntArray.get returns 0 for a key that was never put, and getDataBinder treats any value
   * that is not above 0 as a layout that this mapper does not handle. The initial capacity of 32
   * equals the number of entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(32);

  static {
    // Each number here must equal the case label that builds the binding for the same layout. For
    // example, R.layout.m_imagemodel_camera maps to 2, and case 2 builds CameraBinding. Adding a
    // layout needs an entry here, a new case in the switch, and an entry in
    // TagLayoutMap.layoutIdsByTag, or one of the lookups will miss it.
    layoutIds.put(R.layout.m_imagemodel_aciton_pop, 1);
    layoutIds.put(R.layout.m_imagemodel_camera, 2);
    layoutIds.put(R.layout.m_imagemodel_com_tip_dialog, 3);
    layoutIds.put(R.layout.m_imagemodel_com_tip_dialog_item, 4);
    layoutIds.put(R.layout.m_imagemodel_debug_list_item, 5);
    layoutIds.put(R.layout.m_imagemodel_debug_view_page_list, 6);
    layoutIds.put(R.layout.m_imagemodel_dialog, 7);
    layoutIds.put(R.layout.m_imagemodel_dialog_section_item_layout, 8);
    layoutIds.put(R.layout.m_imagemodel_draft_item, 9);
    layoutIds.put(R.layout.m_imagemodel_function, 10);
    layoutIds.put(R.layout.m_imagemodel_help_guide, 11);
    layoutIds.put(R.layout.m_imagemodel_help_guide_5, 12);
    layoutIds.put(R.layout.m_imagemodel_help_guide_6, 13);
    layoutIds.put(R.layout.m_imagemodel_help_guide_7, 14);
    layoutIds.put(R.layout.m_imagemodel_help_item_1, 15);
    layoutIds.put(R.layout.m_imagemodel_help_item_1_1, 16);
    layoutIds.put(R.layout.m_imagemodel_help_item_2, 17);
    layoutIds.put(R.layout.m_imagemodel_help_item_3, 18);
    layoutIds.put(R.layout.m_imagemodel_help_item_4, 19);
    layoutIds.put(R.layout.m_imagemodel_list, 20);
    layoutIds.put(R.layout.m_imagemodel_list_bottom, 21);
    layoutIds.put(R.layout.m_imagemodel_list_bottom_2, 22);
    layoutIds.put(R.layout.m_imagemodel_list_item, 23);
    layoutIds.put(R.layout.m_imagemodel_result_cancel_item, 24);
    layoutIds.put(R.layout.m_imagemodel_result_fail_item, 25);
    layoutIds.put(R.layout.m_imagemodel_result_ing_item, 26);
    layoutIds.put(R.layout.m_imagemodel_result_item, 27);
    layoutIds.put(R.layout.m_imagemodel_result_list, 28);
    layoutIds.put(R.layout.m_imagemodel_result_success_item, 29);
    layoutIds.put(R.layout.m_imagemodel_result_waiting_item, 30);
    layoutIds.put(R.layout.m_imagemodel_service_tip_dialog, 31);
    layoutIds.put(R.layout.m_imagemodel_view_page_list, 32);
  }

  /**
   * Builds a new list on every call, holding one fresh mapper for each of eight other modules. The
   * first is the base adapters mapper of the data binding library, and the rest belong to the
   * app's other modules. The data binding runtime merges these mappers with this one, so that a
   * layout id this mapper answers with null, or a tag it answers with 0, can still be resolved
   * elsewhere.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a single inflated root view. The result is null when layoutId is not
   * one of this module's layouts. A RuntimeException is thrown when the view has no tag, and an
   * IllegalArgumentException when the tag differs from the string expected for that layout, with
   * the received tag in the message.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module, or 0, is not in the table, so this yields 0 and the method falls
    // through to return null without reading the view's tag.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. That way a view from
      // another module's layout is never rejected for its tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Case numbers come from layoutIds. For example, the camera layout id gives 2, and a view
      // tagged "layout/m_imagemodel_camera_0" yields a new CameraBinding. Any other tag on that
      // view throws, even a valid tag of another layout such as "layout/m_imagemodel_list_0". The
      // comparison calls equals on the constant, so a tag that is not a String never matches and
      // also throws.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/m_imagemodel_aciton_pop_0".equals(tag)) {
            return new ActionPopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_aciton_pop is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/m_imagemodel_camera_0".equals(tag)) {
            return new CameraBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_camera is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/m_imagemodel_com_tip_dialog_0".equals(tag)) {
            return new ComTipDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_com_tip_dialog is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/m_imagemodel_com_tip_dialog_item_0".equals(tag)) {
            return new ComTipDialogItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_com_tip_dialog_item is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/m_imagemodel_debug_list_item_0".equals(tag)) {
            return new DebugListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_debug_list_item is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/m_imagemodel_debug_view_page_list_0".equals(tag)) {
            return new DebugViewPageListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_debug_view_page_list is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/m_imagemodel_dialog_0".equals(tag)) {
            return new DialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_dialog is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/m_imagemodel_dialog_section_item_layout_0".equals(tag)) {
            return new DialogSectionItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_dialog_section_item_layout is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/m_imagemodel_draft_item_0".equals(tag)) {
            return new DraftItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_draft_item is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/m_imagemodel_function_0".equals(tag)) {
            return new FunctionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_function is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/m_imagemodel_help_guide_0".equals(tag)) {
            return new HelpGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_guide is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/m_imagemodel_help_guide_5_0".equals(tag)) {
            return new HelpGuide5Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_guide_5 is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/m_imagemodel_help_guide_6_0".equals(tag)) {
            return new HelpGuide6Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_guide_6 is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/m_imagemodel_help_guide_7_0".equals(tag)) {
            return new HelpGuide7Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_guide_7 is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/m_imagemodel_help_item_1_0".equals(tag)) {
            return new HelpItem1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_item_1 is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/m_imagemodel_help_item_1_1_0".equals(tag)) {
            return new HelpItem11Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_item_1_1 is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/m_imagemodel_help_item_2_0".equals(tag)) {
            return new HelpItem2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_item_2 is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/m_imagemodel_help_item_3_0".equals(tag)) {
            return new HelpItem3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_item_3 is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/m_imagemodel_help_item_4_0".equals(tag)) {
            return new HelpItem4Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_help_item_4 is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/m_imagemodel_list_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_list is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/m_imagemodel_list_bottom_0".equals(tag)) {
            return new ListBottomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_list_bottom is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/m_imagemodel_list_bottom_2_0".equals(tag)) {
            return new ListBottom2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_list_bottom_2 is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/m_imagemodel_list_item_0".equals(tag)) {
            return new ListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_list_item is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/m_imagemodel_result_cancel_item_0".equals(tag)) {
            // Builds the binding class by its fully qualified name in the unnamed package. The
            // match on the tag still follows the same exact-string rule as the other cases.
            return new unnamed.MImagemodelResultCancelItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_cancel_item is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/m_imagemodel_result_fail_item_0".equals(tag)) {
            return new unnamed.MImagemodelResultFailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_fail_item is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/m_imagemodel_result_ing_item_0".equals(tag)) {
            return new unnamed.MImagemodelResultIngItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_ing_item is invalid. Received: " + tag);
        }
        case  27: {
          if("layout/m_imagemodel_result_item_0".equals(tag)) {
            return new ResultItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_item is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/m_imagemodel_result_list_0".equals(tag)) {
            return new ResultListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_list is invalid. Received: " + tag);
        }
        case  29: {
          if("layout/m_imagemodel_result_success_item_0".equals(tag)) {
            return new unnamed.MImagemodelResultSuccessItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_success_item is invalid. Received: " + tag);
        }
        case  30: {
          if("layout/m_imagemodel_result_waiting_item_0".equals(tag)) {
            return new unnamed.MImagemodelResultWaitingItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_result_waiting_item is invalid. Received: " + tag);
        }
        case  31: {
          if("layout/m_imagemodel_service_tip_dialog_0".equals(tag)) {
            return new ServiceTipDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_service_tip_dialog is invalid. Received: " + tag);
        }
        case  32: {
          if("layout/m_imagemodel_view_page_list_0".equals(tag)) {
            return new ViewPageListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_imagemodel_view_page_list is invalid. Received: " + tag);
        }
      }
    }
    // This return is reached only when layoutIds had no entry for layoutId, since every case
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any table lookup, so views[0] below is only read
    // when at least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // As in the single-view form, a layout of this module whose first view has no tag throws a
    // RuntimeException. A layout from another module returns null without its tag being read.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view tag into its layout resource id, the reverse of the lookup in getDataBinder.
   * Both a null tag and a tag that is not in the map give 0, which signals that this mapper does
   * not know the tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // A null tag returns before this line. Because of that, the first use of TagLayoutMap, which
    // builds its map, happens only for a non-null tag.
    Integer tmpVal = TagLayoutMap.layoutIdsByTag.get(tag);
    // HashMap.get returns null for an unknown key. The check avoids a NullPointerException from
    // unboxing that null into an int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-resource map in its own nested class. Java initializes a class on the first
   * access to its static field, so the 32 entries are filled only when getLayoutId first looks up
   * a non-null tag.
   */
  public static class TagLayoutMap {
    /**
     * Keys are root view tags and values are layout resource ids. The capacity of 32 matches the
     * number of entries put in the static block.
     */
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(32);

    static {
      // Each key must be the same string that getDataBinder compares for that layout, so that both
      // lookups agree. For example, "layout/m_imagemodel_help_item_1_1_0" maps to
      // R.layout.m_imagemodel_help_item_1_1. That resource id maps to 16 in layoutIds, and case 16
      // accepts the same tag and builds HelpItem11Binding.
      layoutIdsByTag.put("layout/m_imagemodel_aciton_pop_0", R.layout.m_imagemodel_aciton_pop);
      layoutIdsByTag.put("layout/m_imagemodel_camera_0", R.layout.m_imagemodel_camera);
      layoutIdsByTag.put("layout/m_imagemodel_com_tip_dialog_0", R.layout.m_imagemodel_com_tip_dialog);
      layoutIdsByTag.put("layout/m_imagemodel_com_tip_dialog_item_0", R.layout.m_imagemodel_com_tip_dialog_item);
      layoutIdsByTag.put("layout/m_imagemodel_debug_list_item_0", R.layout.m_imagemodel_debug_list_item);
      layoutIdsByTag.put("layout/m_imagemodel_debug_view_page_list_0", R.layout.m_imagemodel_debug_view_page_list);
      layoutIdsByTag.put("layout/m_imagemodel_dialog_0", R.layout.m_imagemodel_dialog);
      layoutIdsByTag.put("layout/m_imagemodel_dialog_section_item_layout_0", R.layout.m_imagemodel_dialog_section_item_layout);
      layoutIdsByTag.put("layout/m_imagemodel_draft_item_0", R.layout.m_imagemodel_draft_item);
      layoutIdsByTag.put("layout/m_imagemodel_function_0", R.layout.m_imagemodel_function);
      layoutIdsByTag.put("layout/m_imagemodel_help_guide_0", R.layout.m_imagemodel_help_guide);
      layoutIdsByTag.put("layout/m_imagemodel_help_guide_5_0", R.layout.m_imagemodel_help_guide_5);
      layoutIdsByTag.put("layout/m_imagemodel_help_guide_6_0", R.layout.m_imagemodel_help_guide_6);
      layoutIdsByTag.put("layout/m_imagemodel_help_guide_7_0", R.layout.m_imagemodel_help_guide_7);
      layoutIdsByTag.put("layout/m_imagemodel_help_item_1_0", R.layout.m_imagemodel_help_item_1);
      layoutIdsByTag.put("layout/m_imagemodel_help_item_1_1_0", R.layout.m_imagemodel_help_item_1_1);
      layoutIdsByTag.put("layout/m_imagemodel_help_item_2_0", R.layout.m_imagemodel_help_item_2);
      layoutIdsByTag.put("layout/m_imagemodel_help_item_3_0", R.layout.m_imagemodel_help_item_3);
      layoutIdsByTag.put("layout/m_imagemodel_help_item_4_0", R.layout.m_imagemodel_help_item_4);
      layoutIdsByTag.put("layout/m_imagemodel_list_0", R.layout.m_imagemodel_list);
      layoutIdsByTag.put("layout/m_imagemodel_list_bottom_0", R.layout.m_imagemodel_list_bottom);
      layoutIdsByTag.put("layout/m_imagemodel_list_bottom_2_0", R.layout.m_imagemodel_list_bottom_2);
      layoutIdsByTag.put("layout/m_imagemodel_list_item_0", R.layout.m_imagemodel_list_item);
      layoutIdsByTag.put("layout/m_imagemodel_result_cancel_item_0", R.layout.m_imagemodel_result_cancel_item);
      layoutIdsByTag.put("layout/m_imagemodel_result_fail_item_0", R.layout.m_imagemodel_result_fail_item);
      layoutIdsByTag.put("layout/m_imagemodel_result_ing_item_0", R.layout.m_imagemodel_result_ing_item);
      layoutIdsByTag.put("layout/m_imagemodel_result_item_0", R.layout.m_imagemodel_result_item);
      layoutIdsByTag.put("layout/m_imagemodel_result_list_0", R.layout.m_imagemodel_result_list);
      layoutIdsByTag.put("layout/m_imagemodel_result_success_item_0", R.layout.m_imagemodel_result_success_item);
      layoutIdsByTag.put("layout/m_imagemodel_result_waiting_item_0", R.layout.m_imagemodel_result_waiting_item);
      layoutIdsByTag.put("layout/m_imagemodel_service_tip_dialog_0", R.layout.m_imagemodel_service_tip_dialog);
      layoutIdsByTag.put("layout/m_imagemodel_view_page_list_0", R.layout.m_imagemodel_view_page_list);
    }
  }

  /**
   * Returns null for every id passed in, so this mapper supplies no names for binding variable
   * ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
