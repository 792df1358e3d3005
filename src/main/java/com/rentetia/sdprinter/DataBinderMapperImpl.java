/*
 * Maps this module's layout resource ids to the binding classes built for them, as a
 * DataBinderMapper subclass that the androidx data binding library queries. A static
 * SparseIntArray turns each R.layout id into a local number from 1 to 65. getDataBinder uses that
 * number to pick one of two switch methods, which check the root view's tag and then construct the
 * matching binding. getLayoutId goes the other way, from a tag string back to a layout id, through
 * a static HashMap in the nested class. collectDependencies returns the mappers of other modules,
 * and all lookup tables are filled in static initializers.
 */
package com.rentetia.sdprinter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityAppLog1Binding;
import unnamed.ActivityAppLog2Binding;
import unnamed.ActivityAppLog3Binding;
import unnamed.ActivityAppLog4Binding;
import unnamed.ActivityAppLogBinding;
import unnamed.ActivityHomeHeadItemBinding;
import unnamed.ActivityHomeToolsAllItemBinding;
import unnamed.ActivityHomeToolsBinding;
import unnamed.ActivityHomeToolsItemBinding;
import unnamed.ActivityIzoneBinding;
import unnamed.ActivityMainHomeBinding;
import unnamed.ActivityMainPageSettingBinding;
import unnamed.ActivityMineAllModelBinding;
import unnamed.ActivityMineCollectBinding;
import unnamed.ActivityMineDownDetailBinding;
import unnamed.ActivityModelTagDialogItemBinding;
import unnamed.ActivityModelTagItemBinding;
import unnamed.ActivityMyOrderBinding;
import unnamed.ActivityPrintMainHomeBinding;
import unnamed.ActivityProtocolBinding;
import unnamed.ActivitySearchBinding;
import unnamed.ActivitySearchModelBinding;
import unnamed.ActivitySettingBinding;
import unnamed.ActivityTagCreateBinding;
import unnamed.DialogMainPageSettingBinding;
import unnamed.DialogNewCouponBinding;
import unnamed.DialogTagAddBinding;
import unnamed.FragmentHomeMineBinding;
import unnamed.FragmentHomeMineTitleBar2Binding;
import unnamed.FragmentIzoneProfileBinding;
import unnamed.FragmentPrintListBinding;
import unnamed.FragmentScrollFlutterBinding;
import unnamed.ItemHeaderSearchModelBinding;
import unnamed.ItemMineCenter2Binding;
import unnamed.ItemMineCenterBannerBinding;
import unnamed.ItemMineCenterBinding;
import unnamed.ItemMineCenterPay2Binding;
import unnamed.ItemMineItemBinding;
import unnamed.ItemMineLoginViewBinding;
import unnamed.ItemMineVipCardV2Binding;
import unnamed.ItemPrintHomeContentBinding;
import unnamed.IzoneTitleUserLeftBinding;
import unnamed.IzoneTitleUserRightBinding;
import unnamed.LayoutIzoneFollowAndLetterBinding;
import unnamed.LayoutIzoneModelHeaderBinding;
import unnamed.LayoutIzoneNumBinding;
import unnamed.LayoutIzoneNumZhBinding;
import unnamed.LayoutModelDescBinding;
import unnamed.LayoutPrintServerHeader2Binding;
import unnamed.LayoutPrintServerHeaderShopBinding;
import unnamed.LayoutPromotionRegistrationBinding;
import unnamed.LayoutSettingItemRightBinding;
import unnamed.LayoutTitleBarWithUserBinding;
import unnamed.MSearchFragmentKeywordBinding;
import unnamed.MSearchResultMainFragmentBinding;
import unnamed.PopupLayoutAiTipBinding;
import unnamed.SearchTabPopupLayoutBinding;
import unnamed.StoolsDialogPosterShareLayoutBinding;
import unnamed.ViewFindModelBinding;
import unnamed.ViewFirstShowBinding;
import unnamed.ViewGiftBinding;
import unnamed.TitleBarLayoutBinding;
import unnamed.TopicInfoBindingImpl;
import unnamed.ActiveInfoBinding;
import unnamed.ToolItemBinding;
import unnamed.ItemSToolsBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Declares no instance fields, so every instance answers each call the same way, from the same
 * static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for a key it
   * lacks, and getDataBinder reads 0 as "not a layout of this module". A constant of 0 could never
   * be told apart from a missing entry.
   */
  private static final int LAYOUT_ACTIVITYAPPLOG = 1;

  private static final int LAYOUT_ACTIVITYAPPLOG1 = 2;

  private static final int LAYOUT_ACTIVITYAPPLOG2 = 3;

  private static final int LAYOUT_ACTIVITYAPPLOG3 = 4;

  private static final int LAYOUT_ACTIVITYAPPLOG4 = 5;

  private static final int LAYOUT_ACTIVITYHOMEHEADITEM = 6;

  private static final int LAYOUT_ACTIVITYHOMETOOLS = 7;

  private static final int LAYOUT_ACTIVITYHOMETOOLSALLITEM = 8;

  private static final int LAYOUT_ACTIVITYHOMETOOLSITEM = 9;

  private static final int LAYOUT_ACTIVITYIZONE = 10;

  private static final int LAYOUT_ACTIVITYMAINHOME = 11;

  private static final int LAYOUT_ACTIVITYMAINPAGESETTING = 12;

  private static final int LAYOUT_ACTIVITYMINEALLMODEL = 13;

  private static final int LAYOUT_ACTIVITYMINECOLLECT = 14;

  private static final int LAYOUT_ACTIVITYMINEDOWNDETAIL = 15;

  private static final int LAYOUT_ACTIVITYMODELTAGDIALOGITEM = 16;

  private static final int LAYOUT_ACTIVITYMODELTAGITEM = 17;

  private static final int LAYOUT_ACTIVITYMYORDER = 18;

  private static final int LAYOUT_ACTIVITYPRINTMAINHOME = 19;

  private static final int LAYOUT_ACTIVITYPROTOCOL = 20;

  private static final int LAYOUT_ACTIVITYSEARCH = 21;

  private static final int LAYOUT_ACTIVITYSEARCHMODEL = 22;

  private static final int LAYOUT_ACTIVITYSETTING = 23;

  private static final int LAYOUT_ACTIVITYTAGCREATE = 24;

  private static final int LAYOUT_DIALOGMAINPAGESETTING = 25;

  private static final int LAYOUT_DIALOGNEWCOUPON = 26;

  private static final int LAYOUT_DIALOGTAGADD = 27;

  private static final int LAYOUT_FRAGMENTHOMEMINE2 = 28;

  private static final int LAYOUT_FRAGMENTHOMEMINETITLEBAR2 = 29;

  private static final int LAYOUT_FRAGMENTIZONEPROFILE = 30;

  private static final int LAYOUT_FRAGMENTPRINTLIST = 31;

  private static final int LAYOUT_FRAGMENTSCROLLFLUTTER = 32;

  private static final int LAYOUT_ITEMHEADERSEARCHMODEL = 33;

  private static final int LAYOUT_ITEMMINECENTER = 34;

  private static final int LAYOUT_ITEMMINECENTER2 = 35;

  private static final int LAYOUT_ITEMMINECENTERBANNER = 36;

  private static final int LAYOUT_ITEMMINECENTERPAY2 = 37;

  private static final int LAYOUT_ITEMMINEITEM = 38;

  private static final int LAYOUT_ITEMMINELOGINVIEW = 39;

  private static final int LAYOUT_ITEMMINEVIPCARDV2 = 40;

  private static final int LAYOUT_ITEMPRINTHOMECONTENT = 41;

  private static final int LAYOUT_IZONETITLEUSERLEFT = 42;

  private static final int LAYOUT_IZONETITLEUSERRIGHT = 43;

  private static final int LAYOUT_LAYOUTIZONEFOLLOWANDLETTER = 44;

  private static final int LAYOUT_LAYOUTIZONEMODELHEADER = 45;

  /**
   * One number covers both the default and the zh variant of layout_izone_num. Both resource
   * directories share a single R.layout id, so the variant is only told apart later, by the tag on
   * the root view.
   */
  private static final int LAYOUT_LAYOUTIZONENUM = 46;

  private static final int LAYOUT_LAYOUTMODELDESC = 47;

  private static final int LAYOUT_LAYOUTPRINTSERVERHEADER2 = 48;

  private static final int LAYOUT_LAYOUTPRINTSERVERHEADERSHOP = 49;

  /**
   * 50 is the last number handled by createBindingFirstGroup. (50 - 1) / 50 is 0, while the next
   * number, 51, gives 50 / 50 = 1 and goes to the second group.
   */
  private static final int LAYOUT_LAYOUTPROMOTIONREGISTRATION = 50;

  /**
   * This is the first number of the second group. Numbers 51 to 65 are dispatched to
   * createBindingSecondGroup, which is where their cases must live.
   */
  private static final int LAYOUT_LAYOUTSETTINGITEMRIGHT = 51;

  private static final int LAYOUT_LAYOUTTITLEBARWITHUSER = 52;

  private static final int LAYOUT_MSEARCHFRAGMENTKEYWORD = 53;

  private static final int LAYOUT_MSEARCHRESULTMAINFRAGMENT = 54;

  private static final int LAYOUT_POPUPLAYOUTAITIP = 55;

  private static final int LAYOUT_SEARCHTABPOPUPLAYOUT = 56;

  private static final int LAYOUT_STOOLSDIALOGPOSTERSHARELAYOUT = 57;

  private static final int LAYOUT_VIEWFINDMODEL = 58;

  private static final int LAYOUT_VIEWFIRSTSHOW = 59;

  private static final int LAYOUT_VIEWGIFT = 60;

  /**
   * Numbers 61 to 65 follow view_gift instead of sitting among the names in alphabetical order.
   * Only the number matters for dispatch, and 61 to 65 all fall in the second group.
   */
  private static final int LAYOUT_ACTIVITYLOG = 61;

  private static final int LAYOUT_ITEMSEARCHTOPIC = 62;

  private static final int LAYOUT_ITEMSEARCHACTIVE = 63;

  private static final int LAYOUT_TOOLITEM = 64;

  /**
   * 65 is the highest local number. A new layout needs a constant, a put in the static block, a
   * case in the group method its number falls into, and a tag key in InnerLayoutIdLookup. A number
   * above 100 would give group 2, which getDataBinder has no case for, so it would return null.
   */
  private static final int LAYOUT_ITEMSTOOLS = 65;

  /**
   * The keys are R.layout resource ids and the values are the local numbers. The 60 is only an
   * initial capacity, and SparseIntArray grows as the 65 entries below are put.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(60);

  static {
    // Runs once, when the class is initialized, so the table is complete before getDataBinder can
    // read it. Each put pairs a layout resource with the constant of the same name. A layout
    // without an entry here is never bound by this mapper, even if a case for its number exists
    // below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_app_log, LAYOUT_ACTIVITYAPPLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_app_log_1, LAYOUT_ACTIVITYAPPLOG1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_app_log_2, LAYOUT_ACTIVITYAPPLOG2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_app_log_3, LAYOUT_ACTIVITYAPPLOG3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_app_log_4, LAYOUT_ACTIVITYAPPLOG4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_home_head_item, LAYOUT_ACTIVITYHOMEHEADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_home_tools, LAYOUT_ACTIVITYHOMETOOLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_home_tools_all_item, LAYOUT_ACTIVITYHOMETOOLSALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_home_tools_item, LAYOUT_ACTIVITYHOMETOOLSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_izone, LAYOUT_ACTIVITYIZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_main_home, LAYOUT_ACTIVITYMAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_main_page_setting, LAYOUT_ACTIVITYMAINPAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_mine_all_model, LAYOUT_ACTIVITYMINEALLMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_mine_collect, LAYOUT_ACTIVITYMINECOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_mine_down_detail, LAYOUT_ACTIVITYMINEDOWNDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_model_tag_dialog_item, LAYOUT_ACTIVITYMODELTAGDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_model_tag_item, LAYOUT_ACTIVITYMODELTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_my_order, LAYOUT_ACTIVITYMYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_print_main_home, LAYOUT_ACTIVITYPRINTMAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_protocol, LAYOUT_ACTIVITYPROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_search_model, LAYOUT_ACTIVITYSEARCHMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_tag_create, LAYOUT_ACTIVITYTAGCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.dialog_main_page_setting, LAYOUT_DIALOGMAINPAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.dialog_new_coupon, LAYOUT_DIALOGNEWCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.dialog_tag_add, LAYOUT_DIALOGTAGADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.fragment_home_mine2, LAYOUT_FRAGMENTHOMEMINE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.fragment_home_mine_title_bar2, LAYOUT_FRAGMENTHOMEMINETITLEBAR2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.fragment_izone_profile, LAYOUT_FRAGMENTIZONEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.fragment_print_list, LAYOUT_FRAGMENTPRINTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.fragment_scroll_flutter, LAYOUT_FRAGMENTSCROLLFLUTTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_header_search_model, LAYOUT_ITEMHEADERSEARCHMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_center, LAYOUT_ITEMMINECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_center2, LAYOUT_ITEMMINECENTER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_center_banner, LAYOUT_ITEMMINECENTERBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_center_pay2, LAYOUT_ITEMMINECENTERPAY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_item, LAYOUT_ITEMMINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_login_view, LAYOUT_ITEMMINELOGINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_mine_vip_card_v2, LAYOUT_ITEMMINEVIPCARDV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_print_home_content, LAYOUT_ITEMPRINTHOMECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.izone_title_user_left, LAYOUT_IZONETITLEUSERLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.izone_title_user_right, LAYOUT_IZONETITLEUSERRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_izone_follow_and_letter, LAYOUT_LAYOUTIZONEFOLLOWANDLETTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_izone_model_header, LAYOUT_LAYOUTIZONEMODELHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_izone_num, LAYOUT_LAYOUTIZONENUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_model_desc, LAYOUT_LAYOUTMODELDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_print_server_header2, LAYOUT_LAYOUTPRINTSERVERHEADER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_print_server_header_shop, LAYOUT_LAYOUTPRINTSERVERHEADERSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_promotion_registration, LAYOUT_LAYOUTPROMOTIONREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_setting_item_right, LAYOUT_LAYOUTSETTINGITEMRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.layout_title_bar_with_user, LAYOUT_LAYOUTTITLEBARWITHUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.m_search_fragment_keyword, LAYOUT_MSEARCHFRAGMENTKEYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.m_search_result_main_fragment, LAYOUT_MSEARCHRESULTMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.popup_layout_ai_tip, LAYOUT_POPUPLAYOUTAITIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.search_tab_popup_layout, LAYOUT_SEARCHTABPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.stools_dialog_poster_share_layout, LAYOUT_STOOLSDIALOGPOSTERSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.view_find_model, LAYOUT_VIEWFINDMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.view_first_show, LAYOUT_VIEWFIRSTSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.view_gift, LAYOUT_VIEWGIFT);
    // This entry and the four after it take numbers 61 to 65. Listing them last changes nothing,
    // because a SparseIntArray is keyed by value, not by insertion order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.activity_log, LAYOUT_ACTIVITYLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_search_topic, LAYOUT_ITEMSEARCHTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_search_active, LAYOUT_ITEMSEARCHACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.tool_item, LAYOUT_TOOLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.sdprinter.R.layout.item_s_tools, LAYOUT_ITEMSTOOLS);
  }

  /**
   * Handles local numbers 1 to 50. Each case checks that the root view's tag equals the single tag
   * string for that layout, then constructs its binding from the component and the view. The
   * string constant is the receiver of equals, so a null tag gives false and reaches the exception
   * rather than a NullPointerException. A number with no case returns null.
   */
  private final ViewDataBinding createBindingFirstGroup(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case LAYOUT_ACTIVITYAPPLOG: {
        if (!"layout/activity_app_log_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_app_log is invalid. Received: " + tag);
        }
        // A view whose tag belongs to another layout never reaches this constructor, because the
        // check above throws first.
        return new ActivityAppLogBinding(component, view);
      }
      case LAYOUT_ACTIVITYAPPLOG1: {
        // The tag must match character for character. A view from activity_app_log carries
        // "layout/activity_app_log_0", which fails here even though the name differs only by the
        // suffix.
        if (!"layout/activity_app_log_1_0".equals(tag)) {
          // The message names the expected layout and the tag actually found. For example, a view
          // tagged "layout/activity_setting_0" passed with this layout's id reports that string.
          throw new IllegalArgumentException("The tag for activity_app_log_1 is invalid. Received: " + tag);
        }
        return new ActivityAppLog1Binding(component, view);
      }
      case LAYOUT_ACTIVITYAPPLOG2: {
        if (!"layout/activity_app_log_2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_app_log_2 is invalid. Received: " + tag);
        }
        return new ActivityAppLog2Binding(component, view);
      }
      case LAYOUT_ACTIVITYAPPLOG3: {
        if (!"layout/activity_app_log_3_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_app_log_3 is invalid. Received: " + tag);
        }
        return new ActivityAppLog3Binding(component, view);
      }
      case LAYOUT_ACTIVITYAPPLOG4: {
        if (!"layout/activity_app_log_4_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_app_log_4 is invalid. Received: " + tag);
        }
        return new ActivityAppLog4Binding(component, view);
      }
      case LAYOUT_ACTIVITYHOMEHEADITEM: {
        if (!"layout/activity_home_head_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_home_head_item is invalid. Received: " + tag);
        }
        return new ActivityHomeHeadItemBinding(component, view);
      }
      case LAYOUT_ACTIVITYHOMETOOLS: {
        if (!"layout/activity_home_tools_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_home_tools is invalid. Received: " + tag);
        }
        return new ActivityHomeToolsBinding(component, view);
      }
      case LAYOUT_ACTIVITYHOMETOOLSALLITEM: {
        if (!"layout/activity_home_tools_all_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_home_tools_all_item is invalid. Received: " + tag);
        }
        return new ActivityHomeToolsAllItemBinding(component, view);
      }
      case LAYOUT_ACTIVITYHOMETOOLSITEM: {
        if (!"layout/activity_home_tools_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_home_tools_item is invalid. Received: " + tag);
        }
        return new ActivityHomeToolsItemBinding(component, view);
      }
      case LAYOUT_ACTIVITYIZONE: {
        if (!"layout/activity_izone_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_izone is invalid. Received: " + tag);
        }
        return new ActivityIzoneBinding(component, view);
      }
      case LAYOUT_ACTIVITYMAINHOME: {
        if (!"layout/activity_main_home_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_main_home is invalid. Received: " + tag);
        }
        return new ActivityMainHomeBinding(component, view);
      }
      case LAYOUT_ACTIVITYMAINPAGESETTING: {
        if (!"layout/activity_main_page_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_main_page_setting is invalid. Received: " + tag);
        }
        return new ActivityMainPageSettingBinding(component, view);
      }
      case LAYOUT_ACTIVITYMINEALLMODEL: {
        if (!"layout/activity_mine_all_model_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mine_all_model is invalid. Received: " + tag);
        }
        return new ActivityMineAllModelBinding(component, view);
      }
      case LAYOUT_ACTIVITYMINECOLLECT: {
        if (!"layout/activity_mine_collect_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mine_collect is invalid. Received: " + tag);
        }
        return new ActivityMineCollectBinding(component, view);
      }
      case LAYOUT_ACTIVITYMINEDOWNDETAIL: {
        if (!"layout/activity_mine_down_detail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_mine_down_detail is invalid. Received: " + tag);
        }
        return new ActivityMineDownDetailBinding(component, view);
      }
      case LAYOUT_ACTIVITYMODELTAGDIALOGITEM: {
        if (!"layout/activity_model_tag_dialog_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_model_tag_dialog_item is invalid. Received: " + tag);
        }
        return new ActivityModelTagDialogItemBinding(component, view);
      }
      case LAYOUT_ACTIVITYMODELTAGITEM: {
        if (!"layout/activity_model_tag_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_model_tag_item is invalid. Received: " + tag);
        }
        return new ActivityModelTagItemBinding(component, view);
      }
      case LAYOUT_ACTIVITYMYORDER: {
        if (!"layout/activity_my_order_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_my_order is invalid. Received: " + tag);
        }
        return new ActivityMyOrderBinding(component, view);
      }
      case LAYOUT_ACTIVITYPRINTMAINHOME: {
        if (!"layout/activity_print_main_home_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_print_main_home is invalid. Received: " + tag);
        }
        return new ActivityPrintMainHomeBinding(component, view);
      }
      case LAYOUT_ACTIVITYPROTOCOL: {
        if (!"layout/activity_protocol_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_protocol is invalid. Received: " + tag);
        }
        return new ActivityProtocolBinding(component, view);
      }
      case LAYOUT_ACTIVITYSEARCH: {
        if (!"layout/activity_search_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        return new ActivitySearchBinding(component, view);
      }
      case LAYOUT_ACTIVITYSEARCHMODEL: {
        if (!"layout/activity_search_model_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_search_model is invalid. Received: " + tag);
        }
        return new ActivitySearchModelBinding(component, view);
      }
      case LAYOUT_ACTIVITYSETTING: {
        if (!"layout/activity_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        return new ActivitySettingBinding(component, view);
      }
      case LAYOUT_ACTIVITYTAGCREATE: {
        if (!"layout/activity_tag_create_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_tag_create is invalid. Received: " + tag);
        }
        return new ActivityTagCreateBinding(component, view);
      }
      case LAYOUT_DIALOGMAINPAGESETTING: {
        if (!"layout/dialog_main_page_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_main_page_setting is invalid. Received: " + tag);
        }
        return new DialogMainPageSettingBinding(component, view);
      }
      case LAYOUT_DIALOGNEWCOUPON: {
        if (!"layout/dialog_new_coupon_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_new_coupon is invalid. Received: " + tag);
        }
        return new DialogNewCouponBinding(component, view);
      }
      case LAYOUT_DIALOGTAGADD: {
        if (!"layout/dialog_tag_add_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_tag_add is invalid. Received: " + tag);
        }
        return new DialogTagAddBinding(component, view);
      }
      case LAYOUT_FRAGMENTHOMEMINE2: {
        if (!"layout/fragment_home_mine2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_home_mine2 is invalid. Received: " + tag);
        }
        return new FragmentHomeMineBinding(component, view);
      }
      case LAYOUT_FRAGMENTHOMEMINETITLEBAR2: {
        if (!"layout/fragment_home_mine_title_bar2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_home_mine_title_bar2 is invalid. Received: " + tag);
        }
        return new FragmentHomeMineTitleBar2Binding(component, view);
      }
      case LAYOUT_FRAGMENTIZONEPROFILE: {
        if (!"layout/fragment_izone_profile_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_izone_profile is invalid. Received: " + tag);
        }
        return new FragmentIzoneProfileBinding(component, view);
      }
      case LAYOUT_FRAGMENTPRINTLIST: {
        if (!"layout/fragment_print_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_print_list is invalid. Received: " + tag);
        }
        return new FragmentPrintListBinding(component, view);
      }
      case LAYOUT_FRAGMENTSCROLLFLUTTER: {
        if (!"layout/fragment_scroll_flutter_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_scroll_flutter is invalid. Received: " + tag);
        }
        return new FragmentScrollFlutterBinding(component, view);
      }
      case LAYOUT_ITEMHEADERSEARCHMODEL: {
        if (!"layout/item_header_search_model_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_header_search_model is invalid. Received: " + tag);
        }
        return new ItemHeaderSearchModelBinding(component, view);
      }
      case LAYOUT_ITEMMINECENTER: {
        if (!"layout/item_mine_center_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_center is invalid. Received: " + tag);
        }
        return new ItemMineCenterBinding(component, view);
      }
      case LAYOUT_ITEMMINECENTER2: {
        if (!"layout/item_mine_center2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_center2 is invalid. Received: " + tag);
        }
        return new ItemMineCenter2Binding(component, view);
      }
      case LAYOUT_ITEMMINECENTERBANNER: {
        if (!"layout/item_mine_center_banner_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_center_banner is invalid. Received: " + tag);
        }
        return new ItemMineCenterBannerBinding(component, view);
      }
      case LAYOUT_ITEMMINECENTERPAY2: {
        if (!"layout/item_mine_center_pay2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_center_pay2 is invalid. Received: " + tag);
        }
        return new ItemMineCenterPay2Binding(component, view);
      }
      case LAYOUT_ITEMMINEITEM: {
        if (!"layout/item_mine_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_item is invalid. Received: " + tag);
        }
        return new ItemMineItemBinding(component, view);
      }
      case LAYOUT_ITEMMINELOGINVIEW: {
        if (!"layout/item_mine_login_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_login_view is invalid. Received: " + tag);
        }
        return new ItemMineLoginViewBinding(component, view);
      }
      case LAYOUT_ITEMMINEVIPCARDV2: {
        if (!"layout/item_mine_vip_card_v2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_mine_vip_card_v2 is invalid. Received: " + tag);
        }
        return new ItemMineVipCardV2Binding(component, view);
      }
      case LAYOUT_ITEMPRINTHOMECONTENT: {
        if (!"layout/item_print_home_content_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_print_home_content is invalid. Received: " + tag);
        }
        return new ItemPrintHomeContentBinding(component, view);
      }
      case LAYOUT_IZONETITLEUSERLEFT: {
        if (!"layout/izone_title_user_left_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for izone_title_user_left is invalid. Received: " + tag);
        }
        return new IzoneTitleUserLeftBinding(component, view);
      }
      case LAYOUT_IZONETITLEUSERRIGHT: {
        if (!"layout/izone_title_user_right_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for izone_title_user_right is invalid. Received: " + tag);
        }
        return new IzoneTitleUserRightBinding(component, view);
      }
      case LAYOUT_LAYOUTIZONEFOLLOWANDLETTER: {
        if (!"layout/layout_izone_follow_and_letter_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_izone_follow_and_letter is invalid. Received: " + tag);
        }
        return new LayoutIzoneFollowAndLetterBinding(component, view);
      }
      case LAYOUT_LAYOUTIZONEMODELHEADER: {
        if (!"layout/layout_izone_model_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_izone_model_header is invalid. Received: " + tag);
        }
        return new LayoutIzoneModelHeaderBinding(component, view);
      }
      case LAYOUT_LAYOUTIZONENUM: {
        // this layout has a default and a zh variant
        if ("layout/layout_izone_num_0".equals(tag)) {
          // Returns before the second check, so a view with the default tag never reaches the
          // exception. The tag alone decides which of the two binding classes is built for the
          // same local number.
          return new LayoutIzoneNumBinding(component, view);
        }
        // Reached only when the tag is not the default one. A null tag or any other string throws
        // here, and only "layout-zh/layout_izone_num_0" goes on to the zh binding.
        if (!"layout-zh/layout_izone_num_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_izone_num is invalid. Received: " + tag);
        }
        return new LayoutIzoneNumZhBinding(component, view);
      }
      case LAYOUT_LAYOUTMODELDESC: {
        if (!"layout/layout_model_desc_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_model_desc is invalid. Received: " + tag);
        }
        return new LayoutModelDescBinding(component, view);
      }
      case LAYOUT_LAYOUTPRINTSERVERHEADER2: {
        if (!"layout/layout_print_server_header2_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_print_server_header2 is invalid. Received: " + tag);
        }
        return new LayoutPrintServerHeader2Binding(component, view);
      }
      case LAYOUT_LAYOUTPRINTSERVERHEADERSHOP: {
        if (!"layout/layout_print_server_header_shop_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_print_server_header_shop is invalid. Received: " + tag);
        }
        return new LayoutPrintServerHeaderShopBinding(component, view);
      }
      case LAYOUT_LAYOUTPROMOTIONREGISTRATION: {
        if (!"layout/layout_promotion_registration_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_promotion_registration is invalid. Received: " + tag);
        }
        return new LayoutPromotionRegistrationBinding(component, view);
      }
      // Returns null for numbers this group has no case for. getDataBinder sends only numbers 1 to
      // 50 here, so this branch is reached only if the group arithmetic and the cases fall out of
      // step.
      default:
        return null;
    }
  }

  /**
   * Same pattern as createBindingFirstGroup, for local numbers 51 to 65: exact tag match, then
   * construction, and null for unknown numbers. Each tag string is built from the layout's
   * resource name. Renaming a layout therefore means changing the string here and its key in
   * InnerLayoutIdLookup together.
   */
  private final ViewDataBinding createBindingSecondGroup(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case LAYOUT_LAYOUTSETTINGITEMRIGHT: {
        if (!"layout/layout_setting_item_right_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_setting_item_right is invalid. Received: " + tag);
        }
        // This case handles number 51, the first of this group. Its tag has no variant, so any
        // other tag throws above.
        return new LayoutSettingItemRightBinding(component, view);
      }
      case LAYOUT_LAYOUTTITLEBARWITHUSER: {
        if (!"layout/layout_title_bar_with_user_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_title_bar_with_user is invalid. Received: " + tag);
        }
        return new LayoutTitleBarWithUserBinding(component, view);
      }
      case LAYOUT_MSEARCHFRAGMENTKEYWORD: {
        if (!"layout/m_search_fragment_keyword_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for m_search_fragment_keyword is invalid. Received: " + tag);
        }
        return new MSearchFragmentKeywordBinding(component, view);
      }
      case LAYOUT_MSEARCHRESULTMAINFRAGMENT: {
        if (!"layout/m_search_result_main_fragment_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for m_search_result_main_fragment is invalid. Received: " + tag);
        }
        return new MSearchResultMainFragmentBinding(component, view);
      }
      case LAYOUT_POPUPLAYOUTAITIP: {
        if (!"layout/popup_layout_ai_tip_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for popup_layout_ai_tip is invalid. Received: " + tag);
        }
        return new PopupLayoutAiTipBinding(component, view);
      }
      case LAYOUT_SEARCHTABPOPUPLAYOUT: {
        if (!"layout/search_tab_popup_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for search_tab_popup_layout is invalid. Received: " + tag);
        }
        return new SearchTabPopupLayoutBinding(component, view);
      }
      case LAYOUT_STOOLSDIALOGPOSTERSHARELAYOUT: {
        if (!"layout/stools_dialog_poster_share_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for stools_dialog_poster_share_layout is invalid. Received: " + tag);
        }
        return new StoolsDialogPosterShareLayoutBinding(component, view);
      }
      case LAYOUT_VIEWFINDMODEL: {
        if (!"layout/view_find_model_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_find_model is invalid. Received: " + tag);
        }
        return new ViewFindModelBinding(component, view);
      }
      case LAYOUT_VIEWFIRSTSHOW: {
        if (!"layout/view_first_show_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_first_show is invalid. Received: " + tag);
        }
        return new ViewFirstShowBinding(component, view);
      }
      case LAYOUT_VIEWGIFT: {
        if (!"layout/view_gift_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_gift is invalid. Received: " + tag);
        }
        return new ViewGiftBinding(component, view);
      }
      case LAYOUT_ACTIVITYLOG: {
        if (!"layout/activity_log_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + tag);
        }
        return new TitleBarLayoutBinding(component, view);
      }
      case LAYOUT_ITEMSEARCHTOPIC: {
        if (!"layout/item_search_topic_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_search_topic is invalid. Received: " + tag);
        }
        return new TopicInfoBindingImpl(component, view);
      }
      case LAYOUT_ITEMSEARCHACTIVE: {
        if (!"layout/item_search_active_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_search_active is invalid. Received: " + tag);
        }
        return new ActiveInfoBinding(component, view);
      }
      case LAYOUT_TOOLITEM: {
        if (!"layout/tool_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for tool_item is invalid. Received: " + tag);
        }
        return new ToolItemBinding(component, view);
      }
      case LAYOUT_ITEMSTOOLS: {
        if (!"layout/item_s_tools_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_s_tools is invalid. Received: " + tag);
        }
        // This case handles number 65, the last one. Its lookup entry and its tag key are the
        // final puts of the two static tables.
        return new ItemSToolsBinding(component, view);
      }
      // Also reached for any number from 1 to 50, since their cases are in the first group.
      default:
        return null;
    }
  }

  /**
   * Builds a new list of newly constructed mappers on each call, one per dependent module or
   * library. The data binding library merges these, so layouts from those modules resolve through
   * their own mappers instead of this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 26 equals the number of add calls below, so the list never resizes while it
    // is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(26);
    // The first entry is the mapper shipped with the androidx data binding adapters library. Each
    // following entry is a module's own DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.filepicker.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdb.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libthirty.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.m.group.DataBinderMapperImpl());
    result.add(new com.rentetia.m.h5.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.rentetia.moduleaide.DataBinderMapperImpl());
    result.add(new com.rentetia.modulebase.DataBinderMapperImpl());
    result.add(new com.rentetia.modulecloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.modulecomment.DataBinderMapperImpl());
    result.add(new com.rentetia.moduledevices.DataBinderMapperImpl());
    result.add(new com.rentetia.modulemodel.DataBinderMapperImpl());
    result.add(new com.rentetia.moduleuser.DataBinderMapperImpl());
    result.add(new com.rentetia.scan.DataBinderMapperImpl());
    result.add(new com.rentetia.sdprinter.imageprint.DataBinderMapperImpl());
    result.add(new com.rentetia.sdpriter.DataBinderMapperImpl());
    result.add(new com.rentetia.sdpriter.moon.DataBinderMapperImpl());
    result.add(new com.rentetia.sdpriter.parkingsign.DataBinderMapperImpl());
    result.add(new com.rentetia.weights.DataBinderMapperImpl());
    // The last entry comes from a package outside com.rentetia. Like the others, it is returned in the
    // order shown.
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    // The list is newly allocated on each call, so a caller that changes it affects no later call.
    return result;
  }

  /**
   * Despite its name, internalId is a layout resource id: it is used as a key into
   * INTERNAL_LAYOUT_ID_LOOKUP, whose keys are R.layout ids. Null tells the caller that this mapper
   * does not know the layout. A view without a tag, or with the wrong tag, throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int internalId) {
    // SparseIntArray.get gives 0 for an absent key, and no local constant is 0. So 0 here means
    // the id is not one of this module's layouts, and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. It is the string that the group methods compare against.
      final Object tag = view.getTag();
      if(tag == null) {
        // Throws RuntimeException, while the group methods throw IllegalArgumentException. A
        // missing tag and a wrong tag therefore surface as different exception types.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50 ids
      int groupId = (localizedLayoutId - 1) / 50;
      // There is no default case. Any group number other than 0 or 1 falls out of the switch and
      // returns null below, which can only happen for local numbers above 100.
      switch(groupId) {
        case  0: {
          // The local number, not the resource id, is passed on, because the group methods switch
          // on the constants 1 to 65.
          return createBindingFirstGroup(component, view, localizedLayoutId, tag);
        }
        case  1: {
          return createBindingSecondGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached both for ids that are not in the lookup and for group numbers without a case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int internalId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view tag back into its layout resource id. It returns 0 for a null tag and also
   * for a tag not present in the table, so both cases give the same result.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag absent from sKeys yields null, which becomes 0 on the next line. A present tag's
    // Integer value is unboxed to int.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps layout tags to layout resource ids.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The keys are full tag strings, including the directory prefix. So
     * "layout/layout_izone_num_0" and "layout-zh/layout_izone_num_0" are two keys with the same
     * value. There are 66 entries, one more than INTERNAL_LAYOUT_ID_LOOKUP, because of that pair,
     * and 61 is only the initial capacity.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(61);

    static {
      // Runs when InnerLayoutIdLookup is first accessed, which is the first getLayoutId call with
      // a non-null tag. That is not when the outer class loads, because a nested static class is
      // initialized on its own first use.
      sKeys.put("layout/activity_app_log_0", com.rentetia.sdprinter.R.layout.activity_app_log);
      sKeys.put("layout/activity_app_log_1_0", com.rentetia.sdprinter.R.layout.activity_app_log_1);
      sKeys.put("layout/activity_app_log_2_0", com.rentetia.sdprinter.R.layout.activity_app_log_2);
      sKeys.put("layout/activity_app_log_3_0", com.rentetia.sdprinter.R.layout.activity_app_log_3);
      sKeys.put("layout/activity_app_log_4_0", com.rentetia.sdprinter.R.layout.activity_app_log_4);
      sKeys.put("layout/activity_home_head_item_0", com.rentetia.sdprinter.R.layout.activity_home_head_item);
      sKeys.put("layout/activity_home_tools_0", com.rentetia.sdprinter.R.layout.activity_home_tools);
      sKeys.put("layout/activity_home_tools_all_item_0", com.rentetia.sdprinter.R.layout.activity_home_tools_all_item);
      sKeys.put("layout/activity_home_tools_item_0", com.rentetia.sdprinter.R.layout.activity_home_tools_item);
      sKeys.put("layout/activity_izone_0", com.rentetia.sdprinter.R.layout.activity_izone);
      sKeys.put("layout/activity_main_home_0", com.rentetia.sdprinter.R.layout.activity_main_home);
      sKeys.put("layout/activity_main_page_setting_0", com.rentetia.sdprinter.R.layout.activity_main_page_setting);
      sKeys.put("layout/activity_mine_all_model_0", com.rentetia.sdprinter.R.layout.activity_mine_all_model);
      sKeys.put("layout/activity_mine_collect_0", com.rentetia.sdprinter.R.layout.activity_mine_collect);
      sKeys.put("layout/activity_mine_down_detail_0", com.rentetia.sdprinter.R.layout.activity_mine_down_detail);
      sKeys.put("layout/activity_model_tag_dialog_item_0", com.rentetia.sdprinter.R.layout.activity_model_tag_dialog_item);
      sKeys.put("layout/activity_model_tag_item_0", com.rentetia.sdprinter.R.layout.activity_model_tag_item);
      sKeys.put("layout/activity_my_order_0", com.rentetia.sdprinter.R.layout.activity_my_order);
      sKeys.put("layout/activity_print_main_home_0", com.rentetia.sdprinter.R.layout.activity_print_main_home);
      sKeys.put("layout/activity_protocol_0", com.rentetia.sdprinter.R.layout.activity_protocol);
      sKeys.put("layout/activity_search_0", com.rentetia.sdprinter.R.layout.activity_search);
      sKeys.put("layout/activity_search_model_0", com.rentetia.sdprinter.R.layout.activity_search_model);
      sKeys.put("layout/activity_setting_0", com.rentetia.sdprinter.R.layout.activity_setting);
      sKeys.put("layout/activity_tag_create_0", com.rentetia.sdprinter.R.layout.activity_tag_create);
      sKeys.put("layout/dialog_main_page_setting_0", com.rentetia.sdprinter.R.layout.dialog_main_page_setting);
      sKeys.put("layout/dialog_new_coupon_0", com.rentetia.sdprinter.R.layout.dialog_new_coupon);
      sKeys.put("layout/dialog_tag_add_0", com.rentetia.sdprinter.R.layout.dialog_tag_add);
      sKeys.put("layout/fragment_home_mine2_0", com.rentetia.sdprinter.R.layout.fragment_home_mine2);
      sKeys.put("layout/fragment_home_mine_title_bar2_0", com.rentetia.sdprinter.R.layout.fragment_home_mine_title_bar2);
      sKeys.put("layout/fragment_izone_profile_0", com.rentetia.sdprinter.R.layout.fragment_izone_profile);
      sKeys.put("layout/fragment_print_list_0", com.rentetia.sdprinter.R.layout.fragment_print_list);
      sKeys.put("layout/fragment_scroll_flutter_0", com.rentetia.sdprinter.R.layout.fragment_scroll_flutter);
      sKeys.put("layout/item_header_search_model_0", com.rentetia.sdprinter.R.layout.item_header_search_model);
      sKeys.put("layout/item_mine_center_0", com.rentetia.sdprinter.R.layout.item_mine_center);
      sKeys.put("layout/item_mine_center2_0", com.rentetia.sdprinter.R.layout.item_mine_center2);
      sKeys.put("layout/item_mine_center_banner_0", com.rentetia.sdprinter.R.layout.item_mine_center_banner);
      sKeys.put("layout/item_mine_center_pay2_0", com.rentetia.sdprinter.R.layout.item_mine_center_pay2);
      sKeys.put("layout/item_mine_item_0", com.rentetia.sdprinter.R.layout.item_mine_item);
      sKeys.put("layout/item_mine_login_view_0", com.rentetia.sdprinter.R.layout.item_mine_login_view);
      sKeys.put("layout/item_mine_vip_card_v2_0", com.rentetia.sdprinter.R.layout.item_mine_vip_card_v2);
      sKeys.put("layout/item_print_home_content_0", com.rentetia.sdprinter.R.layout.item_print_home_content);
      sKeys.put("layout/izone_title_user_left_0", com.rentetia.sdprinter.R.layout.izone_title_user_left);
      sKeys.put("layout/izone_title_user_right_0", com.rentetia.sdprinter.R.layout.izone_title_user_right);
      sKeys.put("layout/layout_izone_follow_and_letter_0", com.rentetia.sdprinter.R.layout.layout_izone_follow_and_letter);
      sKeys.put("layout/layout_izone_model_header_0", com.rentetia.sdprinter.R.layout.layout_izone_model_header);
      sKeys.put("layout/layout_izone_num_0", com.rentetia.sdprinter.R.layout.layout_izone_num);
      // This is a second key for the same resource id. getDataBinder separates the two variants by
      // this prefix, while getLayoutId returns the same id for both.
      sKeys.put("layout-zh/layout_izone_num_0", com.rentetia.sdprinter.R.layout.layout_izone_num);
      sKeys.put("layout/layout_model_desc_0", com.rentetia.sdprinter.R.layout.layout_model_desc);
      sKeys.put("layout/layout_print_server_header2_0", com.rentetia.sdprinter.R.layout.layout_print_server_header2);
      sKeys.put("layout/layout_print_server_header_shop_0", com.rentetia.sdprinter.R.layout.layout_print_server_header_shop);
      sKeys.put("layout/layout_promotion_registration_0", com.rentetia.sdprinter.R.layout.layout_promotion_registration);
      sKeys.put("layout/layout_setting_item_right_0", com.rentetia.sdprinter.R.layout.layout_setting_item_right);
      sKeys.put("layout/layout_title_bar_with_user_0", com.rentetia.sdprinter.R.layout.layout_title_bar_with_user);
      sKeys.put("layout/m_search_fragment_keyword_0", com.rentetia.sdprinter.R.layout.m_search_fragment_keyword);
      sKeys.put("layout/m_search_result_main_fragment_0", com.rentetia.sdprinter.R.layout.m_search_result_main_fragment);
      sKeys.put("layout/popup_layout_ai_tip_0", com.rentetia.sdprinter.R.layout.popup_layout_ai_tip);
      sKeys.put("layout/search_tab_popup_layout_0", com.rentetia.sdprinter.R.layout.search_tab_popup_layout);
      sKeys.put("layout/stools_dialog_poster_share_layout_0", com.rentetia.sdprinter.R.layout.stools_dialog_poster_share_layout);
      sKeys.put("layout/view_find_model_0", com.rentetia.sdprinter.R.layout.view_find_model);
      sKeys.put("layout/view_first_show_0", com.rentetia.sdprinter.R.layout.view_first_show);
      sKeys.put("layout/view_gift_0", com.rentetia.sdprinter.R.layout.view_gift);
      sKeys.put("layout/activity_log_0", com.rentetia.sdprinter.R.layout.activity_log);
      sKeys.put("layout/item_search_topic_0", com.rentetia.sdprinter.R.layout.item_search_topic);
      sKeys.put("layout/item_search_active_0", com.rentetia.sdprinter.R.layout.item_search_active);
      sKeys.put("layout/tool_item_0", com.rentetia.sdprinter.R.layout.tool_item);
      // Each key here must equal the string checked in the matching case of the group methods.
      // Otherwise getLayoutId would accept a tag that getDataBinder then rejects, or reject one
      // that it accepts.
      sKeys.put("layout/item_s_tools_0", com.rentetia.sdprinter.R.layout.item_s_tools);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
