/*
 * Maps this module's layout resources to the ViewDataBinding classes that bind them, for the
 * androidx data binding runtime. A layout resource id is first turned into a small internal id
 * from 1 to 62 through a static SparseIntArray. A switch split over two methods of at most 50
 * cases then picks the binding constructor, after checking that the view's tag matches the
 * expected tag string. getLayoutId goes the other way, from a tag string to the resource id,
 * through a static HashMap holding the same tag strings the switches compare against.
 * collectDependencies hands the runtime the mappers of other modules so their layouts can be
 * resolved as well. Both tables are filled in static initializers, and nothing in this class
 * writes them later.
 */
package com.rentetia.m.group;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CrownModelItemBinding;
import unnamed.GroupActivityAnthologyBinding;
import unnamed.GroupActivityChooseSmallWorkBinding;
import unnamed.GroupActivityCircleSendPostBinding;
import unnamed.GroupActivityCircleSendPostRightBinding;
import unnamed.GroupActivityContentDraftBinding;
import unnamed.GroupActivityCropBinding;
import unnamed.GroupActivityGroupInfoBinding;
import unnamed.GroupActivityHelperH5Binding;
import unnamed.GroupActivityLongCoverBinding;
import unnamed.GroupActivityLongPhotoBinding;
import unnamed.GroupActivityMakesListBinding;
import unnamed.GroupActivityMakesSceneBinding;
import unnamed.GroupActivityMyGroupBinding;
import unnamed.GroupActivityPickBinding;
import unnamed.GroupActivityPrintFileListBinding;
import unnamed.GroupActivitySearchBinding;
import unnamed.GroupAnthologyDialogSharePosterBinding;
import unnamed.GroupCircleDialogSharePosterBinding;
import unnamed.GroupCommunityFilterTagItemBinding;
import unnamed.GroupCommunityItemBinding;
import unnamed.GroupCommunityItemTagBinding;
import unnamed.GroupCreateActivityBinding;
import unnamed.GroupDetailImageItemBinding;
import unnamed.GroupDialogPostReviewBinding;
import unnamed.GroupDialogPrintFileGuideBinding;
import unnamed.GroupDialogTagFilterBinding;
import unnamed.GroupFragmentCirclePageBinding;
import unnamed.GroupFragmentComBinding;
import unnamed.GroupFragmentGroupFindBinding;
import unnamed.GroupFragmentMakesSceneBinding;
import unnamed.GroupFragmentModelPickPostBinding;
import unnamed.GroupFragmentSwListBinding;
import unnamed.GroupGuideMakesSceneBinding;
import unnamed.GroupIndexInfoFragmentBinding;
import unnamed.GroupItemAdActiveBinding;
import unnamed.GroupItemAnthologyBinding;
import unnamed.GroupItemFilterChipsBinding;
import unnamed.GroupItemPostAnthologyBinding;
import unnamed.GroupItemPostModelLayoutBinding;
import unnamed.GroupItemPostModelParameterLayoutBinding;
import unnamed.GroupItemPostModelParameterLayoutItemBinding;
import unnamed.GroupIzoneBinding;
import unnamed.GroupIzoneHeaderBinding;
import unnamed.GroupLayoutAnthologyDetailHeaderBinding;
import unnamed.GroupLayoutCompilationSortBinding;
import unnamed.GroupLayoutDirectoryBinding;
import unnamed.GroupLayoutMakesSortBinding;
import unnamed.GroupLinkHelpBinding2;
import unnamed.GroupPostDetailInfoBottomBinding;
import unnamed.GroupPostDetailPreBinding;
import unnamed.GroupPostItemBinding;
import unnamed.GroupPostListPreBinding;
import unnamed.GroupPublishBinding;
import unnamed.GroupTagDetailActivityBinding;
import unnamed.GroupTagDetailHeadActivityBinding;
import unnamed.GroupViewDayNightToggleBinding;
import unnamed.GroupWindowAnthologySortBinding;
import unnamed.PostDetailBinding2;
import unnamed.PostDetailBinding3;
import unnamed.TabSegmentBinding;
import unnamed.SendPostBinding;

/**
 * Each public override is a lookup the data binding runtime asks of every registered mapper, so
 * for a layout this module does not know, the lookups return null or 0 rather than throwing. The
 * runtime can then try the mappers returned by collectDependencies. Throwing is kept for a layout
 * this module does own whose view carries a missing or wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads 0 as "not one of this module's layouts". Giving a layout id 0 would make
   * it unreachable. Ids must stay dense and unique, since the block split in getDataBinder divides
   * them by 50 to choose a switch.
   */
  private static final int LAYOUT_MGROUPACTIVITYANTHOLOGY = 1;

  private static final int LAYOUT_MGROUPACTIVITYCHOOSESMALLWORK = 2;

  private static final int LAYOUT_MGROUPACTIVITYCIRCLESENDPOST = 3;

  private static final int LAYOUT_MGROUPACTIVITYCIRCLESENDPOSTRIGHT = 4;

  private static final int LAYOUT_MGROUPACTIVITYCONTENTDRAFT = 5;

  private static final int LAYOUT_MGROUPACTIVITYCROP = 6;

  private static final int LAYOUT_MGROUPACTIVITYGROUPINFO = 7;

  private static final int LAYOUT_MGROUPACTIVITYHELPERH5 = 8;

  private static final int LAYOUT_MGROUPACTIVITYLONGCIRCLESENDPOST = 9;

  private static final int LAYOUT_MGROUPACTIVITYLONGCOVER = 10;

  private static final int LAYOUT_MGROUPACTIVITYLONGPHOTO = 11;

  private static final int LAYOUT_MGROUPACTIVITYMAKESLIST = 12;

  private static final int LAYOUT_MGROUPACTIVITYMAKESSCENE = 13;

  private static final int LAYOUT_MGROUPACTIVITYMYGROUP = 14;

  private static final int LAYOUT_MGROUPACTIVITYPICK = 15;

  private static final int LAYOUT_MGROUPACTIVITYPOSTDETAIL = 16;

  private static final int LAYOUT_MGROUPACTIVITYPREVIEW = 17;

  private static final int LAYOUT_MGROUPACTIVITYPRINTFILELIST = 18;

  private static final int LAYOUT_MGROUPACTIVITYSEARCH = 19;

  private static final int LAYOUT_MGROUPANTHOLOGYDIALOGSHAREPOSTER = 20;

  private static final int LAYOUT_MGROUPCIRCLEDIALOGSHAREPOSTER = 21;

  private static final int LAYOUT_MGROUPCIRCLEINDEXACTIVITY = 22;

  private static final int LAYOUT_MGROUPCOMMUNITYFILTERTAGITEM = 23;

  private static final int LAYOUT_MGROUPCOMMUNITYITEM = 24;

  private static final int LAYOUT_MGROUPCOMMUNITYITEMTAG = 25;

  private static final int LAYOUT_MGROUPCREATEACTIVITY = 26;

  private static final int LAYOUT_MGROUPDETAILIMAGEITEM = 27;

  private static final int LAYOUT_MGROUPDIALOGPOSTREVIEW = 28;

  private static final int LAYOUT_MGROUPDIALOGPRINTFILEGUIDE = 29;

  private static final int LAYOUT_MGROUPDIALOGTAGFILTER = 30;

  private static final int LAYOUT_MGROUPFRAGMENTCIRCLEPAGE = 31;

  private static final int LAYOUT_MGROUPFRAGMENTCOM = 32;

  private static final int LAYOUT_MGROUPFRAGMENTGROUPFIND = 33;

  private static final int LAYOUT_MGROUPFRAGMENTMAKESSCENE = 34;

  private static final int LAYOUT_MGROUPFRAGMENTMODELMAKESLIST = 35;

  private static final int LAYOUT_MGROUPFRAGMENTMODELPICKPOST = 36;

  private static final int LAYOUT_MGROUPFRAGMENTSWLIST = 37;

  private static final int LAYOUT_MGROUPGUIDEMAKESSCENE = 38;

  private static final int LAYOUT_MGROUPINDEXINFOFRAGMENT = 39;

  private static final int LAYOUT_MGROUPITEMADACTIVE = 40;

  private static final int LAYOUT_MGROUPITEMANTHOLOGY = 41;

  private static final int LAYOUT_MGROUPITEMFILTERCHIPS = 42;

  private static final int LAYOUT_MGROUPITEMPOSTANTHOLOGY = 43;

  private static final int LAYOUT_MGROUPITEMPOSTLIST2 = 44;

  private static final int LAYOUT_MGROUPITEMPOSTMODELLAYOUT = 45;

  private static final int LAYOUT_MGROUPITEMPOSTMODELPARAMETERLAYOUT = 46;

  private static final int LAYOUT_MGROUPITEMPOSTMODELPARAMETERLAYOUTITEM = 47;

  private static final int LAYOUT_MGROUPIZONEHEADER = 48;

  private static final int LAYOUT_MGROUPLAYOUTANTHOLOGYDETAILHEADER = 49;

  private static final int LAYOUT_MGROUPLAYOUTCOMPILATIONSORT = 50;

  /**
   * First id of the second block. With the split (id - 1) / 50, ids 1 to 50 give 0 and reach
   * internalGetViewDataBinding0, while 51 to 100 give 1 and reach internalGetViewDataBinding1. A
   * constant moved across this boundary must also move its case to the other switch method, or
   * getDataBinder returns null for it.
   */
  private static final int LAYOUT_MGROUPLAYOUTDIRECTORY = 51;

  private static final int LAYOUT_MGROUPLAYOUTMAKESSORT = 52;

  private static final int LAYOUT_MGROUPLINKHELP = 53;

  private static final int LAYOUT_MGROUPPOSTDETAILCONTENTLAYOUT = 54;

  private static final int LAYOUT_MGROUPPOSTDETAILINFOBOTTOM = 55;

  private static final int LAYOUT_MGROUPPOSTDETAILPRE = 56;

  private static final int LAYOUT_MGROUPPOSTLISTPRE = 57;

  private static final int LAYOUT_MGROUPTAGDETAILACTIVITY = 58;

  private static final int LAYOUT_MGROUPTAGDETAILHEADACTIVITY = 59;

  private static final int LAYOUT_MGROUPUSERHEADER = 60;

  private static final int LAYOUT_MGROUPVIEWDAYNIGHTTOGGLE = 61;

  /**
   * Highest internal id. The lookup table and the tag map are sized for 62 entries, so adding a
   * layout means a new constant here, a put in each static block and a case in
   * internalGetViewDataBinding1 while ids stay at or below 100. Beyond 100, a case 2 would be
   * needed in getDataBinder.
   */
  private static final int LAYOUT_MGROUPWINDOWANTHOLOGYSORT = 62;

  /**
   * Translates R.layout resource ids, which are large and sparse, into the dense internal ids the
   * switches use. SparseIntArray avoids boxing the int keys and values. A key not present reads
   * back as 0, which is the "not ours" signal. The initial capacity of 62 matches the number of
   * puts below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(62);

  static {
    // Each put pairs one resource id with one internal constant. If two resource ids were ever
    // equal, the later put would overwrite the earlier one, and the first layout would resolve to
    // the second's binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_anthology, LAYOUT_MGROUPACTIVITYANTHOLOGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_choose_small_work, LAYOUT_MGROUPACTIVITYCHOOSESMALLWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_circle_send_post, LAYOUT_MGROUPACTIVITYCIRCLESENDPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_circle_send_post_right, LAYOUT_MGROUPACTIVITYCIRCLESENDPOSTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_content_draft, LAYOUT_MGROUPACTIVITYCONTENTDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_crop, LAYOUT_MGROUPACTIVITYCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_group_info, LAYOUT_MGROUPACTIVITYGROUPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_helper_h5, LAYOUT_MGROUPACTIVITYHELPERH5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_long_circle_send_post, LAYOUT_MGROUPACTIVITYLONGCIRCLESENDPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_long_cover, LAYOUT_MGROUPACTIVITYLONGCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_long_photo, LAYOUT_MGROUPACTIVITYLONGPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_makes_list, LAYOUT_MGROUPACTIVITYMAKESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_makes_scene, LAYOUT_MGROUPACTIVITYMAKESSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_my_group, LAYOUT_MGROUPACTIVITYMYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_pick, LAYOUT_MGROUPACTIVITYPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_post_detail, LAYOUT_MGROUPACTIVITYPOSTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_preview, LAYOUT_MGROUPACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_print_file_list, LAYOUT_MGROUPACTIVITYPRINTFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_activity_search, LAYOUT_MGROUPACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_anthology_dialog_share_poster, LAYOUT_MGROUPANTHOLOGYDIALOGSHAREPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_circle_dialog_share_poster, LAYOUT_MGROUPCIRCLEDIALOGSHAREPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_circle_index_activity, LAYOUT_MGROUPCIRCLEINDEXACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_community_filter_tag_item, LAYOUT_MGROUPCOMMUNITYFILTERTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_community_item, LAYOUT_MGROUPCOMMUNITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_community_item_tag, LAYOUT_MGROUPCOMMUNITYITEMTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_create_activity, LAYOUT_MGROUPCREATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_detail_image_item, LAYOUT_MGROUPDETAILIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_dialog_post_review, LAYOUT_MGROUPDIALOGPOSTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_dialog_print_file_guide, LAYOUT_MGROUPDIALOGPRINTFILEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_dialog_tag_filter, LAYOUT_MGROUPDIALOGTAGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_circle_page, LAYOUT_MGROUPFRAGMENTCIRCLEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_com, LAYOUT_MGROUPFRAGMENTCOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_group_find, LAYOUT_MGROUPFRAGMENTGROUPFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_makes_scene, LAYOUT_MGROUPFRAGMENTMAKESSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_model_makes_list, LAYOUT_MGROUPFRAGMENTMODELMAKESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_model_pick_post, LAYOUT_MGROUPFRAGMENTMODELPICKPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_fragment_sw_list, LAYOUT_MGROUPFRAGMENTSWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_guide_makes_scene, LAYOUT_MGROUPGUIDEMAKESSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_index_info_fragment, LAYOUT_MGROUPINDEXINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_ad_active, LAYOUT_MGROUPITEMADACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_anthology, LAYOUT_MGROUPITEMANTHOLOGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_filter_chips, LAYOUT_MGROUPITEMFILTERCHIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_post_anthology, LAYOUT_MGROUPITEMPOSTANTHOLOGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_post_list2, LAYOUT_MGROUPITEMPOSTLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_post_model_layout, LAYOUT_MGROUPITEMPOSTMODELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_post_model_parameter_layout, LAYOUT_MGROUPITEMPOSTMODELPARAMETERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_item_post_model_parameter_layout_item, LAYOUT_MGROUPITEMPOSTMODELPARAMETERLAYOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_izone_header, LAYOUT_MGROUPIZONEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_layout_anthology_detail_header, LAYOUT_MGROUPLAYOUTANTHOLOGYDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_layout_compilation_sort, LAYOUT_MGROUPLAYOUTCOMPILATIONSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_layout_directory, LAYOUT_MGROUPLAYOUTDIRECTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_layout_makes_sort, LAYOUT_MGROUPLAYOUTMAKESSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_link_help, LAYOUT_MGROUPLINKHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_post_detail_content_layout, LAYOUT_MGROUPPOSTDETAILCONTENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_post_detail_info_bottom, LAYOUT_MGROUPPOSTDETAILINFOBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_post_detail_pre, LAYOUT_MGROUPPOSTDETAILPRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_post_list_pre, LAYOUT_MGROUPPOSTLISTPRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_tag_detail_activity, LAYOUT_MGROUPTAGDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_tag_detail_head_activity, LAYOUT_MGROUPTAGDETAILHEADACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_user_header, LAYOUT_MGROUPUSERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_view_day_night_toggle, LAYOUT_MGROUPVIEWDAYNIGHTTOGGLE);
    // Last entry; its value, 62, falls in block 1 because (62 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentetia.m.group.R.layout.m_group_window_anthology_sort, LAYOUT_MGROUPWINDOWANTHOLOGYSORT);
  }

  /**
   * Lists the mappers of the modules whose layouts and binding ids this module relies on. The
   * runtime asks these mappers too, so a layout owned by one of them can still be bound from here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity equals the twelve mappers added below, so the list does not grow while being
    // filled. Each call builds new mapper instances and a new list; nothing is cached here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    // The first entry is the androidx base adapters mapper; the rest are the mappers of the other
    // modules on this module's path.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdb.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libthirty.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.rentetia.moduleaide.DataBinderMapperImpl());
    result.add(new com.rentetia.tag.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts one exact tag string and calls
   * that binding's constructor with the component and root view. A tag that is present but
   * different throws, naming the layout and the tag received. An id with no case falls through to
   * null. getDataBinder is the only caller shown, and it has already rejected a null tag.
   */
  public final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    // Switches on the dense internal id, not the resource id, so the case labels are compile-time
    // constants from this class rather than values from R.
    switch(internalId) {
      case  LAYOUT_MGROUPACTIVITYANTHOLOGY: {
        // The literal is compared via equals on the string, so a null tag gives false instead of a
        // NullPointerException. A tag such as "layout/m_group_activity_anthology_0" passes; the
        // same name with any other suffix or prefix does not.
        if ("layout/m_group_activity_anthology_0".equals(tag)) {
          return new GroupActivityAnthologyBinding(component, view);
        }
        // Reached when the view belongs to this layout id but carries another tag, for example a
        // view from a different layout. The message concatenates the received tag as text.
        throw new IllegalArgumentException("The tag for m_group_activity_anthology is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYCHOOSESMALLWORK: {
        if ("layout/m_group_activity_choose_small_work_0".equals(tag)) {
          return new GroupActivityChooseSmallWorkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_choose_small_work is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYCIRCLESENDPOST: {
        if ("layout/m_group_activity_circle_send_post_0".equals(tag)) {
          return new GroupActivityCircleSendPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_circle_send_post is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYCIRCLESENDPOSTRIGHT: {
        if ("layout/m_group_activity_circle_send_post_right_0".equals(tag)) {
          return new GroupActivityCircleSendPostRightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_circle_send_post_right is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYCONTENTDRAFT: {
        if ("layout/m_group_activity_content_draft_0".equals(tag)) {
          return new GroupActivityContentDraftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_content_draft is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYCROP: {
        if ("layout/m_group_activity_crop_0".equals(tag)) {
          return new GroupActivityCropBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_crop is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYGROUPINFO: {
        if ("layout/m_group_activity_group_info_0".equals(tag)) {
          return new GroupActivityGroupInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_group_info is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYHELPERH5: {
        if ("layout/m_group_activity_helper_h5_0".equals(tag)) {
          return new GroupActivityHelperH5Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_helper_h5 is invalid. Received: " + tag);
      }
      // The binding built here is the class named on the next line, not one whose name follows the
      // layout name. Any rename of the binding class for this layout must be made in this case,
      // since no other lookup links the two.
      case  LAYOUT_MGROUPACTIVITYLONGCIRCLESENDPOST: {
        if ("layout/m_group_activity_long_circle_send_post_0".equals(tag)) {
          return new GroupPublishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_long_circle_send_post is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYLONGCOVER: {
        if ("layout/m_group_activity_long_cover_0".equals(tag)) {
          return new GroupActivityLongCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_long_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYLONGPHOTO: {
        if ("layout/m_group_activity_long_photo_0".equals(tag)) {
          return new GroupActivityLongPhotoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_long_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYMAKESLIST: {
        if ("layout/m_group_activity_makes_list_0".equals(tag)) {
          return new GroupActivityMakesListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_makes_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYMAKESSCENE: {
        if ("layout/m_group_activity_makes_scene_0".equals(tag)) {
          return new GroupActivityMakesSceneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_makes_scene is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYMYGROUP: {
        if ("layout/m_group_activity_my_group_0".equals(tag)) {
          return new GroupActivityMyGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_my_group is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYPICK: {
        if ("layout/m_group_activity_pick_0".equals(tag)) {
          return new GroupActivityPickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_pick is invalid. Received: " + tag);
      }
      // As above, the binding class for this layout is PostDetailBinding2, and the link exists
      // only in this case.
      case  LAYOUT_MGROUPACTIVITYPOSTDETAIL: {
        if ("layout/m_group_activity_post_detail_0".equals(tag)) {
          return new PostDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_post_detail is invalid. Received: " + tag);
      }
      // The layout name and the binding class name differ here too; this case is the only link
      // between them.
      case  LAYOUT_MGROUPACTIVITYPREVIEW: {
        if ("layout/m_group_activity_preview_0".equals(tag)) {
          return new TabSegmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYPRINTFILELIST: {
        if ("layout/m_group_activity_print_file_list_0".equals(tag)) {
          return new GroupActivityPrintFileListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_print_file_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPACTIVITYSEARCH: {
        if ("layout/m_group_activity_search_0".equals(tag)) {
          return new GroupActivitySearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPANTHOLOGYDIALOGSHAREPOSTER: {
        if ("layout/m_group_anthology_dialog_share_poster_0".equals(tag)) {
          return new GroupAnthologyDialogSharePosterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_anthology_dialog_share_poster is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPCIRCLEDIALOGSHAREPOSTER: {
        if ("layout/m_group_circle_dialog_share_poster_0".equals(tag)) {
          return new GroupCircleDialogSharePosterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_circle_dialog_share_poster is invalid. Received: " + tag);
      }
      // The layout id names a circle index screen while the class constructed is
      // GroupIzoneBinding; the mapping is fixed by this case alone.
      case  LAYOUT_MGROUPCIRCLEINDEXACTIVITY: {
        if ("layout/m_group_circle_index_activity_0".equals(tag)) {
          return new GroupIzoneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_circle_index_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPCOMMUNITYFILTERTAGITEM: {
        if ("layout/m_group_community_filter_tag_item_0".equals(tag)) {
          return new GroupCommunityFilterTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_community_filter_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPCOMMUNITYITEM: {
        if ("layout/m_group_community_item_0".equals(tag)) {
          return new GroupCommunityItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_community_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPCOMMUNITYITEMTAG: {
        if ("layout/m_group_community_item_tag_0".equals(tag)) {
          return new GroupCommunityItemTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_community_item_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPCREATEACTIVITY: {
        if ("layout/m_group_create_activity_0".equals(tag)) {
          return new GroupCreateActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_create_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPDETAILIMAGEITEM: {
        if ("layout/m_group_detail_image_item_0".equals(tag)) {
          return new GroupDetailImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_detail_image_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPDIALOGPOSTREVIEW: {
        if ("layout/m_group_dialog_post_review_0".equals(tag)) {
          return new GroupDialogPostReviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_dialog_post_review is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPDIALOGPRINTFILEGUIDE: {
        if ("layout/m_group_dialog_print_file_guide_0".equals(tag)) {
          return new GroupDialogPrintFileGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_dialog_print_file_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPDIALOGTAGFILTER: {
        if ("layout/m_group_dialog_tag_filter_0".equals(tag)) {
          return new GroupDialogTagFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_dialog_tag_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPFRAGMENTCIRCLEPAGE: {
        if ("layout/m_group_fragment_circle_page_0".equals(tag)) {
          return new GroupFragmentCirclePageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_circle_page is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPFRAGMENTCOM: {
        if ("layout/m_group_fragment_com_0".equals(tag)) {
          return new GroupFragmentComBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_com is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPFRAGMENTGROUPFIND: {
        if ("layout/m_group_fragment_group_find_0".equals(tag)) {
          return new GroupFragmentGroupFindBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_group_find is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPFRAGMENTMAKESSCENE: {
        if ("layout/m_group_fragment_makes_scene_0".equals(tag)) {
          return new GroupFragmentMakesSceneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_makes_scene is invalid. Received: " + tag);
      }
      // The layout and the constructed class, SendPostBinding, are tied together only by this
      // case.
      case  LAYOUT_MGROUPFRAGMENTMODELMAKESLIST: {
        if ("layout/m_group_fragment_model_makes_list_0".equals(tag)) {
          return new SendPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_model_makes_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPFRAGMENTMODELPICKPOST: {
        if ("layout/m_group_fragment_model_pick_post_0".equals(tag)) {
          return new GroupFragmentModelPickPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_model_pick_post is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPFRAGMENTSWLIST: {
        if ("layout/m_group_fragment_sw_list_0".equals(tag)) {
          return new GroupFragmentSwListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_fragment_sw_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPGUIDEMAKESSCENE: {
        if ("layout/m_group_guide_makes_scene_0".equals(tag)) {
          return new GroupGuideMakesSceneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_guide_makes_scene is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPINDEXINFOFRAGMENT: {
        if ("layout/m_group_index_info_fragment_0".equals(tag)) {
          return new GroupIndexInfoFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_index_info_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMADACTIVE: {
        if ("layout/m_group_item_ad_active_0".equals(tag)) {
          return new GroupItemAdActiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_ad_active is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMANTHOLOGY: {
        if ("layout/m_group_item_anthology_0".equals(tag)) {
          return new GroupItemAnthologyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_anthology is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMFILTERCHIPS: {
        if ("layout/m_group_item_filter_chips_0".equals(tag)) {
          return new GroupItemFilterChipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_filter_chips is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMPOSTANTHOLOGY: {
        if ("layout/m_group_item_post_anthology_0".equals(tag)) {
          return new GroupItemPostAnthologyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_post_anthology is invalid. Received: " + tag);
      }
      // A tag naming the post list item layout yields a GroupPostItemBinding.
      case  LAYOUT_MGROUPITEMPOSTLIST2: {
        if ("layout/m_group_item_post_list2_0".equals(tag)) {
          return new GroupPostItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_post_list2 is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMPOSTMODELLAYOUT: {
        if ("layout/m_group_item_post_model_layout_0".equals(tag)) {
          return new GroupItemPostModelLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_post_model_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMPOSTMODELPARAMETERLAYOUT: {
        if ("layout/m_group_item_post_model_parameter_layout_0".equals(tag)) {
          return new GroupItemPostModelParameterLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_post_model_parameter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPITEMPOSTMODELPARAMETERLAYOUTITEM: {
        if ("layout/m_group_item_post_model_parameter_layout_item_0".equals(tag)) {
          return new GroupItemPostModelParameterLayoutItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_item_post_model_parameter_layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPIZONEHEADER: {
        if ("layout/m_group_izone_header_0".equals(tag)) {
          return new GroupIzoneHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_izone_header is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPLAYOUTANTHOLOGYDETAILHEADER: {
        if ("layout/m_group_layout_anthology_detail_header_0".equals(tag)) {
          return new GroupLayoutAnthologyDetailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_layout_anthology_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPLAYOUTCOMPILATIONSORT: {
        if ("layout/m_group_layout_compilation_sort_0".equals(tag)) {
          return new GroupLayoutCompilationSortBinding(component, view);
        }
        // Id 50 is the last id this method can be handed, since (50 - 1) / 50 = 0; its case must
        // stay in this switch.
        throw new IllegalArgumentException("The tag for m_group_layout_compilation_sort is invalid. Received: " + tag);
      }
    }
    // Returned for an internal id with no case above. Since getDataBinder sends only ids 1 to 50
    // here, and every one of them has a case, this line is reached only if the constants and cases
    // fall out of step.
    return null;
  }

  /**
   * Same pattern as internalGetViewDataBinding0 for internal ids 51 to 62, the ones for which (id
   * - 1) / 50 equals 1. Exact tag match returns a new binding, a wrong tag throws
   * IllegalArgumentException, and an unknown id gives null.
   */
  public final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the first in this block: (51 - 1) / 50 = 1.
      case  LAYOUT_MGROUPLAYOUTDIRECTORY: {
        if ("layout/m_group_layout_directory_0".equals(tag)) {
          return new GroupLayoutDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_layout_directory is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPLAYOUTMAKESSORT: {
        if ("layout/m_group_layout_makes_sort_0".equals(tag)) {
          return new GroupLayoutMakesSortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_layout_makes_sort is invalid. Received: " + tag);
      }
      // The class constructed for this layout is GroupLinkHelpBinding2; this case alone ties them.
      case  LAYOUT_MGROUPLINKHELP: {
        if ("layout/m_group_link_help_0".equals(tag)) {
          return new GroupLinkHelpBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_link_help is invalid. Received: " + tag);
      }
      // The content layout of post detail maps to PostDetailBinding3, distinct from the class used
      // for the activity post detail layout.
      case  LAYOUT_MGROUPPOSTDETAILCONTENTLAYOUT: {
        if ("layout/m_group_post_detail_content_layout_0".equals(tag)) {
          return new PostDetailBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_post_detail_content_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPPOSTDETAILINFOBOTTOM: {
        if ("layout/m_group_post_detail_info_bottom_0".equals(tag)) {
          return new GroupPostDetailInfoBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_post_detail_info_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPPOSTDETAILPRE: {
        if ("layout/m_group_post_detail_pre_0".equals(tag)) {
          return new GroupPostDetailPreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_post_detail_pre is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPPOSTLISTPRE: {
        if ("layout/m_group_post_list_pre_0".equals(tag)) {
          return new GroupPostListPreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_post_list_pre is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPTAGDETAILACTIVITY: {
        if ("layout/m_group_tag_detail_activity_0".equals(tag)) {
          return new GroupTagDetailActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_tag_detail_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPTAGDETAILHEADACTIVITY: {
        if ("layout/m_group_tag_detail_head_activity_0".equals(tag)) {
          return new GroupTagDetailHeadActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_tag_detail_head_activity is invalid. Received: " + tag);
      }
      // A tag naming the user header layout yields a CrownModelItemBinding; this case is the only
      // place that pairs them.
      case  LAYOUT_MGROUPUSERHEADER: {
        if ("layout/m_group_user_header_0".equals(tag)) {
          return new CrownModelItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_user_header is invalid. Received: " + tag);
      }
      case  LAYOUT_MGROUPVIEWDAYNIGHTTOGGLE: {
        if ("layout/m_group_view_day_night_toggle_0".equals(tag)) {
          return new GroupViewDayNightToggleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_view_day_night_toggle is invalid. Received: " + tag);
      }
      // Id 62, the last case, belongs here because (62 - 1) / 50 = 1.
      case  LAYOUT_MGROUPWINDOWANTHOLOGYSORT: {
        if ("layout/m_group_window_anthology_sort_0".equals(tag)) {
          return new GroupWindowAnthologySortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_group_window_anthology_sort is invalid. Received: " + tag);
      }
    }
    // Reached only for an id of 51 or higher with no case; with the current constants every id 51
    // to 62 has one.
    return null;
  }

  /**
   * Entry point for binding a single root view. The resource id is turned into an internal id, the
   * view's tag is required, and the id picks the switch method. Worked path:
   * R.layout.m_group_layout_directory maps to 51. The tag must then be
   * "layout/m_group_layout_directory_0". (51 - 1) / 50 = 1 sends it to
   * internalGetViewDataBinding1, which returns a new GroupLayoutDirectoryBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table reads as 0, so layouts of other modules pass through to the null
    // return at the end instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are real internal ids; 0 means the resource id is not one of this
    // module's layouts.
    if(localizedLayoutId > 0) {
      // The tag is read before dispatch because both switch methods compare it against the
      // expected "layout/..._0" string to confirm the view matches the layout id.
      final Object tag = view.getTag();
      // A null tag on one of this module's layouts is rejected here with a RuntimeException. The
      // switch methods therefore only ever see a non-null tag, and their exception messages never
      // print null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in blocks of 50 internal ids
      switch((localizedLayoutId - 1) / 50) {
        // Internal ids 1 to 50.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Internal ids 51 to 100, of which 51 to 62 are in use. An id above 100 would compute 2,
        // match no case and return null.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned when the layout belongs to another module or the computed block has no case,
    // letting the runtime move on to the mappers from collectDependencies.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views, taking the first view's tag as the
   * layout's tag. For this module it only validates the input and then returns null for every
   * layout id. The single-view getDataBinder is the only path that builds a binding here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, so no index or null-pointer exception
    // comes from that access.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method; 0 means the layout is not this module's.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of any later views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for known and unknown layouts alike, as long as the first view has a tag; no binding
    // is constructed in this method.
    return null;
  }

  /**
   * Reverse lookup from a tag string to the R.layout resource id. The result is 0 when the tag is
   * null or not in the map, so the runtime can treat 0 as "not this module's tag". Example:
   * "layout/m_group_fragment_com_0" returns R.layout.m_group_fragment_com. Passing that id to
   * getDataBinder yields internal id 32 and a GroupFragmentComBinding.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so null is handled here to give 0 explicitly without a map
    // lookup.
    if (tag == null) {
      return 0;
    }
    // The boxed Integer is kept so that a missing key, which gives null, can be told apart before
    // unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only on the non-null branch, so an unknown tag yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the tag-to-resource map in a nested static class, so that map is built on first use of
   * InnerLayoutIdLookup, such as the first getLayoutId call with a non-null tag, rather than when
   * the outer class is loaded.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the switch cases accept, and values are R.layout ids. Every
     * key here should also appear in a case, and every value in INTERNAL_LAYOUT_ID_LOOKUP, or a
     * tag could resolve to a layout id for which getDataBinder finds no binding. The table has 62
     * entries, one per internal id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(62);

    static {
      // The "layout/" prefix and "_0" suffix must match the string in the corresponding switch
      // case character for character, since both sides use plain String equality.
      sKeys.put("layout/m_group_activity_anthology_0", com.rentetia.m.group.R.layout.m_group_activity_anthology);
      sKeys.put("layout/m_group_activity_choose_small_work_0", com.rentetia.m.group.R.layout.m_group_activity_choose_small_work);
      sKeys.put("layout/m_group_activity_circle_send_post_0", com.rentetia.m.group.R.layout.m_group_activity_circle_send_post);
      sKeys.put("layout/m_group_activity_circle_send_post_right_0", com.rentetia.m.group.R.layout.m_group_activity_circle_send_post_right);
      sKeys.put("layout/m_group_activity_content_draft_0", com.rentetia.m.group.R.layout.m_group_activity_content_draft);
      sKeys.put("layout/m_group_activity_crop_0", com.rentetia.m.group.R.layout.m_group_activity_crop);
      sKeys.put("layout/m_group_activity_group_info_0", com.rentetia.m.group.R.layout.m_group_activity_group_info);
      sKeys.put("layout/m_group_activity_helper_h5_0", com.rentetia.m.group.R.layout.m_group_activity_helper_h5);
      sKeys.put("layout/m_group_activity_long_circle_send_post_0", com.rentetia.m.group.R.layout.m_group_activity_long_circle_send_post);
      sKeys.put("layout/m_group_activity_long_cover_0", com.rentetia.m.group.R.layout.m_group_activity_long_cover);
      sKeys.put("layout/m_group_activity_long_photo_0", com.rentetia.m.group.R.layout.m_group_activity_long_photo);
      sKeys.put("layout/m_group_activity_makes_list_0", com.rentetia.m.group.R.layout.m_group_activity_makes_list);
      sKeys.put("layout/m_group_activity_makes_scene_0", com.rentetia.m.group.R.layout.m_group_activity_makes_scene);
      sKeys.put("layout/m_group_activity_my_group_0", com.rentetia.m.group.R.layout.m_group_activity_my_group);
      sKeys.put("layout/m_group_activity_pick_0", com.rentetia.m.group.R.layout.m_group_activity_pick);
      sKeys.put("layout/m_group_activity_post_detail_0", com.rentetia.m.group.R.layout.m_group_activity_post_detail);
      sKeys.put("layout/m_group_activity_preview_0", com.rentetia.m.group.R.layout.m_group_activity_preview);
      sKeys.put("layout/m_group_activity_print_file_list_0", com.rentetia.m.group.R.layout.m_group_activity_print_file_list);
      sKeys.put("layout/m_group_activity_search_0", com.rentetia.m.group.R.layout.m_group_activity_search);
      sKeys.put("layout/m_group_anthology_dialog_share_poster_0", com.rentetia.m.group.R.layout.m_group_anthology_dialog_share_poster);
      sKeys.put("layout/m_group_circle_dialog_share_poster_0", com.rentetia.m.group.R.layout.m_group_circle_dialog_share_poster);
      sKeys.put("layout/m_group_circle_index_activity_0", com.rentetia.m.group.R.layout.m_group_circle_index_activity);
      sKeys.put("layout/m_group_community_filter_tag_item_0", com.rentetia.m.group.R.layout.m_group_community_filter_tag_item);
      sKeys.put("layout/m_group_community_item_0", com.rentetia.m.group.R.layout.m_group_community_item);
      sKeys.put("layout/m_group_community_item_tag_0", com.rentetia.m.group.R.layout.m_group_community_item_tag);
      sKeys.put("layout/m_group_create_activity_0", com.rentetia.m.group.R.layout.m_group_create_activity);
      sKeys.put("layout/m_group_detail_image_item_0", com.rentetia.m.group.R.layout.m_group_detail_image_item);
      sKeys.put("layout/m_group_dialog_post_review_0", com.rentetia.m.group.R.layout.m_group_dialog_post_review);
      sKeys.put("layout/m_group_dialog_print_file_guide_0", com.rentetia.m.group.R.layout.m_group_dialog_print_file_guide);
      sKeys.put("layout/m_group_dialog_tag_filter_0", com.rentetia.m.group.R.layout.m_group_dialog_tag_filter);
      sKeys.put("layout/m_group_fragment_circle_page_0", com.rentetia.m.group.R.layout.m_group_fragment_circle_page);
      sKeys.put("layout/m_group_fragment_com_0", com.rentetia.m.group.R.layout.m_group_fragment_com);
      sKeys.put("layout/m_group_fragment_group_find_0", com.rentetia.m.group.R.layout.m_group_fragment_group_find);
      sKeys.put("layout/m_group_fragment_makes_scene_0", com.rentetia.m.group.R.layout.m_group_fragment_makes_scene);
      sKeys.put("layout/m_group_fragment_model_makes_list_0", com.rentetia.m.group.R.layout.m_group_fragment_model_makes_list);
      sKeys.put("layout/m_group_fragment_model_pick_post_0", com.rentetia.m.group.R.layout.m_group_fragment_model_pick_post);
      sKeys.put("layout/m_group_fragment_sw_list_0", com.rentetia.m.group.R.layout.m_group_fragment_sw_list);
      sKeys.put("layout/m_group_guide_makes_scene_0", com.rentetia.m.group.R.layout.m_group_guide_makes_scene);
      sKeys.put("layout/m_group_index_info_fragment_0", com.rentetia.m.group.R.layout.m_group_index_info_fragment);
      sKeys.put("layout/m_group_item_ad_active_0", com.rentetia.m.group.R.layout.m_group_item_ad_active);
      sKeys.put("layout/m_group_item_anthology_0", com.rentetia.m.group.R.layout.m_group_item_anthology);
      sKeys.put("layout/m_group_item_filter_chips_0", com.rentetia.m.group.R.layout.m_group_item_filter_chips);
      sKeys.put("layout/m_group_item_post_anthology_0", com.rentetia.m.group.R.layout.m_group_item_post_anthology);
      sKeys.put("layout/m_group_item_post_list2_0", com.rentetia.m.group.R.layout.m_group_item_post_list2);
      sKeys.put("layout/m_group_item_post_model_layout_0", com.rentetia.m.group.R.layout.m_group_item_post_model_layout);
      sKeys.put("layout/m_group_item_post_model_parameter_layout_0", com.rentetia.m.group.R.layout.m_group_item_post_model_parameter_layout);
      sKeys.put("layout/m_group_item_post_model_parameter_layout_item_0", com.rentetia.m.group.R.layout.m_group_item_post_model_parameter_layout_item);
      sKeys.put("layout/m_group_izone_header_0", com.rentetia.m.group.R.layout.m_group_izone_header);
      sKeys.put("layout/m_group_layout_anthology_detail_header_0", com.rentetia.m.group.R.layout.m_group_layout_anthology_detail_header);
      sKeys.put("layout/m_group_layout_compilation_sort_0", com.rentetia.m.group.R.layout.m_group_layout_compilation_sort);
      sKeys.put("layout/m_group_layout_directory_0", com.rentetia.m.group.R.layout.m_group_layout_directory);
      sKeys.put("layout/m_group_layout_makes_sort_0", com.rentetia.m.group.R.layout.m_group_layout_makes_sort);
      sKeys.put("layout/m_group_link_help_0", com.rentetia.m.group.R.layout.m_group_link_help);
      sKeys.put("layout/m_group_post_detail_content_layout_0", com.rentetia.m.group.R.layout.m_group_post_detail_content_layout);
      sKeys.put("layout/m_group_post_detail_info_bottom_0", com.rentetia.m.group.R.layout.m_group_post_detail_info_bottom);
      sKeys.put("layout/m_group_post_detail_pre_0", com.rentetia.m.group.R.layout.m_group_post_detail_pre);
      sKeys.put("layout/m_group_post_list_pre_0", com.rentetia.m.group.R.layout.m_group_post_list_pre);
      sKeys.put("layout/m_group_tag_detail_activity_0", com.rentetia.m.group.R.layout.m_group_tag_detail_activity);
      sKeys.put("layout/m_group_tag_detail_head_activity_0", com.rentetia.m.group.R.layout.m_group_tag_detail_head_activity);
      sKeys.put("layout/m_group_user_header_0", com.rentetia.m.group.R.layout.m_group_user_header);
      sKeys.put("layout/m_group_view_day_night_toggle_0", com.rentetia.m.group.R.layout.m_group_view_day_night_toggle);
      // Last of the 62 entries, matching internal id 62 in the other table.
      sKeys.put("layout/m_group_window_anthology_sort_0", com.rentetia.m.group.R.layout.m_group_window_anthology_sort);
    }
  }

  /**
   * Maps a local binding resource id to its name. This mapper returns null for every id and holds
   * no table of such names.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Null is returned whatever localId is, including 0 and negative values.
    return null;
  }
}
