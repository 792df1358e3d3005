/*
 * Turns a layout resource id and an inflated root view into the matching generated binding object.
 * A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local id from 1 to 32.
 * The switch in getDataBinder then checks that the view's tag is the exact string expected for
 * that layout, and constructs the matching BindingImpl. getLayoutId goes the other way, from a tag
 * string to a resource id, through LayoutTagMap. collectDependencies hands back the mappers of
 * five other modules so they are used alongside this one. Both tables are filled once in static
 * initialisers and are only read afterwards.
 */
package com.rentetia.baselibrary;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityPeopleShareBindingImpl;
import unnamed.CommonItemSearchBindingImpl;
import unnamed.CommonItemSearchLayout1BindingImpl;
import unnamed.ItemModelSelectorBindingImpl;
import unnamed.CommonItemSearchLayoutBindingImpl;
import unnamed.DialogEmplyBindingImpl;
import unnamed.CommonDatabindingTitleBarBindingImpl;
import unnamed.LayoutVipBenefitTipBindingImpl;
import unnamed.MGroupItemPostModelLayout2BindingImpl;
import unnamed.MCsDialogPrintTimesBindingImpl;
import unnamed.PostTitleUserRightBindingImpl;
import unnamed.MDevicesLayoutMenuItemSearchBindingImpl;
import unnamed.DatabindingFragmentCommonListBindingImpl;
import unnamed.CommonDragLayoutBindingImpl;
import unnamed.CommonTipLayoutBindingImpl;
import androidx.databinding.DataBinderMapper;
import unnamed.ItemDeviceSelectorBindingImpl;
import unnamed.DialogFlutterDialogBindingImpl;
import androidx.databinding.DataBindingComponent;
import unnamed.CommonTitleBarBindingImpl;
import unnamed.GuideHomeChangeBindingImpl;
import unnamed.CommonTitleUserBindingImpl;
import unnamed.MCsLayoutMenuDeviceType3BindingImpl;
import unnamed.ActivityCommonBindingImpl;
import unnamed.CommonSearchLayout2BindingImpl;
import unnamed.DialogPermissionTopInfoBindingImpl;
import unnamed.MCsLayoutMenuItemSearchBindingImpl;
import unnamed.CommonSearchLayout4BindingImpl;
import unnamed.PostCommonTitleUserBindingImpl;
import unnamed.EmptyBindingCommonLayoutBindingImpl;
import unnamed.CommonSearchLayout5BindingImpl;
import unnamed.MModelDialogHomeFilterNewBindingImpl;
import unnamed.LayerLayoutBindingImpl;
import unnamed.LayoutReadTaskAnimTipBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0. SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder treats only results above 0 as layouts of this module, so a constant of 0 could
   * never reach its case.
   */
  private static final int LAYOUT_ACTIVITYCOMMON = 1;

  /**
   * The values run from 1 to 32 in alphabetical order of the layout names. They only need to be
   * distinct and positive, because they are used just as switch labels and as values in the lookup
   * table.
   */
  private static final int LAYOUT_ACTIVITYPEOPLESHARE = 2;

  private static final int LAYOUT_COMMONDATABINDINGTITLEBAR = 3;

  private static final int LAYOUT_COMMONDRAGLAYOUT = 4;

  private static final int LAYOUT_COMMONITEMSEARCH = 5;

  /**
   * Local id 6 is common_item_search_layout and id 7 is common_item_search_layout_1. The constant
   * names drop the underscore, but the resource name and the tag string keep it.
   */
  private static final int LAYOUT_COMMONITEMSEARCHLAYOUT = 6;

  private static final int LAYOUT_COMMONITEMSEARCHLAYOUT1 = 7;

  /**
   * The search layouts carry the digits 2, 4 and 5 with no 3, yet their local ids 8, 9 and 10 are
   * consecutive, because the ids count entries rather than following the digit in the name.
   */
  private static final int LAYOUT_COMMONSEARCHLAYOUT2 = 8;

  private static final int LAYOUT_COMMONSEARCHLAYOUT4 = 9;

  private static final int LAYOUT_COMMONSEARCHLAYOUT5 = 10;

  private static final int LAYOUT_COMMONTIPLAYOUT = 11;

  private static final int LAYOUT_COMMONTITLEBAR = 12;

  private static final int LAYOUT_COMMONTITLEUSER = 13;

  private static final int LAYOUT_DATABINDINGFRAGMENTCOMMONLIST = 14;

  /**
   * Local id 15 belongs to dialog_emply. That spelling appears the same way in the R.layout field,
   * the tag string, the LayoutTagMap key and the binding class name, so renaming one means
   * renaming all of them.
   */
  private static final int LAYOUT_DIALOGEMPLY = 15;

  private static final int LAYOUT_DIALOGFLUTTERDIALOG = 16;

  private static final int LAYOUT_DIALOGPERMISSIONTOPINFO = 17;

  private static final int LAYOUT_EMPTYBINDINGCOMMONLAYOUT = 18;

  private static final int LAYOUT_GUIDEHOMECHANGE = 19;

  private static final int LAYOUT_ITEMDEVICESELECTOR = 20;

  private static final int LAYOUT_ITEMMODELSELECTOR = 21;

  private static final int LAYOUT_LAYERLAYOUT = 22;

  private static final int LAYOUT_LAYOUTREADTASKANIMTIP = 23;

  private static final int LAYOUT_LAYOUTVIPBENEFITTIP = 24;

  private static final int LAYOUT_MCSDIALOGPRINTTIMES = 25;

  private static final int LAYOUT_MCSLAYOUTMENUDEVICETYPE3 = 26;

  private static final int LAYOUT_MCSLAYOUTMENUITEMSEARCH = 27;

  private static final int LAYOUT_MDEVICESLAYOUTMENUITEMSEARCH = 28;

  private static final int LAYOUT_MGROUPITEMPOSTMODELLAYOUT2 = 29;

  private static final int LAYOUT_MMODELDIALOGHOMEFILTERNEW = 30;

  private static final int LAYOUT_POSTCOMMONTITLEUSER = 31;

  /**
   * Highest local id. A new layout takes 33, and every value must stay distinct, or two layouts
   * would share one switch case.
   */
  private static final int LAYOUT_POSTTITLEUSERRIGHT = 32;

  /**
   * Capacity 32 matches the 32 entries put below; adding a layout means a new constant, a new
   * entry here, a new case in getDataBinder() and a new tag in LayoutTagMap.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Key is the resource layout id, value the local id that the switch in getDataBinder() tests.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common, LAYOUT_ACTIVITYCOMMON);
    // Entries may be put in any order because SparseIntArray keeps its keys sorted itself. Putting
    // the same layout id twice would silently replace the earlier local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_people_share, LAYOUT_ACTIVITYPEOPLESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_databinding_title_bar, LAYOUT_COMMONDATABINDINGTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_drag_layout, LAYOUT_COMMONDRAGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_item_search, LAYOUT_COMMONITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_item_search_layout, LAYOUT_COMMONITEMSEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_item_search_layout_1, LAYOUT_COMMONITEMSEARCHLAYOUT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_search_layout2, LAYOUT_COMMONSEARCHLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_search_layout4, LAYOUT_COMMONSEARCHLAYOUT4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_search_layout5, LAYOUT_COMMONSEARCHLAYOUT5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tip_layout, LAYOUT_COMMONTIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_title_bar, LAYOUT_COMMONTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_title_user, LAYOUT_COMMONTITLEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.databinding_fragment_common_list, LAYOUT_DATABINDINGFRAGMENTCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_emply, LAYOUT_DIALOGEMPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_flutter_dialog, LAYOUT_DIALOGFLUTTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_top_info, LAYOUT_DIALOGPERMISSIONTOPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_binding_common_layout, LAYOUT_EMPTYBINDINGCOMMONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_home_change, LAYOUT_GUIDEHOMECHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device_selector, LAYOUT_ITEMDEVICESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_model_selector, LAYOUT_ITEMMODELSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layer_layout, LAYOUT_LAYERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_read_task_anim_tip, LAYOUT_LAYOUTREADTASKANIMTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vip_benefit_tip, LAYOUT_LAYOUTVIPBENEFITTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_print_times, LAYOUT_MCSDIALOGPRINTTIMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_menu_device_type3, LAYOUT_MCSLAYOUTMENUDEVICETYPE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_menu_item_search, LAYOUT_MCSLAYOUTMENUITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_layout_menu_item_search, LAYOUT_MDEVICESLAYOUTMENUITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_group_item_post_model_layout2, LAYOUT_MGROUPITEMPOSTMODELLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_model_dialog_home_filter_new, LAYOUT_MMODELDIALOGHOMEFILTERNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.post_common_title_user, LAYOUT_POSTCOMMONTITLEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.post_title_user_right, LAYOUT_POSTTITLEUSERRIGHT);
  }

  /**
   * For an unknown layout id the lookup yields 0 and the method returns null without reading the
   * view, so that path never throws. Example: a layoutId equal to R.layout.common_tip_layout
   * yields local id 11. A view tagged "layout/common_tip_layout_0" then gets a
   * CommonTipLayoutBindingImpl, while any other tag, such as "layout/common_tip_layout_1", reaches
   * the IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this table, so views of other
      // layouts need no tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag throws a plain RuntimeException, while a wrong tag throws
        // IllegalArgumentException. A caller that catches only IllegalArgumentException does not
        // catch the missing-tag case.
        throw new RuntimeException("view must have a tag");
      }
      // Every case ends in a return or a throw, and the table holds only values that have a case.
      // So control never leaves the switch without a result, and null comes only from the
      // unknown-layout path.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMON: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // different text, simply fails to match and leads to the throw below.
          if ("layout/activity_common_0".equals(tag)) {
            return new ActivityCommonBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString, so the message shows whatever object
          // was actually stored as the tag.
          throw new IllegalArgumentException("The tag for activity_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPEOPLESHARE: {
          if ("layout/activity_people_share_0".equals(tag)) {
            return new ActivityPeopleShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_people_share is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONDATABINDINGTITLEBAR: {
          if ("layout/common_databinding_title_bar_0".equals(tag)) {
            return new CommonDatabindingTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_databinding_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONDRAGLAYOUT: {
          if ("layout/common_drag_layout_0".equals(tag)) {
            return new CommonDragLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_drag_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONITEMSEARCH: {
          if ("layout/common_item_search_0".equals(tag)) {
            return new CommonItemSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONITEMSEARCHLAYOUT: {
          if ("layout/common_item_search_layout_0".equals(tag)) {
            return new CommonItemSearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_item_search_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONITEMSEARCHLAYOUT1: {
          // The expected tag is the layout name common_item_search_layout_1 followed by _0, so the
          // string ends in _1_0 and both digits must be present.
          if ("layout/common_item_search_layout_1_0".equals(tag)) {
            return new CommonItemSearchLayout1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_item_search_layout_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSEARCHLAYOUT2: {
          if ("layout/common_search_layout2_0".equals(tag)) {
            return new CommonSearchLayout2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_search_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSEARCHLAYOUT4: {
          if ("layout/common_search_layout4_0".equals(tag)) {
            return new CommonSearchLayout4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_search_layout4 is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSEARCHLAYOUT5: {
          if ("layout/common_search_layout5_0".equals(tag)) {
            return new CommonSearchLayout5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_search_layout5 is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTIPLAYOUT: {
          if ("layout/common_tip_layout_0".equals(tag)) {
            return new CommonTipLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTITLEBAR: {
          if ("layout/common_title_bar_0".equals(tag)) {
            return new CommonTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTITLEUSER: {
          if ("layout/common_title_user_0".equals(tag)) {
            return new CommonTitleUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_title_user is invalid. Received: " + tag);
        }
        case  LAYOUT_DATABINDINGFRAGMENTCOMMONLIST: {
          if ("layout/databinding_fragment_common_list_0".equals(tag)) {
            return new DatabindingFragmentCommonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for databinding_fragment_common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEMPLY: {
          // The comparison uses the same dialog_emply spelling as the layout. Changing the
          // spelling here alone would make every view of that layout fail the check.
          if ("layout/dialog_emply_0".equals(tag)) {
            return new DialogEmplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_emply is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFLUTTERDIALOG: {
          if ("layout/dialog_flutter_dialog_0".equals(tag)) {
            return new DialogFlutterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_flutter_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONTOPINFO: {
          if ("layout/dialog_permission_top_info_0".equals(tag)) {
            return new DialogPermissionTopInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_top_info is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYBINDINGCOMMONLAYOUT: {
          if ("layout/empty_binding_common_layout_0".equals(tag)) {
            return new EmptyBindingCommonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_binding_common_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDEHOMECHANGE: {
          if ("layout/guide_home_change_0".equals(tag)) {
            return new GuideHomeChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_home_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICESELECTOR: {
          if ("layout/item_device_selector_0".equals(tag)) {
            return new ItemDeviceSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMODELSELECTOR: {
          if ("layout/item_model_selector_0".equals(tag)) {
            return new ItemModelSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_model_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYERLAYOUT: {
          if ("layout/layer_layout_0".equals(tag)) {
            return new LayerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREADTASKANIMTIP: {
          if ("layout/layout_read_task_anim_tip_0".equals(tag)) {
            return new LayoutReadTaskAnimTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_read_task_anim_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIPBENEFITTIP: {
          if ("layout/layout_vip_benefit_tip_0".equals(tag)) {
            return new LayoutVipBenefitTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vip_benefit_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_MCSDIALOGPRINTTIMES: {
          if ("layout/m_cs_dialog_print_times_0".equals(tag)) {
            return new MCsDialogPrintTimesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_cs_dialog_print_times is invalid. Received: " + tag);
        }
        case  LAYOUT_MCSLAYOUTMENUDEVICETYPE3: {
          // The digit 3 is part of the layout name m_cs_layout_menu_device_type3, not a version
          // suffix, so the tag is that name plus _0.
          if ("layout/m_cs_layout_menu_device_type3_0".equals(tag)) {
            return new MCsLayoutMenuDeviceType3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_cs_layout_menu_device_type3 is invalid. Received: " + tag);
        }
        case  LAYOUT_MCSLAYOUTMENUITEMSEARCH: {
          if ("layout/m_cs_layout_menu_item_search_0".equals(tag)) {
            return new MCsLayoutMenuItemSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_cs_layout_menu_item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_MDEVICESLAYOUTMENUITEMSEARCH: {
          if ("layout/m_devices_layout_menu_item_search_0".equals(tag)) {
            return new MDevicesLayoutMenuItemSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_devices_layout_menu_item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_MGROUPITEMPOSTMODELLAYOUT2: {
          if ("layout/m_group_item_post_model_layout2_0".equals(tag)) {
            return new MGroupItemPostModelLayout2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_group_item_post_model_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MMODELDIALOGHOMEFILTERNEW: {
          if ("layout/m_model_dialog_home_filter_new_0".equals(tag)) {
            return new MModelDialogHomeFilterNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_model_dialog_home_filter_new is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTCOMMONTITLEUSER: {
          if ("layout/post_common_title_user_0".equals(tag)) {
            return new PostCommonTitleUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_common_title_user is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTTITLEUSERRIGHT: {
          if ("layout/post_title_user_right_0".equals(tag)) {
            // Last case. A new layout needs a case block here with the same shape: match the exact
            // tag, return a new binding, otherwise throw with the received tag.
            return new PostTitleUserRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_title_user_right is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not in the table. It returns null instead of throwing,
    // so an unknown layout is not an error in this method.
    return null;
  }

  /**
   * Returns null for a null or empty array. Otherwise, for a layout in the table, it requires a
   * tag on the first view and throws if there is none. No case constructs a binding from several
   * views, so for all 32 layouts the result is null once views[0] has a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only element 0 is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * A null tag and an unknown tag both give 0, the same value SparseIntArray reports for a missing
   * key. Example: "layout/layer_layout_0" gives R.layout.layer_layout, while "layer_layout"
   * without the prefix and suffix gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map returns a nullable Integer, and the ternary unboxes it only when it is not null,
    // which avoids a NullPointerException on unknown tags.
    Integer tmpVal = LayoutTagMap.tags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Each call builds a new list with new instances of the five mappers. The list capacity of 5
   * equals the number of mappers added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The first dependency comes from the androidx data binding library itself; the other four
    // belong to this app's own modules.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    return result;
  }

  /**
   * Tag-to-layout map used by getLayoutId().
   */
  public static class LayoutTagMap {
    /**
     * Keys are full tag strings including the layout/ prefix and the _0 suffix. Values are
     * R.layout ids, the same ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> tags = new HashMap<String, Integer>(32);

    static {
      // Each key must be the same string that getDataBinder() compares against for that layout, or getLayoutId() and getDataBinder()
      // will disagree about which layout a view belongs to.
      tags.put("layout/activity_common_0", R.layout.activity_common);
      // Each entry pairs one tag with one layout id. A repeated tag key would make put overwrite
      // the earlier layout id.
      tags.put("layout/activity_people_share_0", R.layout.activity_people_share);
      tags.put("layout/common_databinding_title_bar_0", R.layout.common_databinding_title_bar);
      tags.put("layout/common_drag_layout_0", R.layout.common_drag_layout);
      tags.put("layout/common_item_search_0", R.layout.common_item_search);
      tags.put("layout/common_item_search_layout_0", R.layout.common_item_search_layout);
      tags.put("layout/common_item_search_layout_1_0", R.layout.common_item_search_layout_1);
      tags.put("layout/common_search_layout2_0", R.layout.common_search_layout2);
      tags.put("layout/common_search_layout4_0", R.layout.common_search_layout4);
      tags.put("layout/common_search_layout5_0", R.layout.common_search_layout5);
      tags.put("layout/common_tip_layout_0", R.layout.common_tip_layout);
      tags.put("layout/common_title_bar_0", R.layout.common_title_bar);
      tags.put("layout/common_title_user_0", R.layout.common_title_user);
      tags.put("layout/databinding_fragment_common_list_0", R.layout.databinding_fragment_common_list);
      tags.put("layout/dialog_emply_0", R.layout.dialog_emply);
      tags.put("layout/dialog_flutter_dialog_0", R.layout.dialog_flutter_dialog);
      tags.put("layout/dialog_permission_top_info_0", R.layout.dialog_permission_top_info);
      tags.put("layout/empty_binding_common_layout_0", R.layout.empty_binding_common_layout);
      tags.put("layout/guide_home_change_0", R.layout.guide_home_change);
      tags.put("layout/item_device_selector_0", R.layout.item_device_selector);
      tags.put("layout/item_model_selector_0", R.layout.item_model_selector);
      tags.put("layout/layer_layout_0", R.layout.layer_layout);
      tags.put("layout/layout_read_task_anim_tip_0", R.layout.layout_read_task_anim_tip);
      tags.put("layout/layout_vip_benefit_tip_0", R.layout.layout_vip_benefit_tip);
      tags.put("layout/m_cs_dialog_print_times_0", R.layout.m_cs_dialog_print_times);
      tags.put("layout/m_cs_layout_menu_device_type3_0", R.layout.m_cs_layout_menu_device_type3);
      tags.put("layout/m_cs_layout_menu_item_search_0", R.layout.m_cs_layout_menu_item_search);
      tags.put("layout/m_devices_layout_menu_item_search_0", R.layout.m_devices_layout_menu_item_search);
      tags.put("layout/m_group_item_post_model_layout2_0", R.layout.m_group_item_post_model_layout2);
      tags.put("layout/m_model_dialog_home_filter_new_0", R.layout.m_model_dialog_home_filter_new);
      tags.put("layout/post_common_title_user_0", R.layout.post_common_title_user);
      // With this line the map holds 32 entries, one for each case in getDataBinder. So every tag
      // that getDataBinder accepts also resolves through getLayoutId.
      tags.put("layout/post_title_user_right_0", R.layout.post_title_user_right);
    }
  }

  /**
   * Returns null for every id, so this mapper supplies no names for binding variable ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
