/*
 * Maps this module's data-binding layouts to their binding classes, both from a layout id and from
 * a view tag string. getDataBinder turns a layout id into a dense internal number from 1 to 106
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then picks one of three switch methods by (number - 1) /
 * 50, and that method checks the view's tag against one exact string before it constructs the
 * binding. InnerLayoutIdLookup.sKeys runs the other way, from tag string to layout id, for
 * getLayoutId. Both tables are filled once in static initializers and the shown code never changes
 * them afterwards. collectDependencies lists the mappers of 13 other libraries that are consulted
 * alongside this one.
 */
package com.rentetia.modulecloudslice;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PrintFileParamBinding;
import unnamed.PrintSettingDialogBinding;
import unnamed.CsFragmentListV2Binding;
import unnamed.CsItemLcdParamsGrayBinding;
import unnamed.CsLayoutDrillTitleViewBinding;
import unnamed.CsLayoutOperationCloneBinding;
import unnamed.CsLayoutOtherSupportBinding;
import unnamed.CsLcdCutBinding;
import unnamed.CsActivityAddGcodeBinding;
import unnamed.PrintFileDetailBinding;
import unnamed.CsDialogParamsDescBinding;
import unnamed.CsFragmentMenuDeviceType2Binding;
import unnamed.CsItemMenuOtherBindingBinding;
import unnamed.CsLayoutDynamicBinding;
import unnamed.CsLayoutOperationDrillBinding;
import unnamed.CsLayoutOtherTempBinding;
import unnamed.LcdParamsBinding;
import unnamed.EditGCodeBindingImpl;
import unnamed.CsActivityScore3mfEditBinding;
import unnamed.CsDialogPrintFailBinding;
import unnamed.CsFragmentMenuDeviceTypeBinding;
import unnamed.CsItemNormalPrinterBinding;
import unnamed.CsLayoutFdmAllParamsBinding;
import unnamed.CsLayoutOperationHollowBinding;
import unnamed.CsLayoutOtherTravelBinding;
import unnamed.CsModelPreviewTipLayoutBinding;
import unnamed.EditMyCommonDeviceBindingImpl;
import unnamed.CsActivitySelectGcodeBinding;
import unnamed.CsDialogPrintFileGcodeBinding;
import unnamed.CsFragmentModelSliceBinding;
import unnamed.CsItemPrintFileInfoBinding;
import unnamed.CsLayoutHollowIngBinding;
import unnamed.RulerPanelBinding;
import unnamed.ImportBinding;
import unnamed.CsSliceProfileHeaderItemBinding;
import unnamed.CsActivityGcodeDetailBinding;
import unnamed.CsActivitySliceSettingBinding;
import unnamed.CsFragmentNewSliceSettingBinding;
import unnamed.CsItemPrintFileNameParamBinding;
import unnamed.CsLayoutInnerModelListBinding;
import unnamed.VaseModeBinding;
import unnamed.CloudSliceLinkBinding;
import unnamed.CsViewEditListBottomBinding;
import unnamed.CsActivityGcodeRenderBinding;
import unnamed.CsActivitySliceSettingNewBinding;
import unnamed.CsDialogPrintedListFilterBinding;
import unnamed.ProfileInfoFragmentBinding;
import unnamed.CsItemPrintFileShowLayoutBinding;
import unnamed.CsLayoutInnerModelListItemBinding;
import unnamed.CsLayoutOtherInfillBinding;
import unnamed.ChooseDevicesBinding;
import androidx.databinding.DataBinderMapper;
import unnamed.CsActivityGcodeRenderEmptyBinding;
import unnamed.CsDialogChoosePenBinding;
import unnamed.CsDialogProfileFilterBinding;
import unnamed.CsFragmentPickPrintRecordListBinding;
import unnamed.CsItemPrintRecordFlBinding;
import unnamed.CsLayoutLoadModelTipViewBinding;
import unnamed.CsLayoutOtherLcdAliaBinding;
import unnamed.CsLayoutSliceAllParamsBinding;
import androidx.databinding.DataBindingComponent;
import unnamed.CsActivityGcodeRenderItemBinding;
import unnamed.CsDialogDeviceTypeFilterBinding;
import unnamed.CsDialogRenderTipBinding;
import unnamed.RecyclerRefreshBinding;
import unnamed.CsItemSelectFooterBinding;
import unnamed.CsLayoutMenuDeviceType2Binding;
import unnamed.CsLayoutOtherLcdSupportNewBinding;
import unnamed.CsLayoutSliceDrillGuideBinding;
import unnamed.CsActivityModelGcodeStorageBinding;
import unnamed.DimensionBindingImpl;
import unnamed.TouchFrameBinding;
import unnamed.VisualAngleBinding;
import unnamed.CsItemSelectTitleBinding;
import unnamed.CsLayoutOtherLcdThicknessBinding;
import unnamed.CsLayoutSliceFirstGuideBinding;
import unnamed.CsActivityMyStorageBinding;
import unnamed.CsDialogFragmentPickGcodeRecordBinding;
import unnamed.CsFdmParamsContentLayoutBinding;
import unnamed.ProfileInfoOneBinding;
import unnamed.CsItemSpeedNormalBinding;
import unnamed.CsLayoutOtherLcdXyBinding;
import unnamed.CsLayoutVipMultiGroupBinding;
import unnamed.CsActivityNormalPrinterBinding;
import unnamed.CsDialogGcodeDetailModelGroupBinding;
import unnamed.AiCheckDetailBinding;
import unnamed.PrinterInfoBinding;
import unnamed.CsItemSpeedTitleBinding;
import unnamed.CsLayoutOtherLcdZNewBinding;
import unnamed.CsLayoutVipMultiGroupEnableBinding;
import unnamed.CsLayoutMenuOtherBinding;
import unnamed.CsActivityPostModelParameterBinding;
import unnamed.CsDialogGcodeFileParamsPreviewBinding;
import unnamed.CsFragmentCommonListBinding;
import unnamed.CsFragmentProfileSetLayoutBinding;
import unnamed.TopInfoBinding;
import unnamed.CsLayoutMenuRotationTypeBinding;
import unnamed.CsLayoutOtherQualityBinding;
import unnamed.CsLayoutVipTipBinding;
import unnamed.SliceLayoutBinding;
import unnamed.CsDialogIncompleteAnalysisLayoutBinding;
import unnamed.CsFragmentGcodeStorageBinding;
import unnamed.CsItemGcodeInfoBinding;
import unnamed.CsLayoutDlpAllParamsBinding;
import unnamed.CsLayoutMenuScaleTypeBinding;
import unnamed.CsLayoutOtherShellBinding;
import unnamed.RenderOperationsBinding;
import unnamed.ModelCounterBinding;

/**
 * Extends the androidx DataBinderMapper so the data-binding library can ask it for a binding by
 * layout id or by tag. Every table it reads is static and it has no instance fields, so all
 * instances behave the same and creating several costs nothing beyond the object itself. Adding a
 * layout touches four places that must agree: a new constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the right bindLayouts method, and an sKeys entry whose key
 * equals that case's tag string.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 106 with no gaps, in the order the layouts are listed. 0 is never
   * assigned, because SparseIntArray.get returns 0 for an absent key and getDataBinder treats any
   * value not above 0 as a layout this mapper does not own. The number also decides which
   * bindLayouts method must hold the case. Ids 1 to 50 belong in bindLayoutsFirst, so renumbering
   * a constant across a boundary means moving its case to another method.
   */
  private static final int LAYOUT_CSACTIVITYADDGCODE = 1;

  private static final int LAYOUT_CSACTIVITYEDITGCODE = 2;

  private static final int LAYOUT_CSACTIVITYEDITMYCOMMONDEVICE = 3;

  private static final int LAYOUT_CSACTIVITYGCODEDETAIL = 4;

  private static final int LAYOUT_CSACTIVITYGCODERENDER = 5;

  private static final int LAYOUT_CSACTIVITYGCODERENDEREMPTY = 6;

  private static final int LAYOUT_CSACTIVITYGCODERENDERITEM = 7;

  private static final int LAYOUT_CSACTIVITYMODELGCODESTORAGE = 8;

  private static final int LAYOUT_CSACTIVITYMYSTORAGE = 9;

  private static final int LAYOUT_CSACTIVITYNORMALPRINTER = 10;

  private static final int LAYOUT_CSACTIVITYPOSTMODELPARAMETER = 11;

  private static final int LAYOUT_CSACTIVITYPRINTHISTORY = 12;

  private static final int LAYOUT_CSACTIVITYPRINTPARAMETERSET = 13;

  private static final int LAYOUT_CSACTIVITYPRINTRECORDDETAIL = 14;

  private static final int LAYOUT_CSACTIVITYSCORE3MFEDIT = 15;

  private static final int LAYOUT_CSACTIVITYSELECTGCODE = 16;

  private static final int LAYOUT_CSACTIVITYSLICESETTING = 17;

  private static final int LAYOUT_CSACTIVITYSLICESETTINGNEW = 18;

  private static final int LAYOUT_CSDIALOGCHOOSEPEN = 19;

  private static final int LAYOUT_CSDIALOGDEVICETYPEFILTER = 20;

  private static final int LAYOUT_CSDIALOGEDITCUSTOMDEVICE = 21;

  private static final int LAYOUT_CSDIALOGFRAGMENTPICKGCODERECORD = 22;

  private static final int LAYOUT_CSDIALOGGCODEDETAILMODELGROUP = 23;

  private static final int LAYOUT_CSDIALOGGCODEFILEPARAMSPREVIEW = 24;

  private static final int LAYOUT_CSDIALOGINCOMPLETEANALYSISLAYOUT = 25;

  private static final int LAYOUT_CSDIALOGOTHERSAVE = 26;

  private static final int LAYOUT_CSDIALOGPARAMSDESC = 27;

  private static final int LAYOUT_CSDIALOGPRINTFAIL = 28;

  private static final int LAYOUT_CSDIALOGPRINTFILEGCODE = 29;

  private static final int LAYOUT_CSDIALOGPRINTEDLISTFILTER = 30;

  private static final int LAYOUT_CSDIALOGPROFILEFILTER = 31;

  private static final int LAYOUT_CSDIALOGRENDERTIP = 32;

  private static final int LAYOUT_CSDIALOGSETDEVICES = 33;

  private static final int LAYOUT_CSFDMPARAMSCONTENTLAYOUT = 34;

  private static final int LAYOUT_CSFRAGMENTAICHECKDATAIL = 35;

  private static final int LAYOUT_CSFRAGMENTCOMMONLIST = 36;

  private static final int LAYOUT_CSFRAGMENTGCODESTORAGE = 37;

  private static final int LAYOUT_CSFRAGMENTLISTV2 = 38;

  private static final int LAYOUT_CSFRAGMENTMENUDEVICETYPE = 39;

  private static final int LAYOUT_CSFRAGMENTMENUDEVICETYPE2 = 40;

  private static final int LAYOUT_CSFRAGMENTMODELSLICE = 41;

  private static final int LAYOUT_CSFRAGMENTNEWSLICESETTING = 42;

  private static final int LAYOUT_CSFRAGMENTNEWSLICESETTINGV2 = 43;

  private static final int LAYOUT_CSFRAGMENTPICKPRINTRECORDLIST = 44;

  private static final int LAYOUT_CSFRAGMENTPRINTHISTORYLIST = 45;

  private static final int LAYOUT_CSFRAGMENTPROFILEINFOONE = 46;

  private static final int LAYOUT_CSFRAGMENTPROFILEINFOTOP = 47;

  private static final int LAYOUT_CSFRAGMENTPROFILEINFOTOPNEW = 48;

  private static final int LAYOUT_CSFRAGMENTPROFILESETLAYOUT = 49;

  /**
   * Last id of the first group: (50 - 1) / 50 = 0, so this case has to stay in bindLayoutsFirst.
   * If it were renumbered to 51, getDataBinder would send it to bindLayoutsSecond, which has no
   * matching case, and the call would quietly return null instead of a binding.
   */
  private static final int LAYOUT_CSITEMGCODEINFO = 50;

  /**
   * First id of the second group: (51 - 1) / 50 = 1, so getDataBinder routes it to
   * bindLayoutsSecond. That method must therefore hold the case for this constant and for every id
   * up to 100.
   */
  private static final int LAYOUT_CSITEMLCDPARAMSGRAY = 51;

  private static final int LAYOUT_CSITEMMENUOTHERBINDING = 52;

  private static final int LAYOUT_CSITEMNORMALPRINTER = 53;

  private static final int LAYOUT_CSITEMPRINTFILEINFO = 54;

  private static final int LAYOUT_CSITEMPRINTFILENAMEPARAM = 55;

  private static final int LAYOUT_CSITEMPRINTFILESHOWLAYOUT = 56;

  private static final int LAYOUT_CSITEMPRINTRECORDFL = 57;

  private static final int LAYOUT_CSITEMSELECTFOOTER = 58;

  private static final int LAYOUT_CSITEMSELECTTITLE = 59;

  private static final int LAYOUT_CSITEMSPEEDNORMAL = 60;

  private static final int LAYOUT_CSITEMSPEEDTITLE = 61;

  private static final int LAYOUT_CSLAYOUTCHOOSEDEVICES = 62;

  private static final int LAYOUT_CSLAYOUTDLPALLPARAMS = 63;

  private static final int LAYOUT_CSLAYOUTDRILLTITLEVIEW = 64;

  private static final int LAYOUT_CSLAYOUTDYNAMIC = 65;

  private static final int LAYOUT_CSLAYOUTFDMALLPARAMS = 66;

  private static final int LAYOUT_CSLAYOUTHOLLOWING = 67;

  private static final int LAYOUT_CSLAYOUTINNERMODELLIST = 68;

  private static final int LAYOUT_CSLAYOUTINNERMODELLISTITEM = 69;

  private static final int LAYOUT_CSLAYOUTLOADMODELTIPVIEW = 70;

  private static final int LAYOUT_CSLAYOUTMENUDEVICETYPE2 = 71;

  private static final int LAYOUT_CSLAYOUTMENUOTHER = 72;

  private static final int LAYOUT_CSLAYOUTMENUROTATIONTYPE = 73;

  private static final int LAYOUT_CSLAYOUTMENUSCALETYPE = 74;

  private static final int LAYOUT_CSLAYOUTOPERATIONCLONE = 75;

  private static final int LAYOUT_CSLAYOUTOPERATIONDRILL = 76;

  private static final int LAYOUT_CSLAYOUTOPERATIONHOLLOW = 77;

  private static final int LAYOUT_CSLAYOUTOPERATIONMOVE = 78;

  private static final int LAYOUT_CSLAYOUTOTHERCONTROL = 79;

  private static final int LAYOUT_CSLAYOUTOTHERINFILL = 80;

  private static final int LAYOUT_CSLAYOUTOTHERLCDALIA = 81;

  private static final int LAYOUT_CSLAYOUTOTHERLCDSUPPORTNEW = 82;

  private static final int LAYOUT_CSLAYOUTOTHERLCDTHICKNESS = 83;

  private static final int LAYOUT_CSLAYOUTOTHERLCDXY = 84;

  private static final int LAYOUT_CSLAYOUTOTHERLCDZNEW = 85;

  private static final int LAYOUT_CSLAYOUTOTHERQUALITY = 86;

  private static final int LAYOUT_CSLAYOUTOTHERSHELL = 87;

  private static final int LAYOUT_CSLAYOUTOTHERSUPPORT = 88;

  private static final int LAYOUT_CSLAYOUTOTHERTEMP = 89;

  private static final int LAYOUT_CSLAYOUTOTHERTRAVEL = 90;

  private static final int LAYOUT_CSLAYOUTPRINTFILEPARAMSEMPTY = 91;

  private static final int LAYOUT_CSLAYOUTPRINTFILESHOWNAME = 92;

  private static final int LAYOUT_CSLAYOUTRENDEROPERATIONS = 93;

  private static final int LAYOUT_CSLAYOUTSLICEALLPARAMS = 94;

  private static final int LAYOUT_CSLAYOUTSLICEDRILLGUIDE = 95;

  private static final int LAYOUT_CSLAYOUTSLICEFIRSTGUIDE = 96;

  private static final int LAYOUT_CSLAYOUTVIPMULTIGROUP = 97;

  private static final int LAYOUT_CSLAYOUTVIPMULTIGROUPENABLE = 98;

  private static final int LAYOUT_CSLAYOUTVIPTIP = 99;

  /**
   * Last id of the second group: (100 - 1) / 50 = 1 sends it to bindLayoutsSecond. The next id,
   * 101, gives (101 - 1) / 50 = 2 and moves to the third method.
   */
  private static final int LAYOUT_CSLAYOUTVISUALANGLE = 100;

  /**
   * First id handled by bindLayoutsThird: (101 - 1) / 50 = 2. The third method currently holds ids
   * 101 to 106 only.
   */
  private static final int LAYOUT_CSLCDCUT = 101;

  private static final int LAYOUT_CSLCDPARAMSCONTENTLAYOUTV2 = 102;

  private static final int LAYOUT_CSMODELPREVIEWTIPLAYOUT = 103;

  private static final int LAYOUT_CSSLICEPROFILEHEADERITEM = 104;

  private static final int LAYOUT_CSVIEWEDITLISTBOTTOM = 105;

  /**
   * Highest id in use. A new layout numbered 107 gives (107 - 1) / 50 = 2 and belongs in
   * bindLayoutsThird, as does every id up to 150. Id 151 would give 3, and getDataBinder has no
   * branch for 3, so it would return null.
   */
  private static final int LAYOUT_MODELCOUNTER = 106;

  /**
   * Keyed by the layout id that callers pass to getDataBinder; the value is the internal constant
   * used by the switch methods. SparseIntArray holds int keys and values without boxing, and its
   * get returns 0 for an absent key, which is why 0 is never used as an internal id. The field is
   * public and mutable, but the shown code only writes to it in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(105);

  static {
    // Runs once when the class is initialized, so the table is complete before any getDataBinder
    // call can read it. A layout whose id is not put here is reported as unknown and returns null,
    // even if a case for its constant exists in a switch method. Putting the same key twice would
    // keep only the later value, since SparseIntArray.put replaces an existing mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_add_g_code, LAYOUT_CSACTIVITYADDGCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_edit_g_code, LAYOUT_CSACTIVITYEDITGCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_edit_my_common_device, LAYOUT_CSACTIVITYEDITMYCOMMONDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_gcode_detail, LAYOUT_CSACTIVITYGCODEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_gcode_render, LAYOUT_CSACTIVITYGCODERENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_gcode_render_empty, LAYOUT_CSACTIVITYGCODERENDEREMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_gcode_render_item, LAYOUT_CSACTIVITYGCODERENDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_model_gcode_storage, LAYOUT_CSACTIVITYMODELGCODESTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_my_storage, LAYOUT_CSACTIVITYMYSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_normal_printer, LAYOUT_CSACTIVITYNORMALPRINTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_post_model_parameter, LAYOUT_CSACTIVITYPOSTMODELPARAMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_print_history, LAYOUT_CSACTIVITYPRINTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_print_parameter_set, LAYOUT_CSACTIVITYPRINTPARAMETERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_print_record_detail, LAYOUT_CSACTIVITYPRINTRECORDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_score_3mf_edit, LAYOUT_CSACTIVITYSCORE3MFEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_select_gcode, LAYOUT_CSACTIVITYSELECTGCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_slice_setting, LAYOUT_CSACTIVITYSLICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_activity_slice_setting_new, LAYOUT_CSACTIVITYSLICESETTINGNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_choose_pen, LAYOUT_CSDIALOGCHOOSEPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_device_type_filter, LAYOUT_CSDIALOGDEVICETYPEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_edit_custom_device, LAYOUT_CSDIALOGEDITCUSTOMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_fragment_pick_gcode_record, LAYOUT_CSDIALOGFRAGMENTPICKGCODERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_gcode_detail_model_group, LAYOUT_CSDIALOGGCODEDETAILMODELGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_gcode_file_params_preview, LAYOUT_CSDIALOGGCODEFILEPARAMSPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_incomplete_analysis_layout, LAYOUT_CSDIALOGINCOMPLETEANALYSISLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_other_save, LAYOUT_CSDIALOGOTHERSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_params_desc, LAYOUT_CSDIALOGPARAMSDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_print_fail, LAYOUT_CSDIALOGPRINTFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_print_file_gcode, LAYOUT_CSDIALOGPRINTFILEGCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_printed_list_filter, LAYOUT_CSDIALOGPRINTEDLISTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_profile_filter, LAYOUT_CSDIALOGPROFILEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_render_tip, LAYOUT_CSDIALOGRENDERTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_dialog_set_devices, LAYOUT_CSDIALOGSETDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fdm_params_content_layout, LAYOUT_CSFDMPARAMSCONTENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_ai_check_datail, LAYOUT_CSFRAGMENTAICHECKDATAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_common_list, LAYOUT_CSFRAGMENTCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_gcode_storage, LAYOUT_CSFRAGMENTGCODESTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_list_v2, LAYOUT_CSFRAGMENTLISTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_menu_device_type, LAYOUT_CSFRAGMENTMENUDEVICETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_menu_device_type2, LAYOUT_CSFRAGMENTMENUDEVICETYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_model_slice, LAYOUT_CSFRAGMENTMODELSLICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_new_slice_setting, LAYOUT_CSFRAGMENTNEWSLICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_new_slice_setting_v2, LAYOUT_CSFRAGMENTNEWSLICESETTINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_pick_print_record_list, LAYOUT_CSFRAGMENTPICKPRINTRECORDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_print_history_list, LAYOUT_CSFRAGMENTPRINTHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_profile_info_one, LAYOUT_CSFRAGMENTPROFILEINFOONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_profile_info_top, LAYOUT_CSFRAGMENTPROFILEINFOTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_profile_info_top_new, LAYOUT_CSFRAGMENTPROFILEINFOTOPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_fragment_profile_set_layout, LAYOUT_CSFRAGMENTPROFILESETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_gcode_info, LAYOUT_CSITEMGCODEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_lcd_params_gray, LAYOUT_CSITEMLCDPARAMSGRAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_menu_other_binding, LAYOUT_CSITEMMENUOTHERBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_normal_printer, LAYOUT_CSITEMNORMALPRINTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_print_file_info, LAYOUT_CSITEMPRINTFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_print_file_name_param, LAYOUT_CSITEMPRINTFILENAMEPARAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_print_file_show_layout, LAYOUT_CSITEMPRINTFILESHOWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_print_record_fl, LAYOUT_CSITEMPRINTRECORDFL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_select_footer, LAYOUT_CSITEMSELECTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_select_title, LAYOUT_CSITEMSELECTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_speed_normal, LAYOUT_CSITEMSPEEDNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_item_speed_title, LAYOUT_CSITEMSPEEDTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_choose_devices, LAYOUT_CSLAYOUTCHOOSEDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_dlp_all_params, LAYOUT_CSLAYOUTDLPALLPARAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_drill_title_view, LAYOUT_CSLAYOUTDRILLTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_dynamic, LAYOUT_CSLAYOUTDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_fdm_all_params, LAYOUT_CSLAYOUTFDMALLPARAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_hollow_ing, LAYOUT_CSLAYOUTHOLLOWING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_inner_model_list, LAYOUT_CSLAYOUTINNERMODELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_inner_model_list_item, LAYOUT_CSLAYOUTINNERMODELLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_load_model_tip_view, LAYOUT_CSLAYOUTLOADMODELTIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_menu_device_type2, LAYOUT_CSLAYOUTMENUDEVICETYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_menu_other, LAYOUT_CSLAYOUTMENUOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_menu_rotation_type, LAYOUT_CSLAYOUTMENUROTATIONTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_menu_scale_type, LAYOUT_CSLAYOUTMENUSCALETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_operation_clone, LAYOUT_CSLAYOUTOPERATIONCLONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_operation_drill, LAYOUT_CSLAYOUTOPERATIONDRILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_operation_hollow, LAYOUT_CSLAYOUTOPERATIONHOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_operation_move, LAYOUT_CSLAYOUTOPERATIONMOVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_control, LAYOUT_CSLAYOUTOTHERCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_infill, LAYOUT_CSLAYOUTOTHERINFILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_lcd_alia, LAYOUT_CSLAYOUTOTHERLCDALIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_lcd_support_new, LAYOUT_CSLAYOUTOTHERLCDSUPPORTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_lcd_thickness, LAYOUT_CSLAYOUTOTHERLCDTHICKNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_lcd_xy, LAYOUT_CSLAYOUTOTHERLCDXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_lcd_z_new, LAYOUT_CSLAYOUTOTHERLCDZNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_quality, LAYOUT_CSLAYOUTOTHERQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_shell, LAYOUT_CSLAYOUTOTHERSHELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_support, LAYOUT_CSLAYOUTOTHERSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_temp, LAYOUT_CSLAYOUTOTHERTEMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_other_travel, LAYOUT_CSLAYOUTOTHERTRAVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_print_file_params_empty, LAYOUT_CSLAYOUTPRINTFILEPARAMSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_print_file_show_name, LAYOUT_CSLAYOUTPRINTFILESHOWNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_render_operations, LAYOUT_CSLAYOUTRENDEROPERATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_slice_all_params, LAYOUT_CSLAYOUTSLICEALLPARAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_slice_drill_guide, LAYOUT_CSLAYOUTSLICEDRILLGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_slice_first_guide, LAYOUT_CSLAYOUTSLICEFIRSTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_vip_multi_group, LAYOUT_CSLAYOUTVIPMULTIGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_vip_multi_group_enable, LAYOUT_CSLAYOUTVIPMULTIGROUPENABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_vip_tip, LAYOUT_CSLAYOUTVIPTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_layout_visual_angle, LAYOUT_CSLAYOUTVISUALANGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_lcd_cut, LAYOUT_CSLCDCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_lcd_params_content_layout_v2, LAYOUT_CSLCDPARAMSCONTENTLAYOUTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_model_preview_tip_layout, LAYOUT_CSMODELPREVIEWTIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_slice_profile_header_item, LAYOUT_CSSLICEPROFILEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_cs_view_edit_list_bottom, LAYOUT_CSVIEWEDITLISTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.model_counter, LAYOUT_MODELCOUNTER);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case compares the tag with one fixed string
   * and either returns a new binding over the given view and component, or throws
   * IllegalArgumentException naming the layout and the tag it got. The string literal sits on the
   * left of equals, so a tag that is not a String compares unequal and reaches the throw instead
   * of failing with a cast error. The tag is never null here, because getDataBinder has already
   * thrown for a null tag.
   */
  private final ViewDataBinding bindLayoutsFirst(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_CSACTIVITYADDGCODE: {
        // Example: a view from this layout whose tag is exactly
        // "layout/m_cs_activity_add_g_code_0" passes and gets a new CsActivityAddGcodeBinding. Any
        // other text, even the tag of a different layout in this module, skips the return and
        // throws below. The case never falls back to another layout.
        if ("layout/m_cs_activity_add_g_code_0".equals(tag)) {
          return new CsActivityAddGcodeBinding(bindingComponent, view);
        }
        // The message joins the received tag by string concatenation, so a non-String tag is shown
        // through its toString. Because this is thrown rather than returned, a layout id that
        // matches while the tag does not is reported as an error, not as "not mine".
        throw new IllegalArgumentException("The tag for m_cs_activity_add_g_code is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYEDITGCODE: {
        if ("layout/m_cs_activity_edit_g_code_0".equals(tag)) {
          // The binding class for a layout is chosen in each case and is not derived from the
          // layout name. This layout gets EditGCodeBindingImpl, so searching for a class named
          // after the layout will not find the type that is actually built here.
          return new EditGCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_edit_g_code is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYEDITMYCOMMONDEVICE: {
        if ("layout/m_cs_activity_edit_my_common_device_0".equals(tag)) {
          // Another case where the class name does not follow the layout name. A binding for the
          // edit_my_common_device layout is an EditMyCommonDeviceBindingImpl. Code that casts the
          // returned binding must use this exact type.
          return new EditMyCommonDeviceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_edit_my_common_device is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYGCODEDETAIL: {
        if ("layout/m_cs_activity_gcode_detail_0".equals(tag)) {
          return new CsActivityGcodeDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_gcode_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYGCODERENDER: {
        if ("layout/m_cs_activity_gcode_render_0".equals(tag)) {
          return new CsActivityGcodeRenderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_gcode_render is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYGCODERENDEREMPTY: {
        if ("layout/m_cs_activity_gcode_render_empty_0".equals(tag)) {
          return new CsActivityGcodeRenderEmptyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_gcode_render_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYGCODERENDERITEM: {
        if ("layout/m_cs_activity_gcode_render_item_0".equals(tag)) {
          return new CsActivityGcodeRenderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_gcode_render_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYMODELGCODESTORAGE: {
        if ("layout/m_cs_activity_model_gcode_storage_0".equals(tag)) {
          return new CsActivityModelGcodeStorageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_model_gcode_storage is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYMYSTORAGE: {
        if ("layout/m_cs_activity_my_storage_0".equals(tag)) {
          return new CsActivityMyStorageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_my_storage is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYNORMALPRINTER: {
        if ("layout/m_cs_activity_normal_printer_0".equals(tag)) {
          return new CsActivityNormalPrinterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_normal_printer is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYPOSTMODELPARAMETER: {
        if ("layout/m_cs_activity_post_model_parameter_0".equals(tag)) {
          return new CsActivityPostModelParameterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_post_model_parameter is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYPRINTHISTORY: {
        if ("layout/m_cs_activity_print_history_0".equals(tag)) {
          // The print history layout yields a SliceLayoutBinding. Callers that cast the result of
          // getDataBinder for this layout must cast to that class, whatever its name suggests.
          return new SliceLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_print_history is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYPRINTPARAMETERSET: {
        if ("layout/m_cs_activity_print_parameter_set_0".equals(tag)) {
          // The print parameter set layout yields a PrintFileParamBinding. Its detail counterpart,
          // print_record_detail, is handled by the case right below and yields
          // PrintFileDetailBinding.
          return new PrintFileParamBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_print_parameter_set is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYPRINTRECORDDETAIL: {
        if ("layout/m_cs_activity_print_record_detail_0".equals(tag)) {
          return new PrintFileDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_print_record_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYSCORE3MFEDIT: {
        if ("layout/m_cs_activity_score_3mf_edit_0".equals(tag)) {
          return new CsActivityScore3mfEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_score_3mf_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYSELECTGCODE: {
        if ("layout/m_cs_activity_select_gcode_0".equals(tag)) {
          return new CsActivitySelectGcodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_select_gcode is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYSLICESETTING: {
        if ("layout/m_cs_activity_slice_setting_0".equals(tag)) {
          return new CsActivitySliceSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_slice_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_CSACTIVITYSLICESETTINGNEW: {
        if ("layout/m_cs_activity_slice_setting_new_0".equals(tag)) {
          return new CsActivitySliceSettingNewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_activity_slice_setting_new is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGCHOOSEPEN: {
        if ("layout/m_cs_dialog_choose_pen_0".equals(tag)) {
          return new CsDialogChoosePenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_choose_pen is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGDEVICETYPEFILTER: {
        if ("layout/m_cs_dialog_device_type_filter_0".equals(tag)) {
          return new CsDialogDeviceTypeFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_device_type_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGEDITCUSTOMDEVICE: {
        if ("layout/m_cs_dialog_edit_custom_device_0".equals(tag)) {
          // The edit custom device dialog layout yields a DimensionBindingImpl. The pairing lives
          // only in this case and in the layout's tag string, so swapping classes here changes
          // what every caller of this layout receives.
          return new DimensionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_edit_custom_device is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGFRAGMENTPICKGCODERECORD: {
        if ("layout/m_cs_dialog_fragment_pick_gcode_record_0".equals(tag)) {
          return new CsDialogFragmentPickGcodeRecordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_fragment_pick_gcode_record is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGGCODEDETAILMODELGROUP: {
        if ("layout/m_cs_dialog_gcode_detail_model_group_0".equals(tag)) {
          return new CsDialogGcodeDetailModelGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_gcode_detail_model_group is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGGCODEFILEPARAMSPREVIEW: {
        if ("layout/m_cs_dialog_gcode_file_params_preview_0".equals(tag)) {
          return new CsDialogGcodeFileParamsPreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_gcode_file_params_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGINCOMPLETEANALYSISLAYOUT: {
        if ("layout/m_cs_dialog_incomplete_analysis_layout_0".equals(tag)) {
          return new CsDialogIncompleteAnalysisLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_incomplete_analysis_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGOTHERSAVE: {
        if ("layout/m_cs_dialog_other_save_0".equals(tag)) {
          // The other_save dialog layout yields a PrintSettingDialogBinding. As with every case,
          // the tag must match character for character, including the trailing part after the
          // layout name.
          return new PrintSettingDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_other_save is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGPARAMSDESC: {
        if ("layout/m_cs_dialog_params_desc_0".equals(tag)) {
          return new CsDialogParamsDescBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_params_desc is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGPRINTFAIL: {
        if ("layout/m_cs_dialog_print_fail_0".equals(tag)) {
          return new CsDialogPrintFailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_print_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGPRINTFILEGCODE: {
        if ("layout/m_cs_dialog_print_file_gcode_0".equals(tag)) {
          return new CsDialogPrintFileGcodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_print_file_gcode is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGPRINTEDLISTFILTER: {
        if ("layout/m_cs_dialog_printed_list_filter_0".equals(tag)) {
          return new CsDialogPrintedListFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_printed_list_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGPROFILEFILTER: {
        if ("layout/m_cs_dialog_profile_filter_0".equals(tag)) {
          return new CsDialogProfileFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_profile_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGRENDERTIP: {
        if ("layout/m_cs_dialog_render_tip_0".equals(tag)) {
          return new CsDialogRenderTipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_render_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_CSDIALOGSETDEVICES: {
        if ("layout/m_cs_dialog_set_devices_0".equals(tag)) {
          // The set_devices dialog layout yields a TouchFrameBinding.
          return new TouchFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_dialog_set_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFDMPARAMSCONTENTLAYOUT: {
        if ("layout/m_cs_fdm_params_content_layout_0".equals(tag)) {
          return new CsFdmParamsContentLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fdm_params_content_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTAICHECKDATAIL: {
        if ("layout/m_cs_fragment_ai_check_datail_0".equals(tag)) {
          // The ai_check_datail fragment layout, spelled that way in both the constant and the tag
          // string, yields an AiCheckDetailBinding. The tag must keep the same spelling as the
          // sKeys entry, or getLayoutId and this case stop agreeing.
          return new AiCheckDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_ai_check_datail is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTCOMMONLIST: {
        if ("layout/m_cs_fragment_common_list_0".equals(tag)) {
          return new CsFragmentCommonListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_common_list is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTGCODESTORAGE: {
        if ("layout/m_cs_fragment_gcode_storage_0".equals(tag)) {
          return new CsFragmentGcodeStorageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_gcode_storage is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTLISTV2: {
        if ("layout/m_cs_fragment_list_v2_0".equals(tag)) {
          return new CsFragmentListV2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_list_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTMENUDEVICETYPE: {
        if ("layout/m_cs_fragment_menu_device_type_0".equals(tag)) {
          return new CsFragmentMenuDeviceTypeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_menu_device_type is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTMENUDEVICETYPE2: {
        if ("layout/m_cs_fragment_menu_device_type2_0".equals(tag)) {
          return new CsFragmentMenuDeviceType2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_menu_device_type2 is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTMODELSLICE: {
        if ("layout/m_cs_fragment_model_slice_0".equals(tag)) {
          return new CsFragmentModelSliceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_model_slice is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTNEWSLICESETTING: {
        if ("layout/m_cs_fragment_new_slice_setting_0".equals(tag)) {
          return new CsFragmentNewSliceSettingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_new_slice_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTNEWSLICESETTINGV2: {
        if ("layout/m_cs_fragment_new_slice_setting_v2_0".equals(tag)) {
          // The new_slice_setting_v2 fragment yields a ProfileInfoFragmentBinding. The plain
          // new_slice_setting layout in the case just above yields
          // CsFragmentNewSliceSettingBinding, so the two versions produce unrelated binding types.
          return new ProfileInfoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_new_slice_setting_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTPICKPRINTRECORDLIST: {
        if ("layout/m_cs_fragment_pick_print_record_list_0".equals(tag)) {
          return new CsFragmentPickPrintRecordListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_pick_print_record_list is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTPRINTHISTORYLIST: {
        if ("layout/m_cs_fragment_print_history_list_0".equals(tag)) {
          // The print history list fragment yields a RecyclerRefreshBinding.
          return new RecyclerRefreshBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_print_history_list is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTPROFILEINFOONE: {
        if ("layout/m_cs_fragment_profile_info_one_0".equals(tag)) {
          // The profile_info_one layout yields a VisualAngleBinding. ProfileInfoOneBinding belongs
          // to the profile_info_top case below, so the class names here run one step off from the
          // layout names.
          return new VisualAngleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_profile_info_one is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTPROFILEINFOTOP: {
        if ("layout/m_cs_fragment_profile_info_top_0".equals(tag)) {
          // The profile_info_top layout yields ProfileInfoOneBinding, and profile_info_top_new in
          // the next case yields PrinterInfoBinding.
          return new ProfileInfoOneBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_profile_info_top is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTPROFILEINFOTOPNEW: {
        if ("layout/m_cs_fragment_profile_info_top_new_0".equals(tag)) {
          return new PrinterInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_profile_info_top_new is invalid. Received: " + tag);
      }
      case  LAYOUT_CSFRAGMENTPROFILESETLAYOUT: {
        if ("layout/m_cs_fragment_profile_set_layout_0".equals(tag)) {
          return new CsFragmentProfileSetLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_fragment_profile_set_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMGCODEINFO: {
        if ("layout/m_cs_item_gcode_info_0".equals(tag)) {
          // Last case of the first group, matching internal id 50. A new case placed after it in
          // this switch would only be reached if its constant were 50 or lower.
          return new CsItemGcodeInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_gcode_info is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. Through getDataBinder that does not happen,
    // because every id from 1 to 50 has a case and only those ids are sent here.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 100, with the same rule as the first method. The tag
   * must equal the case's fixed string, or IllegalArgumentException is thrown. The tag is non-null
   * on entry because getDataBinder has already checked it.
   */
  private final ViewDataBinding bindLayoutsSecond(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_CSITEMLCDPARAMSGRAY: {
        if ("layout/m_cs_item_lcd_params_gray_0".equals(tag)) {
          return new CsItemLcdParamsGrayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_lcd_params_gray is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMMENUOTHERBINDING: {
        if ("layout/m_cs_item_menu_other_binding_0".equals(tag)) {
          return new CsItemMenuOtherBindingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_menu_other_binding is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMNORMALPRINTER: {
        if ("layout/m_cs_item_normal_printer_0".equals(tag)) {
          return new CsItemNormalPrinterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_normal_printer is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMPRINTFILEINFO: {
        if ("layout/m_cs_item_print_file_info_0".equals(tag)) {
          return new CsItemPrintFileInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_print_file_info is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMPRINTFILENAMEPARAM: {
        if ("layout/m_cs_item_print_file_name_param_0".equals(tag)) {
          return new CsItemPrintFileNameParamBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_print_file_name_param is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMPRINTFILESHOWLAYOUT: {
        if ("layout/m_cs_item_print_file_show_layout_0".equals(tag)) {
          return new CsItemPrintFileShowLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_print_file_show_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMPRINTRECORDFL: {
        if ("layout/m_cs_item_print_record_fl_0".equals(tag)) {
          return new CsItemPrintRecordFlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_print_record_fl is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMSELECTFOOTER: {
        if ("layout/m_cs_item_select_footer_0".equals(tag)) {
          return new CsItemSelectFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_select_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMSELECTTITLE: {
        if ("layout/m_cs_item_select_title_0".equals(tag)) {
          return new CsItemSelectTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_select_title is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMSPEEDNORMAL: {
        if ("layout/m_cs_item_speed_normal_0".equals(tag)) {
          return new CsItemSpeedNormalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_speed_normal is invalid. Received: " + tag);
      }
      case  LAYOUT_CSITEMSPEEDTITLE: {
        if ("layout/m_cs_item_speed_title_0".equals(tag)) {
          return new CsItemSpeedTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_item_speed_title is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTCHOOSEDEVICES: {
        if ("layout/m_cs_layout_choose_devices_0".equals(tag)) {
          // The choose_devices layout yields a TopInfoBinding. ChooseDevicesBinding is built by
          // the render_operations case further down, and RenderOperationsBinding by the
          // visual_angle case, so these three class names are shifted against their layouts.
          return new TopInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_choose_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTDLPALLPARAMS: {
        if ("layout/m_cs_layout_dlp_all_params_0".equals(tag)) {
          return new CsLayoutDlpAllParamsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_dlp_all_params is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTDRILLTITLEVIEW: {
        if ("layout/m_cs_layout_drill_title_view_0".equals(tag)) {
          return new CsLayoutDrillTitleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_drill_title_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTDYNAMIC: {
        if ("layout/m_cs_layout_dynamic_0".equals(tag)) {
          return new CsLayoutDynamicBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_dynamic is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTFDMALLPARAMS: {
        if ("layout/m_cs_layout_fdm_all_params_0".equals(tag)) {
          return new CsLayoutFdmAllParamsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_fdm_all_params is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTHOLLOWING: {
        if ("layout/m_cs_layout_hollow_ing_0".equals(tag)) {
          return new CsLayoutHollowIngBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_hollow_ing is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTINNERMODELLIST: {
        if ("layout/m_cs_layout_inner_model_list_0".equals(tag)) {
          return new CsLayoutInnerModelListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_inner_model_list is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTINNERMODELLISTITEM: {
        if ("layout/m_cs_layout_inner_model_list_item_0".equals(tag)) {
          return new CsLayoutInnerModelListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_inner_model_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTLOADMODELTIPVIEW: {
        if ("layout/m_cs_layout_load_model_tip_view_0".equals(tag)) {
          return new CsLayoutLoadModelTipViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_load_model_tip_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTMENUDEVICETYPE2: {
        if ("layout/m_cs_layout_menu_device_type2_0".equals(tag)) {
          return new CsLayoutMenuDeviceType2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_menu_device_type2 is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTMENUOTHER: {
        if ("layout/m_cs_layout_menu_other_0".equals(tag)) {
          // The menu_other layout yields CsLayoutMenuOtherBinding. The item layout
          // menu_other_binding, handled near the top of this switch, yields
          // CsItemMenuOtherBindingBinding, which is a different type.
          return new CsLayoutMenuOtherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_menu_other is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTMENUROTATIONTYPE: {
        if ("layout/m_cs_layout_menu_rotation_type_0".equals(tag)) {
          return new CsLayoutMenuRotationTypeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_menu_rotation_type is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTMENUSCALETYPE: {
        if ("layout/m_cs_layout_menu_scale_type_0".equals(tag)) {
          return new CsLayoutMenuScaleTypeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_menu_scale_type is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOPERATIONCLONE: {
        if ("layout/m_cs_layout_operation_clone_0".equals(tag)) {
          return new CsLayoutOperationCloneBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_operation_clone is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOPERATIONDRILL: {
        if ("layout/m_cs_layout_operation_drill_0".equals(tag)) {
          return new CsLayoutOperationDrillBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_operation_drill is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOPERATIONHOLLOW: {
        if ("layout/m_cs_layout_operation_hollow_0".equals(tag)) {
          return new CsLayoutOperationHollowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_operation_hollow is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOPERATIONMOVE: {
        if ("layout/m_cs_layout_operation_move_0".equals(tag)) {
          // The operation_move layout yields a RulerPanelBinding, unlike the other operation
          // layouts around it, which yield Cs-prefixed bindings named after their layouts.
          return new RulerPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_operation_move is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERCONTROL: {
        if ("layout/m_cs_layout_other_control_0".equals(tag)) {
          // The other_control layout yields a VaseModeBinding.
          return new VaseModeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_control is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERINFILL: {
        if ("layout/m_cs_layout_other_infill_0".equals(tag)) {
          return new CsLayoutOtherInfillBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_infill is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERLCDALIA: {
        if ("layout/m_cs_layout_other_lcd_alia_0".equals(tag)) {
          return new CsLayoutOtherLcdAliaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_lcd_alia is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERLCDSUPPORTNEW: {
        if ("layout/m_cs_layout_other_lcd_support_new_0".equals(tag)) {
          return new CsLayoutOtherLcdSupportNewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_lcd_support_new is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERLCDTHICKNESS: {
        if ("layout/m_cs_layout_other_lcd_thickness_0".equals(tag)) {
          return new CsLayoutOtherLcdThicknessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_lcd_thickness is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERLCDXY: {
        if ("layout/m_cs_layout_other_lcd_xy_0".equals(tag)) {
          return new CsLayoutOtherLcdXyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_lcd_xy is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERLCDZNEW: {
        if ("layout/m_cs_layout_other_lcd_z_new_0".equals(tag)) {
          return new CsLayoutOtherLcdZNewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_lcd_z_new is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERQUALITY: {
        if ("layout/m_cs_layout_other_quality_0".equals(tag)) {
          return new CsLayoutOtherQualityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_quality is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERSHELL: {
        if ("layout/m_cs_layout_other_shell_0".equals(tag)) {
          return new CsLayoutOtherShellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_shell is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERSUPPORT: {
        if ("layout/m_cs_layout_other_support_0".equals(tag)) {
          return new CsLayoutOtherSupportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_support is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERTEMP: {
        if ("layout/m_cs_layout_other_temp_0".equals(tag)) {
          return new CsLayoutOtherTempBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_temp is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTOTHERTRAVEL: {
        if ("layout/m_cs_layout_other_travel_0".equals(tag)) {
          return new CsLayoutOtherTravelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_other_travel is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTPRINTFILEPARAMSEMPTY: {
        if ("layout/m_cs_layout_print_file_params_empty_0".equals(tag)) {
          // The print_file_params_empty layout yields an ImportBinding.
          return new ImportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_print_file_params_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTPRINTFILESHOWNAME: {
        if ("layout/m_cs_layout_print_file_show_name_0".equals(tag)) {
          // The print_file_show_name layout yields a CloudSliceLinkBinding.
          return new CloudSliceLinkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_print_file_show_name is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTRENDEROPERATIONS: {
        if ("layout/m_cs_layout_render_operations_0".equals(tag)) {
          // The render_operations layout yields a ChooseDevicesBinding.
          return new ChooseDevicesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_render_operations is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTSLICEALLPARAMS: {
        if ("layout/m_cs_layout_slice_all_params_0".equals(tag)) {
          return new CsLayoutSliceAllParamsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_slice_all_params is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTSLICEDRILLGUIDE: {
        if ("layout/m_cs_layout_slice_drill_guide_0".equals(tag)) {
          return new CsLayoutSliceDrillGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_slice_drill_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTSLICEFIRSTGUIDE: {
        if ("layout/m_cs_layout_slice_first_guide_0".equals(tag)) {
          return new CsLayoutSliceFirstGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_slice_first_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTVIPMULTIGROUP: {
        if ("layout/m_cs_layout_vip_multi_group_0".equals(tag)) {
          return new CsLayoutVipMultiGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_vip_multi_group is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTVIPMULTIGROUPENABLE: {
        if ("layout/m_cs_layout_vip_multi_group_enable_0".equals(tag)) {
          return new CsLayoutVipMultiGroupEnableBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_vip_multi_group_enable is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTVIPTIP: {
        if ("layout/m_cs_layout_vip_tip_0".equals(tag)) {
          return new CsLayoutVipTipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_vip_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLAYOUTVISUALANGLE: {
        if ("layout/m_cs_layout_visual_angle_0".equals(tag)) {
          // Last case of the second group, id 100. The visual_angle layout yields a
          // RenderOperationsBinding.
          return new RenderOperationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_layout_visual_angle is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId with no case in this switch. getDataBinder sends only 51 to
    // 100 here, and each of those has a case.
    return null;
  }

  /**
   * Builds the binding for internal ids 101 to 106. This one is public, unlike the two above, so
   * it can be called directly. An id outside that range then falls through to null instead of
   * throwing, and the tag passed in is not checked for null.
   */
  public final ViewDataBinding bindLayoutsThird(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_CSLCDCUT: {
        if ("layout/m_cs_lcd_cut_0".equals(tag)) {
          return new CsLcdCutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_lcd_cut is invalid. Received: " + tag);
      }
      case  LAYOUT_CSLCDPARAMSCONTENTLAYOUTV2: {
        if ("layout/m_cs_lcd_params_content_layout_v2_0".equals(tag)) {
          // The lcd_params_content_layout_v2 layout yields a LcdParamsBinding, while the FDM
          // counterpart in the first group yields CsFdmParamsContentLayoutBinding.
          return new LcdParamsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_lcd_params_content_layout_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_CSMODELPREVIEWTIPLAYOUT: {
        if ("layout/m_cs_model_preview_tip_layout_0".equals(tag)) {
          return new CsModelPreviewTipLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_model_preview_tip_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CSSLICEPROFILEHEADERITEM: {
        if ("layout/m_cs_slice_profile_header_item_0".equals(tag)) {
          return new CsSliceProfileHeaderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_slice_profile_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CSVIEWEDITLISTBOTTOM: {
        if ("layout/m_cs_view_edit_list_bottom_0".equals(tag)) {
          return new CsViewEditListBottomBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for m_cs_view_edit_list_bottom is invalid. Received: " + tag);
      }
      // Highest internal id, 106. New layouts numbered 107 to 150 belong in this switch, because
      // getDataBinder sends them here.
      case LAYOUT_MODELCOUNTER: {
        if ("layout/model_counter_0".equals(tag)) {
          return new ModelCounterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for model_counter is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId without a case here, which getDataBinder never passes, since
    // it sends only 101 to 106 to this method.
    return null;
  }

  /**
   * Entry point for a single root view. It maps the layout id to an internal id, rejects a view
   * without a tag, and routes to one of the three switch methods. That method either returns a new
   * binding or throws on a tag mismatch. A null result means the layout id is not one of this
   * module's.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Returns 0 for any layout id not put in the static block, for example a layout owned by
    // another library, and that 0 leads straight to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views of other layouts are
      // never required to carry one.
      final Object tag = view.getTag();
      // A null tag raises a plain RuntimeException here, while a non-null tag that does not match
      // raises IllegalArgumentException inside the switch methods. Callers can tell "no tag at
      // all" apart from "wrong tag" by the exception type.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in groups of 50 internal ids
      int localizedLayoutIdSet = (localizedLayoutId - 1) / 50;
      // Worked routing: id 1 gives (1 - 1) / 50 = 0, id 50 gives 49 / 50 = 0, id 51 gives 50 / 50
      // = 1, id 100 gives 99 / 50 = 1, and ids 101 to 106 give 2. Integer division truncates, so
      // each block of 50 consecutive ids shares one method.
      if (localizedLayoutIdSet == 0) {
        return bindLayoutsFirst(bindingComponent, view, localizedLayoutId, tag);
      }
      if (localizedLayoutIdSet == 1) {
        return bindLayoutsSecond(bindingComponent, view, localizedLayoutId, tag);
      }
      if (localizedLayoutIdSet == 2) {
        return bindLayoutsThird(bindingComponent, view, localizedLayoutId, tag);
      }
    }
    // Reached for an unknown layout id, and also for a group number of 3 or more. No current id
    // from 1 to 106 produces such a group number.
    return null;
  }

  /**
   * Overload for a layout given as several root views. Only the first view's tag is checked; the
   * method then returns null for every layout id, known or not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null before the lookup for a null or empty array, which also keeps views[0] below
    // from indexing an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] is the only element read, and it is never null-checked. A null first element
      // throws from getTag rather than reaching the tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag string to a layout id. It returns 0 for a null tag and for any
   * string not in sKeys, which is the same "not found" value SparseIntArray.get gives. Example:
   * "layout/model_counter_0" returns the model_counter layout id, which INTERNAL_LAYOUT_ID_LOOKUP
   * maps to 106, and getDataBinder routes 106 to bindLayoutsThird.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Touching sKeys here is what first initializes InnerLayoutIdLookup. HashMap.get matches the
    // whole string exactly and case-sensitively, so a tag with any extra or altered character
    // yields null and therefore 0. The null check is needed because returning tmpVal directly
    // would unbox it and throw NullPointerException for an unknown tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the mappers of 13 other libraries, each created anew on every call in a new list, so
   * callers may keep or change the list without affecting later calls. The list order follows the
   * add calls below. The initial capacity of 13 matches the number of entries, so the list never
   * grows while it is filled.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    // Mapper of the androidx base adapters library; the next eleven entries are mappers from
    // packages under com.rentetia, each referenced by its full name because every one shares the
    // simple name DataBinderMapperImpl with this class.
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
    // The only dependency mapper outside the androidx and com.rentetia packages. It must stay in step
    // with the libraries the module is built against, or this line will not compile.
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    // The list is returned as built, with no filtering or ordering beyond the add calls above.
    return result;
  }

  /**
   * Holds the tag-to-id table in a nested class, so its static block runs the first time sKeys is
   * used, normally in the first getLayoutId call, rather than when the outer class loads. Views
   * can thus be bound by layout id without building this HashMap.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Each key is the exact tag string the matching switch case accepts, and each value is the
     * layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case's constant. If a key and its case
     * string drift apart, getLayoutId and getDataBinder stop agreeing for that layout. The map is
     * public and mutable, but the shown code writes to it only in the block below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(105);

    static {
      // Filled once in the same order as the constants. A repeated key would keep only the later
      // put, because HashMap.put replaces the value for an equal key.
      sKeys.put("layout/m_cs_activity_add_g_code_0", R.layout.m_cs_activity_add_g_code);
      sKeys.put("layout/m_cs_activity_edit_g_code_0", R.layout.m_cs_activity_edit_g_code);
      sKeys.put("layout/m_cs_activity_edit_my_common_device_0", R.layout.m_cs_activity_edit_my_common_device);
      sKeys.put("layout/m_cs_activity_gcode_detail_0", R.layout.m_cs_activity_gcode_detail);
      sKeys.put("layout/m_cs_activity_gcode_render_0", R.layout.m_cs_activity_gcode_render);
      sKeys.put("layout/m_cs_activity_gcode_render_empty_0", R.layout.m_cs_activity_gcode_render_empty);
      sKeys.put("layout/m_cs_activity_gcode_render_item_0", R.layout.m_cs_activity_gcode_render_item);
      sKeys.put("layout/m_cs_activity_model_gcode_storage_0", R.layout.m_cs_activity_model_gcode_storage);
      sKeys.put("layout/m_cs_activity_my_storage_0", R.layout.m_cs_activity_my_storage);
      sKeys.put("layout/m_cs_activity_normal_printer_0", R.layout.m_cs_activity_normal_printer);
      sKeys.put("layout/m_cs_activity_post_model_parameter_0", R.layout.m_cs_activity_post_model_parameter);
      sKeys.put("layout/m_cs_activity_print_history_0", R.layout.m_cs_activity_print_history);
      sKeys.put("layout/m_cs_activity_print_parameter_set_0", R.layout.m_cs_activity_print_parameter_set);
      sKeys.put("layout/m_cs_activity_print_record_detail_0", R.layout.m_cs_activity_print_record_detail);
      sKeys.put("layout/m_cs_activity_score_3mf_edit_0", R.layout.m_cs_activity_score_3mf_edit);
      sKeys.put("layout/m_cs_activity_select_gcode_0", R.layout.m_cs_activity_select_gcode);
      sKeys.put("layout/m_cs_activity_slice_setting_0", R.layout.m_cs_activity_slice_setting);
      sKeys.put("layout/m_cs_activity_slice_setting_new_0", R.layout.m_cs_activity_slice_setting_new);
      sKeys.put("layout/m_cs_dialog_choose_pen_0", R.layout.m_cs_dialog_choose_pen);
      sKeys.put("layout/m_cs_dialog_device_type_filter_0", R.layout.m_cs_dialog_device_type_filter);
      sKeys.put("layout/m_cs_dialog_edit_custom_device_0", R.layout.m_cs_dialog_edit_custom_device);
      sKeys.put("layout/m_cs_dialog_fragment_pick_gcode_record_0", R.layout.m_cs_dialog_fragment_pick_gcode_record);
      sKeys.put("layout/m_cs_dialog_gcode_detail_model_group_0", R.layout.m_cs_dialog_gcode_detail_model_group);
      sKeys.put("layout/m_cs_dialog_gcode_file_params_preview_0", R.layout.m_cs_dialog_gcode_file_params_preview);
      sKeys.put("layout/m_cs_dialog_incomplete_analysis_layout_0", R.layout.m_cs_dialog_incomplete_analysis_layout);
      sKeys.put("layout/m_cs_dialog_other_save_0", R.layout.m_cs_dialog_other_save);
      sKeys.put("layout/m_cs_dialog_params_desc_0", R.layout.m_cs_dialog_params_desc);
      sKeys.put("layout/m_cs_dialog_print_fail_0", R.layout.m_cs_dialog_print_fail);
      sKeys.put("layout/m_cs_dialog_print_file_gcode_0", R.layout.m_cs_dialog_print_file_gcode);
      sKeys.put("layout/m_cs_dialog_printed_list_filter_0", R.layout.m_cs_dialog_printed_list_filter);
      sKeys.put("layout/m_cs_dialog_profile_filter_0", R.layout.m_cs_dialog_profile_filter);
      sKeys.put("layout/m_cs_dialog_render_tip_0", R.layout.m_cs_dialog_render_tip);
      sKeys.put("layout/m_cs_dialog_set_devices_0", R.layout.m_cs_dialog_set_devices);
      sKeys.put("layout/m_cs_fdm_params_content_layout_0", R.layout.m_cs_fdm_params_content_layout);
      sKeys.put("layout/m_cs_fragment_ai_check_datail_0", R.layout.m_cs_fragment_ai_check_datail);
      sKeys.put("layout/m_cs_fragment_common_list_0", R.layout.m_cs_fragment_common_list);
      sKeys.put("layout/m_cs_fragment_gcode_storage_0", R.layout.m_cs_fragment_gcode_storage);
      sKeys.put("layout/m_cs_fragment_list_v2_0", R.layout.m_cs_fragment_list_v2);
      sKeys.put("layout/m_cs_fragment_menu_device_type_0", R.layout.m_cs_fragment_menu_device_type);
      sKeys.put("layout/m_cs_fragment_menu_device_type2_0", R.layout.m_cs_fragment_menu_device_type2);
      sKeys.put("layout/m_cs_fragment_model_slice_0", R.layout.m_cs_fragment_model_slice);
      sKeys.put("layout/m_cs_fragment_new_slice_setting_0", R.layout.m_cs_fragment_new_slice_setting);
      sKeys.put("layout/m_cs_fragment_new_slice_setting_v2_0", R.layout.m_cs_fragment_new_slice_setting_v2);
      sKeys.put("layout/m_cs_fragment_pick_print_record_list_0", R.layout.m_cs_fragment_pick_print_record_list);
      sKeys.put("layout/m_cs_fragment_print_history_list_0", R.layout.m_cs_fragment_print_history_list);
      sKeys.put("layout/m_cs_fragment_profile_info_one_0", R.layout.m_cs_fragment_profile_info_one);
      sKeys.put("layout/m_cs_fragment_profile_info_top_0", R.layout.m_cs_fragment_profile_info_top);
      sKeys.put("layout/m_cs_fragment_profile_info_top_new_0", R.layout.m_cs_fragment_profile_info_top_new);
      sKeys.put("layout/m_cs_fragment_profile_set_layout_0", R.layout.m_cs_fragment_profile_set_layout);
      sKeys.put("layout/m_cs_item_gcode_info_0", R.layout.m_cs_item_gcode_info);
      sKeys.put("layout/m_cs_item_lcd_params_gray_0", R.layout.m_cs_item_lcd_params_gray);
      sKeys.put("layout/m_cs_item_menu_other_binding_0", R.layout.m_cs_item_menu_other_binding);
      sKeys.put("layout/m_cs_item_normal_printer_0", R.layout.m_cs_item_normal_printer);
      sKeys.put("layout/m_cs_item_print_file_info_0", R.layout.m_cs_item_print_file_info);
      sKeys.put("layout/m_cs_item_print_file_name_param_0", R.layout.m_cs_item_print_file_name_param);
      sKeys.put("layout/m_cs_item_print_file_show_layout_0", R.layout.m_cs_item_print_file_show_layout);
      sKeys.put("layout/m_cs_item_print_record_fl_0", R.layout.m_cs_item_print_record_fl);
      sKeys.put("layout/m_cs_item_select_footer_0", R.layout.m_cs_item_select_footer);
      sKeys.put("layout/m_cs_item_select_title_0", R.layout.m_cs_item_select_title);
      sKeys.put("layout/m_cs_item_speed_normal_0", R.layout.m_cs_item_speed_normal);
      sKeys.put("layout/m_cs_item_speed_title_0", R.layout.m_cs_item_speed_title);
      sKeys.put("layout/m_cs_layout_choose_devices_0", R.layout.m_cs_layout_choose_devices);
      sKeys.put("layout/m_cs_layout_dlp_all_params_0", R.layout.m_cs_layout_dlp_all_params);
      sKeys.put("layout/m_cs_layout_drill_title_view_0", R.layout.m_cs_layout_drill_title_view);
      sKeys.put("layout/m_cs_layout_dynamic_0", R.layout.m_cs_layout_dynamic);
      sKeys.put("layout/m_cs_layout_fdm_all_params_0", R.layout.m_cs_layout_fdm_all_params);
      sKeys.put("layout/m_cs_layout_hollow_ing_0", R.layout.m_cs_layout_hollow_ing);
      sKeys.put("layout/m_cs_layout_inner_model_list_0", R.layout.m_cs_layout_inner_model_list);
      sKeys.put("layout/m_cs_layout_inner_model_list_item_0", R.layout.m_cs_layout_inner_model_list_item);
      sKeys.put("layout/m_cs_layout_load_model_tip_view_0", R.layout.m_cs_layout_load_model_tip_view);
      sKeys.put("layout/m_cs_layout_menu_device_type2_0", R.layout.m_cs_layout_menu_device_type2);
      sKeys.put("layout/m_cs_layout_menu_other_0", R.layout.m_cs_layout_menu_other);
      sKeys.put("layout/m_cs_layout_menu_rotation_type_0", R.layout.m_cs_layout_menu_rotation_type);
      sKeys.put("layout/m_cs_layout_menu_scale_type_0", R.layout.m_cs_layout_menu_scale_type);
      sKeys.put("layout/m_cs_layout_operation_clone_0", R.layout.m_cs_layout_operation_clone);
      sKeys.put("layout/m_cs_layout_operation_drill_0", R.layout.m_cs_layout_operation_drill);
      sKeys.put("layout/m_cs_layout_operation_hollow_0", R.layout.m_cs_layout_operation_hollow);
      sKeys.put("layout/m_cs_layout_operation_move_0", R.layout.m_cs_layout_operation_move);
      sKeys.put("layout/m_cs_layout_other_control_0", R.layout.m_cs_layout_other_control);
      sKeys.put("layout/m_cs_layout_other_infill_0", R.layout.m_cs_layout_other_infill);
      sKeys.put("layout/m_cs_layout_other_lcd_alia_0", R.layout.m_cs_layout_other_lcd_alia);
      sKeys.put("layout/m_cs_layout_other_lcd_support_new_0", R.layout.m_cs_layout_other_lcd_support_new);
      sKeys.put("layout/m_cs_layout_other_lcd_thickness_0", R.layout.m_cs_layout_other_lcd_thickness);
      sKeys.put("layout/m_cs_layout_other_lcd_xy_0", R.layout.m_cs_layout_other_lcd_xy);
      sKeys.put("layout/m_cs_layout_other_lcd_z_new_0", R.layout.m_cs_layout_other_lcd_z_new);
      sKeys.put("layout/m_cs_layout_other_quality_0", R.layout.m_cs_layout_other_quality);
      sKeys.put("layout/m_cs_layout_other_shell_0", R.layout.m_cs_layout_other_shell);
      sKeys.put("layout/m_cs_layout_other_support_0", R.layout.m_cs_layout_other_support);
      sKeys.put("layout/m_cs_layout_other_temp_0", R.layout.m_cs_layout_other_temp);
      sKeys.put("layout/m_cs_layout_other_travel_0", R.layout.m_cs_layout_other_travel);
      sKeys.put("layout/m_cs_layout_print_file_params_empty_0", R.layout.m_cs_layout_print_file_params_empty);
      sKeys.put("layout/m_cs_layout_print_file_show_name_0", R.layout.m_cs_layout_print_file_show_name);
      sKeys.put("layout/m_cs_layout_render_operations_0", R.layout.m_cs_layout_render_operations);
      sKeys.put("layout/m_cs_layout_slice_all_params_0", R.layout.m_cs_layout_slice_all_params);
      sKeys.put("layout/m_cs_layout_slice_drill_guide_0", R.layout.m_cs_layout_slice_drill_guide);
      sKeys.put("layout/m_cs_layout_slice_first_guide_0", R.layout.m_cs_layout_slice_first_guide);
      sKeys.put("layout/m_cs_layout_vip_multi_group_0", R.layout.m_cs_layout_vip_multi_group);
      sKeys.put("layout/m_cs_layout_vip_multi_group_enable_0", R.layout.m_cs_layout_vip_multi_group_enable);
      sKeys.put("layout/m_cs_layout_vip_tip_0", R.layout.m_cs_layout_vip_tip);
      sKeys.put("layout/m_cs_layout_visual_angle_0", R.layout.m_cs_layout_visual_angle);
      sKeys.put("layout/m_cs_lcd_cut_0", R.layout.m_cs_lcd_cut);
      sKeys.put("layout/m_cs_lcd_params_content_layout_v2_0", R.layout.m_cs_lcd_params_content_layout_v2);
      sKeys.put("layout/m_cs_model_preview_tip_layout_0", R.layout.m_cs_model_preview_tip_layout);
      sKeys.put("layout/m_cs_slice_profile_header_item_0", R.layout.m_cs_slice_profile_header_item);
      sKeys.put("layout/m_cs_view_edit_list_bottom_0", R.layout.m_cs_view_edit_list_bottom);
      // Last entry, matching internal id 106. A new layout also needs its own key here, written
      // exactly as the tag string in its switch case, or getLayoutId returns 0 for that tag.
      sKeys.put("layout/model_counter_0", R.layout.model_counter);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
