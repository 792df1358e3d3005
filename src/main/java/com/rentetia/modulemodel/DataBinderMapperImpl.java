/*
 * Maps the module's layout keys to the data-binding classes that wrap inflated views. The map
 * builds one binding object for each layout this module owns, and lists other modules' mappers for
 * layouts it does not own. A call to getDataBinder looks up the key in layoutIds to get a position
 * from 1 to 157. It then picks one of four factory methods by blocks of fifty positions. That
 * method checks the root view's tag string before it constructs the binding. getLayoutId does the
 * reverse: InnerLayoutIdLookup.sKeys turns a tag string back into a layout key. Both tables and
 * the four switch blocks share the same numbering, so all of them must change together.
 */
package com.rentetia.modulemodel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LayoutModelSourceBinding;
import unnamed.ShareGuide2Binding;
import unnamed.ActivityModelDraftListBinding;
import unnamed.AddGroupSubmitBinding;
import unnamed.DialogAdultTipBinding;
import unnamed.DialogItemDirectoryBinding;
import unnamed.FragmentCollectListBinding;
import unnamed.HeaderSaleBinding;
import unnamed.ItemDownGroupBinding;
import unnamed.ItemOrderDetailLayoutBinding;
import unnamed.ItemTopicBinding;
import unnamed.AddGroupShareBinding;
import unnamed.CategoryInfoBinding;
import unnamed.TabListActivityBinding;
import unnamed.ActivityModelPickBinding;
import unnamed.ChildListBinding;
import unnamed.DialogBoostingFailBinding;
import unnamed.DialogModelDirectoryBinding;
import unnamed.FragmentCouponChooseListBinding;
import unnamed.IncludeLayoutAddSubmitBinding;
import unnamed.ItemDownGroupZipBinding;
import unnamed.ItemOrderInfoBinding;
import unnamed.ModelCardItemBinding;
import unnamed.LayoutCouponInfoItem2Binding;
import unnamed.LayoutMuteWordBinding;
import unnamed.UploadLayoutThematicBinding;
import unnamed.ActivityModelUploadListBinding;
import unnamed.ChildOtherListBinding;
import unnamed.DialogBoostingSucBinding;
import unnamed.DialogPackageBinding;
import unnamed.FragmentCouponListBinding;
import unnamed.ModelIncludePriceBinding;
import unnamed.ModelDownloadItemBinding;
import unnamed.ModelItemOtherFileV3Binding;
import unnamed.IzoneHeadSearchBinding;
import unnamed.LayoutCouponSimpleItemBinding;
import unnamed.LayoutName3mfBinding;
import unnamed.ModelViewCutBinding;
import unnamed.ActivityOriginalChoosePicBinding;
import unnamed.ChildsTitleLayoutBinding;
import unnamed.DialogModelBinding;
import unnamed.DeviceSettingsBinding;
import unnamed.FragmentCouponListNewBinding;
import unnamed.IncludeShoppingAddTipsBinding;
import unnamed.DownloadItemBinding;
import unnamed.ItemPrintChooseModelBinding;
import unnamed.LayoutAddFolderBinding;
import unnamed.LayoutDetailTagItemBinding;
import unnamed.LayoutNameBinding;
import unnamed.ViewPrintServerMainVer2Binding;
import unnamed.ActivityAddModelListBinding;
import unnamed.ActivityPrintEditModelBinding;
import unnamed.GroupModelItemBinding;
import unnamed.DialogCollectFolderBinding;
import unnamed.DialogPrinterFilterBinding;
import unnamed.FragmentEditFileBinding;
import unnamed.InfoLayoutCopyrightBinding;
import unnamed.ItemIzoneModelSortBinding;
import unnamed.ItemPrintServerMainBinding;
import unnamed.LayoutAddPic3mfBinding;
import unnamed.LayoutFileCountHeaderBinding;
import unnamed.ModelEditBindingImpl;
import unnamed.ViewPrintServerMainVer3Binding;
import unnamed.ActivityAddV3Binding;
import unnamed.ActivityPromotionListBinding;
import unnamed.CombinationPreviewTipLayoutBinding;
import unnamed.DialogDescBinding;
import unnamed.DialogPrinterFilterHeaderBinding;
import unnamed.FragmentFilterBinding2;
import unnamed.ItemAddGroupUploadBinding;
import unnamed.ItemModelClassBinding;
import unnamed.ItemPrivateBinding;
import unnamed.LayoutAddPicBinding;
import unnamed.LayoutFileListBottomBinding;
import unnamed.LayoutPrivacyBinding;
import unnamed.ModelViewPushBinding;
import androidx.databinding.DataBinderMapper;
import unnamed.ActivityConfirmOrdersBinding;
import unnamed.ActivitySelfModelBinding;
import unnamed.CommendEditLayoutBinding;
import unnamed.FilterCategoryBinding;
import unnamed.FilterRangeBottomBinding;
import unnamed.FragmentFilterHeadBinding;
import unnamed.ItemAddGroupUploadChildBinding;
import unnamed.CategoryItemBinding;
import unnamed.ItemShoppingCartBinding;
import unnamed.LayoutAddPicHomeBinding;
import unnamed.LayoutMineAllTitleBinding;
import androidx.databinding.DataBindingComponent;
import unnamed.LayoutPurchasedTipBinding;
import unnamed.ModelViewRealBinding;
import unnamed.DevicesMenuBinding;
import unnamed.ShoppingCartBinding;
import unnamed.CollectActionBinding;
import unnamed.FilterDialogBindingImpl;
import unnamed.DialogSharePosterBinding;
import unnamed.FragmentPickChildModelBinding;
import unnamed.ItemAddModelFooterBinding;
import unnamed.ItemModelSortV2Binding;
import unnamed.ItemSinglePriceBinding;
import unnamed.LayoutAddSubmitBinding;
import unnamed.RatingCommentBinding;
import unnamed.LayoutModelCommentHeaderZhBinding;
import unnamed.RegistrationSourceBinding;
import unnamed.ModelDetailBinding;
import unnamed.ActivitySliceModelPickBinding;
import unnamed.ModelDetailBindingImpl;
import unnamed.DialogFilterWorkBinding;
import unnamed.DialogShoppingCartBinding;
import unnamed.FragmentRepWorkListBinding;
import unnamed.ItemAddModelTitleBinding;
import unnamed.FilterCategoryItemBinding;
import unnamed.ItemSinglePriceEditBinding;
import unnamed.CartPayBinding;
import unnamed.RatingBinding;
import unnamed.ModelStorageBinding;
import unnamed.LayoutModelCommentHeaderZhTwBinding;
import unnamed.LayoutTypeBinding;
import unnamed.ActivityDownloaddingListBinding;
import unnamed.ActivityThreeMfEditBinding;
import unnamed.CouponLayoutBinding;
import unnamed.DialogHomeAddBtnBinding;
import unnamed.DialogSourceBinding;
import unnamed.ItemBatchBinding;
import unnamed.ItemModelViewstyleBinding;
import unnamed.ItemSortPrinter2Binding;
import unnamed.LayoutAddV3TitleBinding;
import unnamed.LayoutModelDescBinding;
import unnamed.LayoutUploadModelBinding;
import unnamed.ActivityEditPriceBinding;
import unnamed.ActivityTopicPickFooterBinding;
import unnamed.DetailPriceLayoutBinding;
import unnamed.ModelFilterBinding;
import unnamed.DialogTextureHintBinding;
import unnamed.ModelPublishBinding;
import unnamed.ItemChildModelLayoutV3Binding;
import unnamed.ItemModelWorkBinding;
import unnamed.ItemSortPrinterBinding;
import unnamed.LayoutAdultContentBinding;
import unnamed.LayoutModelInfractionTipBinding;
import unnamed.LayoutV3AddEmptyBinding;
import unnamed.ActivityGroupFileStorageBinding;
import unnamed.ActivityTopicPickHeaderBinding;
import unnamed.FollowUserItemBinding;
import unnamed.DirectoryGroupBinding;
import unnamed.FragmentUploadFileBinding;
import unnamed.ItemDetailBannerBinding;
import unnamed.ItemModelWorkChildBinding;
import unnamed.ItemSourceFileBinding;
import unnamed.LayoutCollectTipBinding;
import unnamed.LayoutModelRemixesBinding;
import unnamed.ShareGuide1Binding;
import unnamed.ActivityMineAllModelBinding;
import unnamed.ActivityVipListBinding;
import unnamed.DialogAddCartMaxLimitBinding;
import unnamed.DialogHomeFilterPrinterBinding;
import unnamed.FragmentAddChildBinding;
import unnamed.PriceFilterBinding;
import unnamed.ItemDownBinding;
import unnamed.ModelListItemBinding2;
import unnamed.ModelCardBinding;
import unnamed.LayoutContent3mfBinding;

/**
 * Works as a two-step lookup: a layout key turns into a dense position, and the position plus the
 * view's tag picks a constructor. The class holds no instance state. Everything it reads lives in
 * two static tables that are filled once, when the class and its nested lookup class are first
 * initialised. Every instance therefore behaves the same, and the only shared data is those
 * tables, which nothing here writes to after they are built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout key to a position from 1 to 157, which the switch statements use as case
   * labels. The capacity of 157 matches the number of put calls below, so the array never grows
   * while it is filled. Position 0 is never stored. The lookups rely on that, because
   * SparseIntArray.get returns 0 for a key it does not hold, so 0 means "not a layout of this
   * module".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(157);

  static {
    // Positions are handed out one by one, in the alphabetical order of the layout names, starting
    // at 1. Each position here must equal the case label that builds the matching binding. It must
    // also fall in the right block of fifty, because getDataBinder picks the factory method by
    // dividing the position. If a layout is added in the middle, every later position shifts and
    // every later case label has to be renumbered to match.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_add_model_list, 1);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_add_v3, 2);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_confirm_orders, 3);
    // Position 4 is the first entry whose binding class name does not follow the layout name. Case
    // 4 of createFirstBinding builds DevicesMenuBinding for this layout. Anyone tracing a layout
    // should therefore follow the position into the switch, not search for a class named after the
    // layout.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_coupon_list, 4);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_detail, 5);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_downloadding_list, 6);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_edit_price, 7);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_group_file_storage, 8);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_mine_all_model, 9);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_model_draft_list, 10);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_model_pick, 11);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_model_upload_list, 12);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_original_choose_pic, 13);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_print_edit_model, 14);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_promotion_list, 15);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_self_model, 16);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_shopping_cart, 17);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_slice_model_pick, 18);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_three_mf_edit, 19);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_topic_pick_footer, 20);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_topic_pick_header, 21);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_activity_vip_list, 22);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_add_group_submit, 23);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_child_list, 24);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_child_other_list, 25);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_childs_title_layout, 26);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_childs_title_layout_v3, 27);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_combination_preview_tip_layout, 28);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_commend_edit_layout, 29);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_detail_bottom, 30);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_detail_content, 31);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_detail_coupon_layout, 32);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_detail_price_layout, 33);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_detail_title, 34);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_add_cart_max_limit, 35);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_adult_tip, 36);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_boosting_fail, 37);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_boosting_suc, 38);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_category_switch, 39);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_collect_folder, 40);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_desc, 41);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_filter, 42);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_filter_izone, 43);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_filter_work, 44);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_home_add_btn, 45);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_home_filter, 46);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_home_filter_printer, 47);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_item_directory, 48);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_model_directory, 49);
    // Position 50 is the last one served by createFirstBinding: (50 - 1) / 50 = 0.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_package, 50);
    // Position 51 starts the second block: (51 - 1) / 50 = 1, which selects createSecondBinding.
    // This is why case 51 is the first label in that method's switch.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_print_edit_model, 51);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_printer_filter, 52);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_printer_filter_header, 53);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_section_item_layout, 54);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_share_poster, 55);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_shopping_cart, 56);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_source, 57);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_dialog_texture_hint, 58);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_directory_group, 59);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_add_child, 60);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_collect_list, 61);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_coupon_choose_list, 62);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_coupon_list, 63);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_coupon_list_new, 64);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_edit_file, 65);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_filter, 66);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_filter_head, 67);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_pick_child_model, 68);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_rep_work_list, 69);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_storage_2, 70);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_upload_desc, 71);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_fragment_upload_file, 72);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_header_recommend, 73);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_header_sale, 74);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_include_layout_add_submit, 75);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_include_price, 76);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_include_shopping_add_tips, 77);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_info_layout_copyright, 78);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_add_group_upload, 79);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_add_group_upload_child, 80);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_add_model_footer, 81);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_add_model_title, 82);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_batch, 83);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_child_model_layout_v3, 84);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_detail_banner, 85);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_down, 86);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_down_group, 87);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_down_group_zip, 88);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_download_detail, 89);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_download_group_zip, 90);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_izone_model_sort, 91);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_class, 92);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_sort, 93);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_sort_v2, 94);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_status, 95);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_viewstyle, 96);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_work, 97);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_work_child, 98);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_model_work_rank, 99);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_order_detail_layout, 100);
    // Position 101 opens the third block, since (101 - 1) / 50 = 2 selects createThirdBinding.
    // Position 100, one entry above, is the last one the second block handles.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_order_info, 101);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_other_file_v3, 102);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_print_choose_model, 103);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_print_server_main, 104);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_private, 105);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_shopping_cart, 106);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_single_price, 107);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_single_price_edit, 108);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_sort_printer, 109);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_sort_printer2, 110);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_source_file, 111);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_state_uploading, 112);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_topic, 113);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_item_uploaded, 114);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_izone_head_search, 115);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_folder, 116);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_pic, 117);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_pic_3mf, 118);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_pic_home, 119);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_submit, 120);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_to_cart, 121);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_add_v3_title, 122);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_adult_content, 123);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_collect_tip, 124);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_content, 125);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_content_3mf, 126);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_coupon_info_item2, 127);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_coupon_simple_item, 128);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_detail_tag_item, 129);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_file_count_header, 130);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_file_list_bottom, 131);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_mine_all_title, 132);
    // This layout has one position, 133, even though it ships in four folders. The
    // folder-qualified tag tells the variants apart inside case 133 of createThirdBinding, so they
    // need no separate positions.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_model_comment_header, 133);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_model_desc, 134);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_model_infraction_tip, 135);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_model_remixes, 136);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_model_source, 137);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_model_type, 138);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_mute_word, 139);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_name, 140);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_name_3mf, 141);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_price, 142);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_privacy, 143);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_purchased_tip, 144);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_source, 145);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_type, 146);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_upload_model, 147);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_layout_v3_add_empty, 148);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_share_guide_1, 149);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_share_guide_2, 150);
    // Position 151 starts the fourth and last block: (151 - 1) / 50 = 3, which selects
    // createFourthBinding.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_tab_list_activity, 151);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_upload_layout_thematic, 152);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_view_cut, 153);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_view_print_server_main_ver_2, 154);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_view_print_server_main_ver_3, 155);
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_view_push, 156);
    // 157 is the highest position. (157 - 1) / 50 = 3, so positions 1 to 157 only ever produce the
    // quotients 0 to 3. Each of these has a case in getDataBinder. A 201st layout would give
    // quotient 4, which no case handles, so getDataBinder would return null for it.
    DataBinderMapperImpl.layoutIds.put(R.layout.m_model_view_real, 157);
  }

  /**
   * Builds the binding for positions 1 to 50. The caller passes the position as bindingId and the
   * root view's tag. Each case compares the tag with the single string its layout is known by. On
   * a match it constructs that layout's binding class from the component and view. On a mismatch
   * it throws IllegalArgumentException. A bindingId outside 1 to 50 matches no case and falls
   * through to return null.
   */
  private final ViewDataBinding createFirstBinding(final DataBindingComponent component, final View view,
      final int bindingId, final Object tag) {
    // The case labels are the dense positions from layoutIds, not R.layout keys. A raw key passed
    // here would almost never match and would end in the null return below.
    switch(bindingId) {
      // Each case follows the same shape: check one exact tag string, construct, or throw. The tag
      // is the folder name, a slash, the layout name and the suffix "_0".
      case 1: {
        // The literal sits on the left of equals. If the tag is a non-String object, equals
        // returns false instead of throwing, and the call ends in the IllegalArgumentException
        // below rather than a ClassCastException.
        if ("layout/m_model_activity_add_model_list_0".equals(tag)) {
          return new ActivityAddModelListBinding(component, view);
        }
        // Reached when the view's tag is not null but names a different layout, or comes from a
        // folder this case does not list. String concatenation writes the tag's toString() into
        // the message, so the actual value shows up in the crash report.
        throw new IllegalArgumentException("The tag for m_model_activity_add_model_list is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/m_model_activity_add_v3_0".equals(tag)) {
          return new ActivityAddV3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_add_v3 is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/m_model_activity_confirm_orders_0".equals(tag)) {
          return new ActivityConfirmOrdersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_confirm_orders is invalid. Received: " + tag);
      }
      // For position 4 the coupon_list layout produces a DevicesMenuBinding. Callers that cast the
      // result must cast to that class.
      case 4: {
        if ("layout/m_model_activity_coupon_list_0".equals(tag)) {
          return new DevicesMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_coupon_list is invalid. Received: " + tag);
      }
      // Position 5 builds ModelDetailBinding. Position 31, for the detail_content layout, builds a
      // separate class, ModelDetailBindingImpl, so the two must not be confused when casting.
      case 5: {
        if ("layout/m_model_activity_detail_0".equals(tag)) {
          return new ModelDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_detail is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/m_model_activity_downloadding_list_0".equals(tag)) {
          return new ActivityDownloaddingListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_downloadding_list is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/m_model_activity_edit_price_0".equals(tag)) {
          return new ActivityEditPriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_edit_price is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/m_model_activity_group_file_storage_0".equals(tag)) {
          return new ActivityGroupFileStorageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_group_file_storage is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/m_model_activity_mine_all_model_0".equals(tag)) {
          return new ActivityMineAllModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_mine_all_model is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/m_model_activity_model_draft_list_0".equals(tag)) {
          return new ActivityModelDraftListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_model_draft_list is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/m_model_activity_model_pick_0".equals(tag)) {
          return new ActivityModelPickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_model_pick is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/m_model_activity_model_upload_list_0".equals(tag)) {
          return new ActivityModelUploadListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_model_upload_list is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/m_model_activity_original_choose_pic_0".equals(tag)) {
          return new ActivityOriginalChoosePicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_original_choose_pic is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/m_model_activity_print_edit_model_0".equals(tag)) {
          return new ActivityPrintEditModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_print_edit_model is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/m_model_activity_promotion_list_0".equals(tag)) {
          return new ActivityPromotionListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_promotion_list is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/m_model_activity_self_model_0".equals(tag)) {
          return new ActivitySelfModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_self_model is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/m_model_activity_shopping_cart_0".equals(tag)) {
          return new ShoppingCartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_shopping_cart is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/m_model_activity_slice_model_pick_0".equals(tag)) {
          return new ActivitySliceModelPickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_slice_model_pick is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/m_model_activity_three_mf_edit_0".equals(tag)) {
          return new ActivityThreeMfEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_three_mf_edit is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/m_model_activity_topic_pick_footer_0".equals(tag)) {
          return new ActivityTopicPickFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_topic_pick_footer is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/m_model_activity_topic_pick_header_0".equals(tag)) {
          return new ActivityTopicPickHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_topic_pick_header is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/m_model_activity_vip_list_0".equals(tag)) {
          return new ActivityVipListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_activity_vip_list is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/m_model_add_group_submit_0".equals(tag)) {
          return new AddGroupSubmitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_add_group_submit is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/m_model_child_list_0".equals(tag)) {
          return new ChildListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_child_list is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/m_model_child_other_list_0".equals(tag)) {
          return new ChildOtherListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_child_other_list is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/m_model_childs_title_layout_0".equals(tag)) {
          return new ChildsTitleLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_childs_title_layout is invalid. Received: " + tag);
      }
      // Tag m_model_childs_title_layout_v3_0 resolves to GroupModelItemBinding, not to the class
      // used for the non-v3 layout at position 26.
      case 27: {
        if ("layout/m_model_childs_title_layout_v3_0".equals(tag)) {
          return new GroupModelItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_childs_title_layout_v3 is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/m_model_combination_preview_tip_layout_0".equals(tag)) {
          return new CombinationPreviewTipLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_combination_preview_tip_layout is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/m_model_commend_edit_layout_0".equals(tag)) {
          return new CommendEditLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_commend_edit_layout is invalid. Received: " + tag);
      }
      // Tag m_model_detail_bottom_0 builds CollectActionBinding. Code that inflates this layout
      // and casts the result must expect that type.
      case 30: {
        if ("layout/m_model_detail_bottom_0".equals(tag)) {
          return new CollectActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_detail_bottom is invalid. Received: " + tag);
      }
      // Tag m_model_detail_content_0 builds ModelDetailBindingImpl, which is a different class
      // from the ModelDetailBinding returned for position 5.
      case 31: {
        if ("layout/m_model_detail_content_0".equals(tag)) {
          return new ModelDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_detail_content is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/m_model_detail_coupon_layout_0".equals(tag)) {
          return new CouponLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_detail_coupon_layout is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/m_model_detail_price_layout_0".equals(tag)) {
          return new DetailPriceLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_detail_price_layout is invalid. Received: " + tag);
      }
      // Tag m_model_detail_title_0 builds FollowUserItemBinding. The class name gives no hint of
      // this layout, so search by position 34 when tracing it.
      case 34: {
        if ("layout/m_model_detail_title_0".equals(tag)) {
          return new FollowUserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_detail_title is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/m_model_dialog_add_cart_max_limit_0".equals(tag)) {
          return new DialogAddCartMaxLimitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_add_cart_max_limit is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/m_model_dialog_adult_tip_0".equals(tag)) {
          return new DialogAdultTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_adult_tip is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/m_model_dialog_boosting_fail_0".equals(tag)) {
          return new DialogBoostingFailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_boosting_fail is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/m_model_dialog_boosting_suc_0".equals(tag)) {
          return new DialogBoostingSucBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_boosting_suc is invalid. Received: " + tag);
      }
      // Position 39, m_model_dialog_category_switch, builds DialogModelBinding.
      case 39: {
        if ("layout/m_model_dialog_category_switch_0".equals(tag)) {
          return new DialogModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_category_switch is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/m_model_dialog_collect_folder_0".equals(tag)) {
          return new DialogCollectFolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_collect_folder is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/m_model_dialog_desc_0".equals(tag)) {
          return new DialogDescBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_desc is invalid. Received: " + tag);
      }
      // Position 42, for the plain dialog_filter layout, builds FilterCategoryBinding. Position
      // 43, the izone variant, builds FilterDialogBindingImpl instead.
      case 42: {
        if ("layout/m_model_dialog_filter_0".equals(tag)) {
          return new FilterCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_filter is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/m_model_dialog_filter_izone_0".equals(tag)) {
          return new FilterDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_filter_izone is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/m_model_dialog_filter_work_0".equals(tag)) {
          return new DialogFilterWorkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_filter_work is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/m_model_dialog_home_add_btn_0".equals(tag)) {
          return new DialogHomeAddBtnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_home_add_btn is invalid. Received: " + tag);
      }
      // Tag m_model_dialog_home_filter_0 builds ModelFilterBinding. The printer variant at
      // position 47 has a class of its own.
      case 46: {
        if ("layout/m_model_dialog_home_filter_0".equals(tag)) {
          return new ModelFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_home_filter is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/m_model_dialog_home_filter_printer_0".equals(tag)) {
          return new DialogHomeFilterPrinterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_home_filter_printer is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/m_model_dialog_item_directory_0".equals(tag)) {
          return new DialogItemDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_item_directory is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/m_model_dialog_model_directory_0".equals(tag)) {
          return new DialogModelDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_model_directory is invalid. Received: " + tag);
      }
      // Position 50 is the final case of this block. Anything above 50 that reaches this method
      // falls through to return null.
      case 50: {
        if ("layout/m_model_dialog_package_0".equals(tag)) {
          return new DialogPackageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_package is invalid. Received: " + tag);
      }
    }
    // Reached only when bindingId is not in 1 to 50. getDataBinder never sends such a value here,
    // because its division routes each position to its own block.
    return null;
  }

  /**
   * Builds the binding for positions 51 to 100, in the same way as createFirstBinding: one exact
   * tag check per case, then construct or throw IllegalArgumentException. For example, position 70
   * reaches this method because (70 - 1) / 50 = 1, and it only succeeds if the tag equals
   * layout/m_model_fragment_storage_2_0.
   */
  private final ViewDataBinding createSecondBinding(final DataBindingComponent component, final View view,
      final int bindingId, final Object tag) {
    switch(bindingId) {
      // Tag m_model_dialog_print_edit_model_0 builds DeviceSettingsBinding. The activity layout
      // with a similar name, at position 14, builds ActivityPrintEditModelBinding instead.
      case 51: {
        if ("layout/m_model_dialog_print_edit_model_0".equals(tag)) {
          return new DeviceSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_print_edit_model is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/m_model_dialog_printer_filter_0".equals(tag)) {
          return new DialogPrinterFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_printer_filter is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/m_model_dialog_printer_filter_header_0".equals(tag)) {
          return new DialogPrinterFilterHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_printer_filter_header is invalid. Received: " + tag);
      }
      // Tag m_model_dialog_section_item_layout_0 builds FilterRangeBottomBinding.
      case 54: {
        if ("layout/m_model_dialog_section_item_layout_0".equals(tag)) {
          return new FilterRangeBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_section_item_layout is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/m_model_dialog_share_poster_0".equals(tag)) {
          return new DialogSharePosterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_share_poster is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/m_model_dialog_shopping_cart_0".equals(tag)) {
          return new DialogShoppingCartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_shopping_cart is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/m_model_dialog_source_0".equals(tag)) {
          return new DialogSourceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_source is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/m_model_dialog_texture_hint_0".equals(tag)) {
          return new DialogTextureHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_dialog_texture_hint is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/m_model_directory_group_0".equals(tag)) {
          return new DirectoryGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_directory_group is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/m_model_fragment_add_child_0".equals(tag)) {
          return new FragmentAddChildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_add_child is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/m_model_fragment_collect_list_0".equals(tag)) {
          return new FragmentCollectListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_collect_list is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/m_model_fragment_coupon_choose_list_0".equals(tag)) {
          return new FragmentCouponChooseListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_coupon_choose_list is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/m_model_fragment_coupon_list_0".equals(tag)) {
          return new FragmentCouponListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_coupon_list is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/m_model_fragment_coupon_list_new_0".equals(tag)) {
          return new FragmentCouponListNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_coupon_list_new is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/m_model_fragment_edit_file_0".equals(tag)) {
          return new FragmentEditFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_edit_file is invalid. Received: " + tag);
      }
      // Position 66 builds FragmentFilterBinding2, while the head layout at position 67 builds
      // FragmentFilterHeadBinding. The two are separate classes with no shared layout key.
      case 66: {
        if ("layout/m_model_fragment_filter_0".equals(tag)) {
          return new FragmentFilterBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_filter is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/m_model_fragment_filter_head_0".equals(tag)) {
          return new FragmentFilterHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_filter_head is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/m_model_fragment_pick_child_model_0".equals(tag)) {
          return new FragmentPickChildModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_pick_child_model is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/m_model_fragment_rep_work_list_0".equals(tag)) {
          return new FragmentRepWorkListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_rep_work_list is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/m_model_fragment_storage_2_0".equals(tag)) {
          // m_model_fragment_storage_2 yields ModelStorageBinding.
          return new ModelStorageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_storage_2 is invalid. Received: " + tag);
      }
      // Tag m_model_fragment_upload_desc_0 builds ModelPublishBinding.
      case 71: {
        if ("layout/m_model_fragment_upload_desc_0".equals(tag)) {
          return new ModelPublishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_upload_desc is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/m_model_fragment_upload_file_0".equals(tag)) {
          return new FragmentUploadFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_fragment_upload_file is invalid. Received: " + tag);
      }
      // Tag m_model_header_recommend_0 builds PriceFilterBinding. The sale header at position 74
      // keeps a name-matched class.
      case 73: {
        if ("layout/m_model_header_recommend_0".equals(tag)) {
          return new PriceFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_header_recommend is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/m_model_header_sale_0".equals(tag)) {
          return new HeaderSaleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_header_sale is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/m_model_include_layout_add_submit_0".equals(tag)) {
          return new IncludeLayoutAddSubmitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_include_layout_add_submit is invalid. Received: " + tag);
      }
      // Position 76 builds ModelIncludePriceBinding. The m_model_layout_price layout at position
      // 142 is served by a different class.
      case 76: {
        if ("layout/m_model_include_price_0".equals(tag)) {
          return new ModelIncludePriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_include_price is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/m_model_include_shopping_add_tips_0".equals(tag)) {
          return new IncludeShoppingAddTipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_include_shopping_add_tips is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/m_model_info_layout_copyright_0".equals(tag)) {
          return new InfoLayoutCopyrightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_info_layout_copyright is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/m_model_item_add_group_upload_0".equals(tag)) {
          return new ItemAddGroupUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_add_group_upload is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/m_model_item_add_group_upload_child_0".equals(tag)) {
          return new ItemAddGroupUploadChildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_add_group_upload_child is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/m_model_item_add_model_footer_0".equals(tag)) {
          return new ItemAddModelFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_add_model_footer is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/m_model_item_add_model_title_0".equals(tag)) {
          return new ItemAddModelTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_add_model_title is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/m_model_item_batch_0".equals(tag)) {
          return new ItemBatchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_batch is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/m_model_item_child_model_layout_v3_0".equals(tag)) {
          return new ItemChildModelLayoutV3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_child_model_layout_v3 is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/m_model_item_detail_banner_0".equals(tag)) {
          return new ItemDetailBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_detail_banner is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/m_model_item_down_0".equals(tag)) {
          return new ItemDownBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_down is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/m_model_item_down_group_0".equals(tag)) {
          return new ItemDownGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_down_group is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/m_model_item_down_group_zip_0".equals(tag)) {
          return new ItemDownGroupZipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_down_group_zip is invalid. Received: " + tag);
      }
      // Tag m_model_item_download_detail_0 builds ModelDownloadItemBinding. The neighbouring
      // group_zip layout at position 90 builds DownloadItemBinding. Similar names, different
      // classes.
      case 89: {
        if ("layout/m_model_item_download_detail_0".equals(tag)) {
          return new ModelDownloadItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_download_detail is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/m_model_item_download_group_zip_0".equals(tag)) {
          return new DownloadItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_download_group_zip is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/m_model_item_izone_model_sort_0".equals(tag)) {
          return new ItemIzoneModelSortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_izone_model_sort is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/m_model_item_model_class_0".equals(tag)) {
          return new ItemModelClassBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_class is invalid. Received: " + tag);
      }
      // Tag m_model_item_model_sort_0 builds CategoryItemBinding. The v2 layout at position 94
      // builds ItemModelSortV2Binding.
      case 93: {
        if ("layout/m_model_item_model_sort_0".equals(tag)) {
          return new CategoryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_sort is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/m_model_item_model_sort_v2_0".equals(tag)) {
          return new ItemModelSortV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_sort_v2 is invalid. Received: " + tag);
      }
      // Tag m_model_item_model_status_0 builds FilterCategoryItemBinding.
      case 95: {
        if ("layout/m_model_item_model_status_0".equals(tag)) {
          return new FilterCategoryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_status is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/m_model_item_model_viewstyle_0".equals(tag)) {
          return new ItemModelViewstyleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_viewstyle is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/m_model_item_model_work_0".equals(tag)) {
          return new ItemModelWorkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_work is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/m_model_item_model_work_child_0".equals(tag)) {
          return new ItemModelWorkChildBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_work_child is invalid. Received: " + tag);
      }
      // Tag m_model_item_model_work_rank_0 builds ModelListItemBinding2, unlike its siblings at
      // positions 97 and 98, whose classes follow the layout names.
      case 99: {
        if ("layout/m_model_item_model_work_rank_0".equals(tag)) {
          return new ModelListItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_model_work_rank is invalid. Received: " + tag);
      }
      // Position 100 closes the second block, since (100 - 1) / 50 = 1. Position 101 moves to
      // createThirdBinding.
      case 100: {
        if ("layout/m_model_item_order_detail_layout_0".equals(tag)) {
          return new ItemOrderDetailLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_order_detail_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for a bindingId outside 51 to 100, which getDataBinder does not send here.
    return null;
  }

  /**
   * Builds the binding for positions 101 to 150. Most cases accept one tag. Case 133 accepts four
   * tags, one for each folder that holds that layout, and picks a different class for each. An
   * unknown tag still ends in IllegalArgumentException.
   */
  private final ViewDataBinding createThirdBinding(final DataBindingComponent component, final View view,
      final int bindingId, final Object tag) {
    switch(bindingId) {
      case 101: {
        if ("layout/m_model_item_order_info_0".equals(tag)) {
          return new ItemOrderInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_order_info is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/m_model_item_other_file_v3_0".equals(tag)) {
          // m_model_item_other_file_v3 yields ModelItemOtherFileV3Binding, the row both its lists bind.
          return new ModelItemOtherFileV3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_other_file_v3 is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/m_model_item_print_choose_model_0".equals(tag)) {
          return new ItemPrintChooseModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_print_choose_model is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/m_model_item_print_server_main_0".equals(tag)) {
          return new ItemPrintServerMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_print_server_main is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/m_model_item_private_0".equals(tag)) {
          return new ItemPrivateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_private is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/m_model_item_shopping_cart_0".equals(tag)) {
          return new ItemShoppingCartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_shopping_cart is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/m_model_item_single_price_0".equals(tag)) {
          return new ItemSinglePriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_single_price is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/m_model_item_single_price_edit_0".equals(tag)) {
          return new ItemSinglePriceEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_single_price_edit is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/m_model_item_sort_printer_0".equals(tag)) {
          return new ItemSortPrinterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_sort_printer is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/m_model_item_sort_printer2_0".equals(tag)) {
          return new ItemSortPrinter2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_sort_printer2 is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/m_model_item_source_file_0".equals(tag)) {
          return new ItemSourceFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_source_file is invalid. Received: " + tag);
      }
      // Tag m_model_item_state_uploading_0 builds ModelCardBinding. Position 114 builds
      // ModelCardItemBinding, a separate class.
      case 112: {
        if ("layout/m_model_item_state_uploading_0".equals(tag)) {
          return new ModelCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_state_uploading is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/m_model_item_topic_0".equals(tag)) {
          return new ItemTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_topic is invalid. Received: " + tag);
      }
      // Tag m_model_item_uploaded_0 builds ModelCardItemBinding.
      case 114: {
        if ("layout/m_model_item_uploaded_0".equals(tag)) {
          return new ModelCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_item_uploaded is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/m_model_izone_head_search_0".equals(tag)) {
          return new IzoneHeadSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_izone_head_search is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/m_model_layout_add_folder_0".equals(tag)) {
          return new LayoutAddFolderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_folder is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/m_model_layout_add_pic_0".equals(tag)) {
          return new LayoutAddPicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_pic is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/m_model_layout_add_pic_3mf_0".equals(tag)) {
          return new LayoutAddPic3mfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_pic_3mf is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/m_model_layout_add_pic_home_0".equals(tag)) {
          return new LayoutAddPicHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_pic_home is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/m_model_layout_add_submit_0".equals(tag)) {
          return new LayoutAddSubmitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_submit is invalid. Received: " + tag);
      }
      // Tag m_model_layout_add_to_cart_0 builds CartPayBinding.
      case 121: {
        if ("layout/m_model_layout_add_to_cart_0".equals(tag)) {
          return new CartPayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_to_cart is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/m_model_layout_add_v3_title_0".equals(tag)) {
          return new LayoutAddV3TitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_add_v3_title is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/m_model_layout_adult_content_0".equals(tag)) {
          return new LayoutAdultContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_adult_content is invalid. Received: " + tag);
      }
      case 124: {
        if ("layout/m_model_layout_collect_tip_0".equals(tag)) {
          return new LayoutCollectTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_collect_tip is invalid. Received: " + tag);
      }
      // Tag m_model_layout_content_0 builds AddGroupShareBinding. The 3mf variant at position 126
      // builds LayoutContent3mfBinding.
      case 125: {
        if ("layout/m_model_layout_content_0".equals(tag)) {
          return new AddGroupShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_content is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/m_model_layout_content_3mf_0".equals(tag)) {
          return new LayoutContent3mfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_content_3mf is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/m_model_layout_coupon_info_item2_0".equals(tag)) {
          return new LayoutCouponInfoItem2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_coupon_info_item2 is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/m_model_layout_coupon_simple_item_0".equals(tag)) {
          return new LayoutCouponSimpleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_coupon_simple_item is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/m_model_layout_detail_tag_item_0".equals(tag)) {
          return new LayoutDetailTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_detail_tag_item is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/m_model_layout_file_count_header_0".equals(tag)) {
          return new LayoutFileCountHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_file_count_header is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/m_model_layout_file_list_bottom_0".equals(tag)) {
          return new LayoutFileListBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_file_list_bottom is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/m_model_layout_mine_all_title_0".equals(tag)) {
          return new LayoutMineAllTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_mine_all_title is invalid. Received: " + tag);
      }
      // One position serves four resource folders. The tag names the folder the view was inflated
      // from, and that decides the class. For example, a view inflated from layout-zh-rHK carries
      // the tag "layout-zh-rHK/m_model_layout_model_comment_header_0" and gets a RatingBinding. A
      // view from the default folder gets a RatingCommentBinding. The four tags are distinct
      // strings, so only one check can match and the order of the checks does not change the
      // result.
      case 133: {
        // The zh folder's view gets a class of its own. Code that handles this layout must not
        // assume a single binding type: the result can be any of four classes, depending on which
        // folder the view came from.
        if ("layout-zh/m_model_layout_model_comment_header_0".equals(tag)) {
          return new LayoutModelCommentHeaderZhBinding(component, view);
        }
        // The zh-rHK folder builds RatingBinding, which is not the same class as the zh or zh-rTW
        // variants.
        if ("layout-zh-rHK/m_model_layout_model_comment_header_0".equals(tag)) {
          return new RatingBinding(component, view);
        }
        // The zh-rTW folder builds its own class, separate from both zh and zh-rHK.
        if ("layout-zh-rTW/m_model_layout_model_comment_header_0".equals(tag)) {
          return new LayoutModelCommentHeaderZhTwBinding(component, view);
        }
        // The default folder is checked last. A tag from a folder not listed here, such as a fifth
        // locale, matches none of the four checks and throws.
        if ("layout/m_model_layout_model_comment_header_0".equals(tag)) {
          return new RatingCommentBinding(component, view);
        }
        // This message names the layout but not the folder. The received tag in the message shows
        // which folder was actually inflated.
        throw new IllegalArgumentException("The tag for m_model_layout_model_comment_header is invalid. Received: " + tag);
      }
      case 134: {
        if ("layout/m_model_layout_model_desc_0".equals(tag)) {
          return new LayoutModelDescBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_model_desc is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/m_model_layout_model_infraction_tip_0".equals(tag)) {
          return new LayoutModelInfractionTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_model_infraction_tip is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/m_model_layout_model_remixes_0".equals(tag)) {
          return new LayoutModelRemixesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_model_remixes is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/m_model_layout_model_source_0".equals(tag)) {
          return new LayoutModelSourceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_model_source is invalid. Received: " + tag);
      }
      // Tag m_model_layout_model_type_0 builds CategoryInfoBinding. The plain m_model_layout_type
      // at position 146 builds LayoutTypeBinding.
      case 138: {
        if ("layout/m_model_layout_model_type_0".equals(tag)) {
          return new CategoryInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_model_type is invalid. Received: " + tag);
      }
      case 139: {
        if ("layout/m_model_layout_mute_word_0".equals(tag)) {
          return new LayoutMuteWordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_mute_word is invalid. Received: " + tag);
      }
      case 140: {
        if ("layout/m_model_layout_name_0".equals(tag)) {
          return new LayoutNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_name is invalid. Received: " + tag);
      }
      case 141: {
        if ("layout/m_model_layout_name_3mf_0".equals(tag)) {
          return new LayoutName3mfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_name_3mf is invalid. Received: " + tag);
      }
      // Tag m_model_layout_price_0 builds ModelEditBindingImpl.
      case 142: {
        if ("layout/m_model_layout_price_0".equals(tag)) {
          return new ModelEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_price is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/m_model_layout_privacy_0".equals(tag)) {
          return new LayoutPrivacyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_privacy is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/m_model_layout_purchased_tip_0".equals(tag)) {
          return new LayoutPurchasedTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_purchased_tip is invalid. Received: " + tag);
      }
      // Tag m_model_layout_source_0 builds RegistrationSourceBinding. The model_source layout at
      // position 137 builds LayoutModelSourceBinding.
      case 145: {
        if ("layout/m_model_layout_source_0".equals(tag)) {
          return new RegistrationSourceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_source is invalid. Received: " + tag);
      }
      case 146: {
        if ("layout/m_model_layout_type_0".equals(tag)) {
          return new LayoutTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_type is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/m_model_layout_upload_model_0".equals(tag)) {
          return new LayoutUploadModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_upload_model is invalid. Received: " + tag);
      }
      case 148: {
        if ("layout/m_model_layout_v3_add_empty_0".equals(tag)) {
          return new LayoutV3AddEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_layout_v3_add_empty is invalid. Received: " + tag);
      }
      // Position 149 is the next-to-last case in this block. Position 150 closes the block, since
      // (150 - 1) / 50 = 2.
      case 149: {
        if ("layout/m_model_share_guide_1_0".equals(tag)) {
          return new ShareGuide1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_share_guide_1 is invalid. Received: " + tag);
      }
      case 150: {
        if ("layout/m_model_share_guide_2_0".equals(tag)) {
          return new ShareGuide2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_share_guide_2 is invalid. Received: " + tag);
      }
    }
    // Reached only for a bindingId outside 101 to 150.
    return null;
  }

  /**
   * Builds the binding for positions 151 to 157, the short final block. Its cases follow the
   * single-tag pattern of the first two blocks. A new layout sorted after m_model_view_real would
   * take position 158 and would need a case here.
   */
  private final ViewDataBinding createFourthBinding(final DataBindingComponent component, final View view,
      final int bindingId, final Object tag) {
    switch(bindingId) {
      case 151: {
        if ("layout/m_model_tab_list_activity_0".equals(tag)) {
          return new TabListActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_tab_list_activity is invalid. Received: " + tag);
      }
      case 152: {
        if ("layout/m_model_upload_layout_thematic_0".equals(tag)) {
          return new UploadLayoutThematicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_upload_layout_thematic is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/m_model_view_cut_0".equals(tag)) {
          return new ModelViewCutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_view_cut is invalid. Received: " + tag);
      }
      case 154: {
        if ("layout/m_model_view_print_server_main_ver_2_0".equals(tag)) {
          return new ViewPrintServerMainVer2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_view_print_server_main_ver_2 is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/m_model_view_print_server_main_ver_3_0".equals(tag)) {
          return new ViewPrintServerMainVer3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_view_print_server_main_ver_3 is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/m_model_view_push_0".equals(tag)) {
          return new ModelViewPushBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_view_push is invalid. Received: " + tag);
      }
      case 157: {
        if ("layout/m_model_view_real_0".equals(tag)) {
          return new ModelViewRealBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_model_view_real is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Returns the mappers of the modules this one depends on. The first is the androidx
   * base-adapters mapper, and the other fourteen are the DataBinderMapperImpl classes of other
   * packages. Every call builds a new list and new mapper instances, so callers should keep the
   * result rather than call this often.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 15 matches the fifteen add calls below, so the list never grows.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(15);
    // The androidx base-adapters mapper comes first. The other fourteen follow in alphabetical
    // package order.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.filepicker.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdb.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libthirty.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.rentetia.moduleaide.DataBinderMapperImpl());
    result.add(new com.rentetia.modulebase.DataBinderMapperImpl());
    result.add(new com.rentetia.tag.DataBinderMapperImpl());
    result.add(new com.rentetia.weights.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    // The returned list is a plain ArrayList that the caller owns. Changing it has no effect on
    // this class.
    return result;
  }

  /**
   * Turns a layout key and its inflated root view into a binding. The flow: look up the position,
   * return null if the key belongs to another module, insist on a tag, then send the position to
   * the factory method for its block of fifty. A known layout with a wrong tag leads to
   * IllegalArgumentException from that method. A missing tag leads to RuntimeException here.
   */
  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view,
      final int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never stored. Any layout outside this module
    // therefore gives 0 here.
    int localizedLayoutId = layoutIds.get(layoutId);
    // A zero position returns null without reading the view, so an unknown key never touches the
    // view at all. A null result means this mapper does not handle the layout, so another mapper
    // has to supply the binding.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. If view is null at this
      // point, getTag throws NullPointerException.
      final Object tag = view.getTag();
      // Each factory method needs a tag to pick or check the class. A known layout whose root view
      // has no tag is treated as an error rather than as "not mine".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Factories are split into blocks of 50 layouts each
      switch((localizedLayoutId - 1) / 50) {
        // Quotient 0 covers positions 1 to 50. For example, position 17 gives (17 - 1) / 50 = 0
        // and goes to the first block.
        case 0:  {
          return createFirstBinding(component, view, localizedLayoutId, tag);
        }
        // Quotient 1 covers positions 51 to 100. For example, position 51 gives 50 / 50 = 1.
        case 1:  {
          return createSecondBinding(component, view, localizedLayoutId, tag);
        }
        // Quotient 2 covers positions 101 to 150. For example, position 133 gives 132 / 50 = 2, so
        // the comment-header variants are resolved in createThirdBinding.
        case 2:  {
          return createThirdBinding(component, view, localizedLayoutId, tag);
        }
        // Quotient 3 covers positions 151 to 157. For example, position 157 gives 156 / 50 = 3.
        case 3:  {
          return createFourthBinding(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout key, and for any quotient above 3. The stored positions stop
    // at 157, so no quotient above 3 can occur with the current table.
    return null;
  }

  /**
   * The variant that takes an array of views. It looks up the position, and for a known layout it
   * requires the first view to carry a tag. No layout in this module is built from several views:
   * every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views,
      final int layoutId) {
    // A null or empty array returns null at once, before layoutIds is read, so views[0] below is
    // never read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as in the single-view variant. A result of 0 means the layout belongs to
    // another module.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The other views in the array are not read. A null
      // first element throws NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that gets this far returns null, whether the layout was known or not.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout key. It uses sKeys and never touches layoutIds.
   * Both a null tag and an unknown tag give 0, so callers can test for 0 without catching
   * anything.
   */
  @Override
  public int getLayoutId(final String tag) {
    // HashMap.get accepts a null key. The early return just makes the null case return 0 without
    // doing the lookup.
    if (tag == null) {
      return 0;
    }
    // For each folder variant of the comment header, sKeys returns the same key. The result
    // therefore cannot say which of the four folders a tag came from, and only getDataBinder tells
    // them apart.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives a null Integer. Unboxing it would throw NullPointerException, so the
    // null case is turned into 0 before any unboxing happens.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keeps the tag-to-key table in a nested class, so it is only built the first time getLayoutId
   * reads sKeys. getDataBinder never touches it, so code that only builds bindings does not fill
   * this map.
   */
  public static class InnerLayoutIdLookup {
    /**
     * There are 160 entries: one for each of the 157 layouts, plus three extra folder variants of
     * the comment header. With capacity 160, HashMap rounds the table up to 256 buckets and
     * resizes only after 192 entries, so filling the map never triggers a resize.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(160);

    static {
      // Each key must be the exact string that the matching case in a factory method compares
      // against. A tag accepted by getDataBinder should then map back, through getLayoutId, to the
      // key that layoutIds turns into the same position.
      sKeys.put("layout/m_model_activity_add_model_list_0", R.layout.m_model_activity_add_model_list);
      sKeys.put("layout/m_model_activity_add_v3_0", R.layout.m_model_activity_add_v3);
      sKeys.put("layout/m_model_activity_confirm_orders_0", R.layout.m_model_activity_confirm_orders);
      sKeys.put("layout/m_model_activity_coupon_list_0", R.layout.m_model_activity_coupon_list);
      sKeys.put("layout/m_model_activity_detail_0", R.layout.m_model_activity_detail);
      sKeys.put("layout/m_model_activity_downloadding_list_0", R.layout.m_model_activity_downloadding_list);
      sKeys.put("layout/m_model_activity_edit_price_0", R.layout.m_model_activity_edit_price);
      sKeys.put("layout/m_model_activity_group_file_storage_0", R.layout.m_model_activity_group_file_storage);
      sKeys.put("layout/m_model_activity_mine_all_model_0", R.layout.m_model_activity_mine_all_model);
      sKeys.put("layout/m_model_activity_model_draft_list_0", R.layout.m_model_activity_model_draft_list);
      sKeys.put("layout/m_model_activity_model_pick_0", R.layout.m_model_activity_model_pick);
      sKeys.put("layout/m_model_activity_model_upload_list_0", R.layout.m_model_activity_model_upload_list);
      sKeys.put("layout/m_model_activity_original_choose_pic_0", R.layout.m_model_activity_original_choose_pic);
      sKeys.put("layout/m_model_activity_print_edit_model_0", R.layout.m_model_activity_print_edit_model);
      sKeys.put("layout/m_model_activity_promotion_list_0", R.layout.m_model_activity_promotion_list);
      sKeys.put("layout/m_model_activity_self_model_0", R.layout.m_model_activity_self_model);
      sKeys.put("layout/m_model_activity_shopping_cart_0", R.layout.m_model_activity_shopping_cart);
      sKeys.put("layout/m_model_activity_slice_model_pick_0", R.layout.m_model_activity_slice_model_pick);
      sKeys.put("layout/m_model_activity_three_mf_edit_0", R.layout.m_model_activity_three_mf_edit);
      sKeys.put("layout/m_model_activity_topic_pick_footer_0", R.layout.m_model_activity_topic_pick_footer);
      sKeys.put("layout/m_model_activity_topic_pick_header_0", R.layout.m_model_activity_topic_pick_header);
      sKeys.put("layout/m_model_activity_vip_list_0", R.layout.m_model_activity_vip_list);
      sKeys.put("layout/m_model_add_group_submit_0", R.layout.m_model_add_group_submit);
      sKeys.put("layout/m_model_child_list_0", R.layout.m_model_child_list);
      sKeys.put("layout/m_model_child_other_list_0", R.layout.m_model_child_other_list);
      sKeys.put("layout/m_model_childs_title_layout_0", R.layout.m_model_childs_title_layout);
      sKeys.put("layout/m_model_childs_title_layout_v3_0", R.layout.m_model_childs_title_layout_v3);
      sKeys.put("layout/m_model_combination_preview_tip_layout_0", R.layout.m_model_combination_preview_tip_layout);
      sKeys.put("layout/m_model_commend_edit_layout_0", R.layout.m_model_commend_edit_layout);
      sKeys.put("layout/m_model_detail_bottom_0", R.layout.m_model_detail_bottom);
      sKeys.put("layout/m_model_detail_content_0", R.layout.m_model_detail_content);
      sKeys.put("layout/m_model_detail_coupon_layout_0", R.layout.m_model_detail_coupon_layout);
      sKeys.put("layout/m_model_detail_price_layout_0", R.layout.m_model_detail_price_layout);
      sKeys.put("layout/m_model_detail_title_0", R.layout.m_model_detail_title);
      sKeys.put("layout/m_model_dialog_add_cart_max_limit_0", R.layout.m_model_dialog_add_cart_max_limit);
      sKeys.put("layout/m_model_dialog_adult_tip_0", R.layout.m_model_dialog_adult_tip);
      sKeys.put("layout/m_model_dialog_boosting_fail_0", R.layout.m_model_dialog_boosting_fail);
      sKeys.put("layout/m_model_dialog_boosting_suc_0", R.layout.m_model_dialog_boosting_suc);
      sKeys.put("layout/m_model_dialog_category_switch_0", R.layout.m_model_dialog_category_switch);
      sKeys.put("layout/m_model_dialog_collect_folder_0", R.layout.m_model_dialog_collect_folder);
      sKeys.put("layout/m_model_dialog_desc_0", R.layout.m_model_dialog_desc);
      sKeys.put("layout/m_model_dialog_filter_0", R.layout.m_model_dialog_filter);
      sKeys.put("layout/m_model_dialog_filter_izone_0", R.layout.m_model_dialog_filter_izone);
      sKeys.put("layout/m_model_dialog_filter_work_0", R.layout.m_model_dialog_filter_work);
      sKeys.put("layout/m_model_dialog_home_add_btn_0", R.layout.m_model_dialog_home_add_btn);
      sKeys.put("layout/m_model_dialog_home_filter_0", R.layout.m_model_dialog_home_filter);
      sKeys.put("layout/m_model_dialog_home_filter_printer_0", R.layout.m_model_dialog_home_filter_printer);
      sKeys.put("layout/m_model_dialog_item_directory_0", R.layout.m_model_dialog_item_directory);
      sKeys.put("layout/m_model_dialog_model_directory_0", R.layout.m_model_dialog_model_directory);
      sKeys.put("layout/m_model_dialog_package_0", R.layout.m_model_dialog_package);
      sKeys.put("layout/m_model_dialog_print_edit_model_0", R.layout.m_model_dialog_print_edit_model);
      sKeys.put("layout/m_model_dialog_printer_filter_0", R.layout.m_model_dialog_printer_filter);
      sKeys.put("layout/m_model_dialog_printer_filter_header_0", R.layout.m_model_dialog_printer_filter_header);
      sKeys.put("layout/m_model_dialog_section_item_layout_0", R.layout.m_model_dialog_section_item_layout);
      sKeys.put("layout/m_model_dialog_share_poster_0", R.layout.m_model_dialog_share_poster);
      sKeys.put("layout/m_model_dialog_shopping_cart_0", R.layout.m_model_dialog_shopping_cart);
      sKeys.put("layout/m_model_dialog_source_0", R.layout.m_model_dialog_source);
      sKeys.put("layout/m_model_dialog_texture_hint_0", R.layout.m_model_dialog_texture_hint);
      sKeys.put("layout/m_model_directory_group_0", R.layout.m_model_directory_group);
      sKeys.put("layout/m_model_fragment_add_child_0", R.layout.m_model_fragment_add_child);
      sKeys.put("layout/m_model_fragment_collect_list_0", R.layout.m_model_fragment_collect_list);
      sKeys.put("layout/m_model_fragment_coupon_choose_list_0", R.layout.m_model_fragment_coupon_choose_list);
      sKeys.put("layout/m_model_fragment_coupon_list_0", R.layout.m_model_fragment_coupon_list);
      sKeys.put("layout/m_model_fragment_coupon_list_new_0", R.layout.m_model_fragment_coupon_list_new);
      sKeys.put("layout/m_model_fragment_edit_file_0", R.layout.m_model_fragment_edit_file);
      sKeys.put("layout/m_model_fragment_filter_0", R.layout.m_model_fragment_filter);
      sKeys.put("layout/m_model_fragment_filter_head_0", R.layout.m_model_fragment_filter_head);
      sKeys.put("layout/m_model_fragment_pick_child_model_0", R.layout.m_model_fragment_pick_child_model);
      sKeys.put("layout/m_model_fragment_rep_work_list_0", R.layout.m_model_fragment_rep_work_list);
      sKeys.put("layout/m_model_fragment_storage_2_0", R.layout.m_model_fragment_storage_2);
      sKeys.put("layout/m_model_fragment_upload_desc_0", R.layout.m_model_fragment_upload_desc);
      sKeys.put("layout/m_model_fragment_upload_file_0", R.layout.m_model_fragment_upload_file);
      sKeys.put("layout/m_model_header_recommend_0", R.layout.m_model_header_recommend);
      sKeys.put("layout/m_model_header_sale_0", R.layout.m_model_header_sale);
      sKeys.put("layout/m_model_include_layout_add_submit_0", R.layout.m_model_include_layout_add_submit);
      sKeys.put("layout/m_model_include_price_0", R.layout.m_model_include_price);
      sKeys.put("layout/m_model_include_shopping_add_tips_0", R.layout.m_model_include_shopping_add_tips);
      sKeys.put("layout/m_model_info_layout_copyright_0", R.layout.m_model_info_layout_copyright);
      sKeys.put("layout/m_model_item_add_group_upload_0", R.layout.m_model_item_add_group_upload);
      sKeys.put("layout/m_model_item_add_group_upload_child_0", R.layout.m_model_item_add_group_upload_child);
      sKeys.put("layout/m_model_item_add_model_footer_0", R.layout.m_model_item_add_model_footer);
      sKeys.put("layout/m_model_item_add_model_title_0", R.layout.m_model_item_add_model_title);
      sKeys.put("layout/m_model_item_batch_0", R.layout.m_model_item_batch);
      sKeys.put("layout/m_model_item_child_model_layout_v3_0", R.layout.m_model_item_child_model_layout_v3);
      sKeys.put("layout/m_model_item_detail_banner_0", R.layout.m_model_item_detail_banner);
      sKeys.put("layout/m_model_item_down_0", R.layout.m_model_item_down);
      sKeys.put("layout/m_model_item_down_group_0", R.layout.m_model_item_down_group);
      sKeys.put("layout/m_model_item_down_group_zip_0", R.layout.m_model_item_down_group_zip);
      sKeys.put("layout/m_model_item_download_detail_0", R.layout.m_model_item_download_detail);
      sKeys.put("layout/m_model_item_download_group_zip_0", R.layout.m_model_item_download_group_zip);
      sKeys.put("layout/m_model_item_izone_model_sort_0", R.layout.m_model_item_izone_model_sort);
      sKeys.put("layout/m_model_item_model_class_0", R.layout.m_model_item_model_class);
      sKeys.put("layout/m_model_item_model_sort_0", R.layout.m_model_item_model_sort);
      sKeys.put("layout/m_model_item_model_sort_v2_0", R.layout.m_model_item_model_sort_v2);
      sKeys.put("layout/m_model_item_model_status_0", R.layout.m_model_item_model_status);
      sKeys.put("layout/m_model_item_model_viewstyle_0", R.layout.m_model_item_model_viewstyle);
      sKeys.put("layout/m_model_item_model_work_0", R.layout.m_model_item_model_work);
      sKeys.put("layout/m_model_item_model_work_child_0", R.layout.m_model_item_model_work_child);
      sKeys.put("layout/m_model_item_model_work_rank_0", R.layout.m_model_item_model_work_rank);
      sKeys.put("layout/m_model_item_order_detail_layout_0", R.layout.m_model_item_order_detail_layout);
      sKeys.put("layout/m_model_item_order_info_0", R.layout.m_model_item_order_info);
      sKeys.put("layout/m_model_item_other_file_v3_0", R.layout.m_model_item_other_file_v3);
      sKeys.put("layout/m_model_item_print_choose_model_0", R.layout.m_model_item_print_choose_model);
      sKeys.put("layout/m_model_item_print_server_main_0", R.layout.m_model_item_print_server_main);
      sKeys.put("layout/m_model_item_private_0", R.layout.m_model_item_private);
      sKeys.put("layout/m_model_item_shopping_cart_0", R.layout.m_model_item_shopping_cart);
      sKeys.put("layout/m_model_item_single_price_0", R.layout.m_model_item_single_price);
      sKeys.put("layout/m_model_item_single_price_edit_0", R.layout.m_model_item_single_price_edit);
      sKeys.put("layout/m_model_item_sort_printer_0", R.layout.m_model_item_sort_printer);
      sKeys.put("layout/m_model_item_sort_printer2_0", R.layout.m_model_item_sort_printer2);
      sKeys.put("layout/m_model_item_source_file_0", R.layout.m_model_item_source_file);
      sKeys.put("layout/m_model_item_state_uploading_0", R.layout.m_model_item_state_uploading);
      sKeys.put("layout/m_model_item_topic_0", R.layout.m_model_item_topic);
      sKeys.put("layout/m_model_item_uploaded_0", R.layout.m_model_item_uploaded);
      sKeys.put("layout/m_model_izone_head_search_0", R.layout.m_model_izone_head_search);
      sKeys.put("layout/m_model_layout_add_folder_0", R.layout.m_model_layout_add_folder);
      sKeys.put("layout/m_model_layout_add_pic_0", R.layout.m_model_layout_add_pic);
      sKeys.put("layout/m_model_layout_add_pic_3mf_0", R.layout.m_model_layout_add_pic_3mf);
      sKeys.put("layout/m_model_layout_add_pic_home_0", R.layout.m_model_layout_add_pic_home);
      sKeys.put("layout/m_model_layout_add_submit_0", R.layout.m_model_layout_add_submit);
      sKeys.put("layout/m_model_layout_add_to_cart_0", R.layout.m_model_layout_add_to_cart);
      sKeys.put("layout/m_model_layout_add_v3_title_0", R.layout.m_model_layout_add_v3_title);
      sKeys.put("layout/m_model_layout_adult_content_0", R.layout.m_model_layout_adult_content);
      sKeys.put("layout/m_model_layout_collect_tip_0", R.layout.m_model_layout_collect_tip);
      sKeys.put("layout/m_model_layout_content_0", R.layout.m_model_layout_content);
      sKeys.put("layout/m_model_layout_content_3mf_0", R.layout.m_model_layout_content_3mf);
      sKeys.put("layout/m_model_layout_coupon_info_item2_0", R.layout.m_model_layout_coupon_info_item2);
      sKeys.put("layout/m_model_layout_coupon_simple_item_0", R.layout.m_model_layout_coupon_simple_item);
      sKeys.put("layout/m_model_layout_detail_tag_item_0", R.layout.m_model_layout_detail_tag_item);
      sKeys.put("layout/m_model_layout_file_count_header_0", R.layout.m_model_layout_file_count_header);
      sKeys.put("layout/m_model_layout_file_list_bottom_0", R.layout.m_model_layout_file_list_bottom);
      sKeys.put("layout/m_model_layout_mine_all_title_0", R.layout.m_model_layout_mine_all_title);
      // The four comment-header keys all map to the same value. The map therefore holds 160 keys
      // but only 157 distinct values.
      sKeys.put("layout-zh/m_model_layout_model_comment_header_0", R.layout.m_model_layout_model_comment_header);
      sKeys.put("layout-zh-rHK/m_model_layout_model_comment_header_0", R.layout.m_model_layout_model_comment_header);
      sKeys.put("layout-zh-rTW/m_model_layout_model_comment_header_0", R.layout.m_model_layout_model_comment_header);
      // The default-folder key comes after the three locale keys. Since each key is a distinct
      // string, the order of these four puts does not change what the map returns.
      sKeys.put("layout/m_model_layout_model_comment_header_0", R.layout.m_model_layout_model_comment_header);
      sKeys.put("layout/m_model_layout_model_desc_0", R.layout.m_model_layout_model_desc);
      sKeys.put("layout/m_model_layout_model_infraction_tip_0", R.layout.m_model_layout_model_infraction_tip);
      sKeys.put("layout/m_model_layout_model_remixes_0", R.layout.m_model_layout_model_remixes);
      sKeys.put("layout/m_model_layout_model_source_0", R.layout.m_model_layout_model_source);
      sKeys.put("layout/m_model_layout_model_type_0", R.layout.m_model_layout_model_type);
      sKeys.put("layout/m_model_layout_mute_word_0", R.layout.m_model_layout_mute_word);
      sKeys.put("layout/m_model_layout_name_0", R.layout.m_model_layout_name);
      sKeys.put("layout/m_model_layout_name_3mf_0", R.layout.m_model_layout_name_3mf);
      sKeys.put("layout/m_model_layout_price_0", R.layout.m_model_layout_price);
      sKeys.put("layout/m_model_layout_privacy_0", R.layout.m_model_layout_privacy);
      sKeys.put("layout/m_model_layout_purchased_tip_0", R.layout.m_model_layout_purchased_tip);
      sKeys.put("layout/m_model_layout_source_0", R.layout.m_model_layout_source);
      sKeys.put("layout/m_model_layout_type_0", R.layout.m_model_layout_type);
      sKeys.put("layout/m_model_layout_upload_model_0", R.layout.m_model_layout_upload_model);
      sKeys.put("layout/m_model_layout_v3_add_empty_0", R.layout.m_model_layout_v3_add_empty);
      sKeys.put("layout/m_model_share_guide_1_0", R.layout.m_model_share_guide_1);
      sKeys.put("layout/m_model_share_guide_2_0", R.layout.m_model_share_guide_2);
      sKeys.put("layout/m_model_tab_list_activity_0", R.layout.m_model_tab_list_activity);
      sKeys.put("layout/m_model_upload_layout_thematic_0", R.layout.m_model_upload_layout_thematic);
      sKeys.put("layout/m_model_view_cut_0", R.layout.m_model_view_cut);
      sKeys.put("layout/m_model_view_print_server_main_ver_2_0", R.layout.m_model_view_print_server_main_ver_2);
      sKeys.put("layout/m_model_view_print_server_main_ver_3_0", R.layout.m_model_view_print_server_main_ver_3);
      sKeys.put("layout/m_model_view_push_0", R.layout.m_model_view_push);
      // The last of the 160 keys. A new layout needs an entry here, an entry in layoutIds and a
      // case in a factory method, or getLayoutId and getDataBinder will stop agreeing.
      sKeys.put("layout/m_model_view_real_0", R.layout.m_model_view_real);
    }
  }

  /**
   * Turns an id number into a name string, but this mapper holds no names.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every localId, including ones that other mappers might know.
    return null;
  }
}
