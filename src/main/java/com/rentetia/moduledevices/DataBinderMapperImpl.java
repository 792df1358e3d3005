/*
 * Matches this module's data-bound layouts to the binding classes that wrap them, checking each
 * inflated view's tag before building a binding. A static table turns an R.layout id into a local
 * number from 1 to 187. getDataBinder looks that number up, requires a tag on the root view, and
 * passes both to one of four switch helpers chosen by the number's block of 50. That helper builds
 * the binding only when the tag equals the exact string it expects, and throws otherwise. A second
 * table, in a nested class that is filled on first use, maps those tag strings back to R.layout
 * ids for getLayoutId, and collectDependencies returns the mappers of the other packages this
 * module depends on.
 */
package com.rentetia.moduledevices;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityAddDevicesBinding;
import unnamed.ActivityBoxVideoManagerBinding;
import unnamed.ActivityBoxVideoPlayBinding;
import unnamed.ActivityBoxWifiConncetBinding;
import unnamed.ActivityBoxWifiFail2Binding;
import unnamed.ActivityCfsSettingBinding;
import unnamed.ActivityDistributionMsgBinding;
import unnamed.ActivityDistributionNetBinding;
import unnamed.ActivityFileManagerBinding;
import unnamed.ActivityHighVideoManagerBinding;
import unnamed.ActivityLaserNetBinding;
import unnamed.ActivityLocalStorageBinding;
import unnamed.ActivityNetNotFoundBinding;
import unnamed.ActivityNewDeviceBoxBinding;
import unnamed.ActivitySermoonD3Binding;
import unnamed.ActivitySettingBinding;
import unnamed.BlueAddFragmentBinding;
import unnamed.BlueErrorFragmentBinding;
import unnamed.BlueErrorOnlyFragmentBinding;
import unnamed.BlueFragmentBinding;
import unnamed.BlueHelpBinding;
import unnamed.BlueListFragmentBinding;
import unnamed.BlueListOnlyFragmentBinding;
import unnamed.BoxCameraSettingLayoutBinding;
import unnamed.BoxCameraViewLayoutBinding;
import unnamed.BoxCameraViewPrintLayoutBinding;
import unnamed.BoxCameraWebrtcInfoLayoutBinding;
import unnamed.BoxEditPermissionFragmentBinding;
import unnamed.BoxHaveNetWifiConncetBinding;
import unnamed.BoxPermissionFragmentBinding;
import unnamed.BoxPermissionHeaderBinding;
import unnamed.CameraViewHelperBinding;
import unnamed.CfsViewBinding;
import unnamed.DetailUpgradeStateBinding;
import unnamed.DialogAiSingleBinding;
import unnamed.DialogBoxAiMsgBinding;
import unnamed.DialogCfsAutoTipBinding;
import unnamed.DialogCfsHumidityHintBinding;
import unnamed.DialogEditGroupBinding;
import unnamed.DialogFanMsgBinding;
import unnamed.DevicesFilterWindowBinding;
import unnamed.DialogLengthHintBinding;
import unnamed.DialogPreheatTempBinding;
import unnamed.DialogPrintCompleteBinding;
import unnamed.DialogVideoBinding;
import unnamed.DialogVideoItemBinding;
import unnamed.DialogWifiHintBinding;
import unnamed.DialogWifiPswdLayoutBinding;
import unnamed.DialogWorkbenchModeSettingBinding;
import unnamed.FragmentBoxAiSettingBinding;
import unnamed.FragmentBoxBlueBinding;
import unnamed.FragmentBoxNetworkBinding;
import unnamed.HighSpaceBinding;
import unnamed.FragmentDeviceLcdCardItemBinding;
import unnamed.FragmentDeviceLcdCardX1ItemBinding;
import unnamed.FragmentDeviceMain3Binding;
import unnamed.FragmentDeviceMainCardItemBinding;
import unnamed.FragmentDeviceMainCardItemLongBinding;
import unnamed.FragmentDeviceMainCardParameterBinding;
import unnamed.FragmentDeviceMainCardParameter2Binding;
import unnamed.FragmentDeviceMainCardParameterCfsBinding;
import unnamed.FragmentDeviceMainChooseBinding;
import unnamed.FragmentDeviceMainChoose2Binding;
import unnamed.FragmentDeviceMainChoose3Binding;
import unnamed.FragmentDeviceMainClassicBinding;
import unnamed.FragmentDeviceMainDryBinding;
import unnamed.FragmentDeviceMainHeadBinding;
import unnamed.FragmentDeviceMainMoreBinding;
import unnamed.FragmentDeviceMainMoreNoCameraBinding;
import unnamed.FragmentDeviceMainStatusCheckBinding;
import unnamed.FragmentDeviceMainStatusOutOrInBinding;
import unnamed.FragmentDeviceMainStatusOutOrInItemBinding;
import unnamed.FragmentDistributionMsgBinding;
import unnamed.FragmentEditInfoBinding;
import unnamed.FragmentEditMainBinding;
import unnamed.FragmentEmptyCommonLayoutBinding;
import unnamed.HighSpaceBindingImpl;
import unnamed.FragmentInfoBinding;
import unnamed.FragmentInfoItemBinding;
import unnamed.FragmentInfoItemDryBinding;
import unnamed.FragmentInfoItemV2Binding;
import unnamed.FragmentMainExcludeObjsBinding;
import unnamed.FragmentMainStatusCombinationTestBinding;
import unnamed.FragmentMainStatusCombtestItemBinding;
import unnamed.FragmentNewDeviceBoxBinding;
import unnamed.FragmentRaspPieCredentialBinding;
import unnamed.FragmentSwitchDeviceBinding;
import unnamed.FragmentUpgradeBinding;
import unnamed.FragmentVideoListBinding;
import unnamed.FragmentWiredSettingsBinding;
import unnamed.GroupDevicesListBinding;
import unnamed.GroupDialogBinding;
import unnamed.DeviceGroupCountBinding;
import unnamed.DeviceGroupItemBinding;
import unnamed.GroupItemDialogBinding;
import unnamed.GuideAddDevicesBinding;
import unnamed.SpaceItemBinding;
import unnamed.HomeDeviceDetailBinding;
import unnamed.HomeDeviceGroupBinding;
import unnamed.HomeDeviceListBinding;
import unnamed.IncludeTopParameterBinding;
import unnamed.IncludeTopParameter2Binding;
import unnamed.IncludeTopParameter3Binding;
import unnamed.IotErrDialogViewBinding;
import unnamed.ItemAiMultipleBinding;
import unnamed.ItemAiSingleBinding;
import unnamed.ItemAiSwitchBinding;
import unnamed.AiDetectionItemBinding;
import unnamed.ItemAiSwitchUnkonwnBinding;
import unnamed.ItemAiTitleBinding;
import unnamed.ItemBoxLayoutContentBinding;
import unnamed.ItemCfsAutoBinding;
import unnamed.ItemCfsViewBinding;
import unnamed.ItemDialogAiSingleBinding;
import unnamed.ItemFilterBinding;
import unnamed.ItemBinding;
import unnamed.ItemIotErrorLayoutBinding;
import unnamed.ItemLocakGcdoeBinding;
import unnamed.ItemMainParameterBinding;
import unnamed.CfsPortsBindingImpl;
import unnamed.SelectFooterItemBinding;
import unnamed.SelectTitleItemBinding;
import unnamed.ItemSpeedBinding;
import unnamed.LaserBlueListFragmentBinding;
import unnamed.LaserBlueListItemFragmentBinding;
import unnamed.LaserBlueSettingBinding;
import unnamed.LaserItemWifiSettingLayoutBinding;
import unnamed.LayoutFileManagerHeaderBinding;
import unnamed.LayoutMenuDeviceType3Binding;
import unnamed.LayoutSpeedModeBinding;
import unnamed.LayoutWiredSettings2Binding;
import unnamed.LcdDetailLayout2Binding;
import unnamed.DeviceParamsBindingImpl;
import unnamed.LcdPrintParamsPreviewX1Binding;
import unnamed.LcdPrintSettingBinding;
import unnamed.LcdVideoDelayItemBinding;
import unnamed.LcdVideoDelayItemFailBinding;
import unnamed.LcdVideoDelayItemUploadBinding;
import unnamed.LcdVideoDelayItemUploadingBinding;
import unnamed.LcdViewBottomViewBinding;
import unnamed.MDevicesListPrintJobsLayoutBinding;
import unnamed.PrintJobTitleBinding;
import unnamed.MainListBinding;
import unnamed.OutOrInWorkBinding;
import unnamed.OuterTabItemLayoutBinding;
import unnamed.PageAxisBinding;
import unnamed.DeviceCfsItemBinding;
import unnamed.RackItemBindingImpl;
import unnamed.PageCheckBinding;
import unnamed.CfsFilamentSelectionBinding;
import unnamed.PageFlowRateBinding;
import unnamed.PageOtherBinding;
import unnamed.ItemOtherBinding;
import unnamed.PageOutInBinding;
import unnamed.PagePrintTimesBinding;
import unnamed.PageSelectCfsPortBinding;
import unnamed.PageSpeedBinding;
import unnamed.PageSpeedTypeBinding;
import unnamed.PageSpeedTypeItemBinding;
import unnamed.PageTemperatureBinding;
import unnamed.PageZOffsetBinding;
import unnamed.PrintConditionLayoutBinding;
import unnamed.PrintConditionLayout2Binding;
import unnamed.PrintConditionMainBinding;
import unnamed.PrintLoadingBinding;
import unnamed.PrintShutdownLayoutBinding;
import unnamed.PrintTimeLayout3Binding;
import unnamed.PrinterVideoContainerLayoutBinding;
import unnamed.PupwidnowGroupEditBinding;
import unnamed.SettingAiBinding;
import unnamed.SettingAiV2Binding;
import unnamed.SettingDelayVideoBinding;
import unnamed.SettingUpgradeItemBinding;
import unnamed.SettingVideoBinding;
import unnamed.SonicConnectListBinding;
import unnamed.SortByDialogBinding;
import unnamed.ValidateCodeInputLayoutBinding;
import unnamed.VideoControlBinding;
import unnamed.VideoDelayInfoBinding;
import unnamed.VideoDelayItemV2Binding;
import unnamed.VideoDelayItemBinding;
import unnamed.VideoListBinding;
import unnamed.VideoTipBinding;
import unnamed.ViewBottomViewBinding;
import unnamed.ViewEditListBottomBindingBinding;
import unnamed.ViewQueueBinding;
import unnamed.ViewVideoSettingBinding;
import unnamed.WorkbenchPopupLayoutBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers begin at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout this mapper does not handle. From here the constants rise
   * by exactly one per layout up to 187. The helper a layout reaches depends only on its number,
   * so renumbering a layout can move it into a different helper's block.
   */
  private static final int LAYOUT_ACTIVITYADDDEVICES = 1;

  /**
   * Each constant does two jobs: it is a value stored in INTERNAL_LAYOUT_ID_LOOKUP and a case
   * label in one helper's switch. Because they are static final int literals, they are
   * compile-time constants, which Java requires for case labels, so they cannot be computed at run
   * time.
   */
  private static final int LAYOUT_ACTIVITYBOXVIDEOMANAGER = 2;

  private static final int LAYOUT_ACTIVITYBOXVIDEOPLAY = 3;

  private static final int LAYOUT_ACTIVITYBOXWIFICONNCET = 4;

  private static final int LAYOUT_ACTIVITYBOXWIFIFAIL2 = 5;

  private static final int LAYOUT_ACTIVITYCFSSETTING = 6;

  private static final int LAYOUT_ACTIVITYDISTRIBUTIONMSG = 7;

  private static final int LAYOUT_ACTIVITYDISTRIBUTIONNET = 8;

  private static final int LAYOUT_ACTIVITYFILEMANAGER = 9;

  private static final int LAYOUT_ACTIVITYHIGHVIDEOMANAGER = 10;

  private static final int LAYOUT_ACTIVITYLASERNET = 11;

  private static final int LAYOUT_ACTIVITYLOCALSTORAGE = 12;

  private static final int LAYOUT_ACTIVITYNETNOTFOUND = 13;

  private static final int LAYOUT_ACTIVITYNEWDEVICEBOX = 14;

  private static final int LAYOUT_ACTIVITYSERMOOND3 = 15;

  private static final int LAYOUT_ACTIVITYSETTING = 16;

  private static final int LAYOUT_BLUEADDFRAGMENT = 17;

  private static final int LAYOUT_BLUEERRORFRAGMENT = 18;

  private static final int LAYOUT_BLUEERRORONLYFRAGMENT = 19;

  private static final int LAYOUT_BLUEFRAGMENT = 20;

  private static final int LAYOUT_BLUEHELP = 21;

  private static final int LAYOUT_BLUELISTFRAGMENT = 22;

  private static final int LAYOUT_BLUELISTONLYFRAGMENT = 23;

  private static final int LAYOUT_BOXCAMERASETTINGLAYOUT = 24;

  private static final int LAYOUT_BOXCAMERAVIEWLAYOUT = 25;

  private static final int LAYOUT_BOXCAMERAVIEWPRINTLAYOUT = 26;

  private static final int LAYOUT_BOXCAMERAWEBRTCINFOLAYOUT = 27;

  private static final int LAYOUT_BOXEDITPERMISSIONFRAGMENT = 28;

  private static final int LAYOUT_BOXHAVENETWIFICONNCET = 29;

  private static final int LAYOUT_BOXPERMISSIONFRAGMENT = 30;

  private static final int LAYOUT_BOXPERMISSIONHEADER = 31;

  private static final int LAYOUT_CAMERAVIEWHELPER = 32;

  private static final int LAYOUT_CFSVIEW = 33;

  private static final int LAYOUT_DETAILUPGRADESTATE = 34;

  private static final int LAYOUT_DIALOGAISINGLE = 35;

  private static final int LAYOUT_DIALOGBOXAIMSG = 36;

  private static final int LAYOUT_DIALOGCFSAUTOTIP = 37;

  private static final int LAYOUT_DIALOGCFSHUMIDITYHINT = 38;

  private static final int LAYOUT_DIALOGEDITGROUP = 39;

  private static final int LAYOUT_DIALOGFANMSG = 40;

  private static final int LAYOUT_DIALOGFILTER = 41;

  private static final int LAYOUT_DIALOGLENGTHHINT = 42;

  private static final int LAYOUT_DIALOGPREHEATTEMP = 43;

  private static final int LAYOUT_DIALOGPRINTCOMPLETE = 44;

  private static final int LAYOUT_DIALOGVIDEO = 45;

  private static final int LAYOUT_DIALOGVIDEOITEM = 46;

  private static final int LAYOUT_DIALOGWIFIHINT = 47;

  private static final int LAYOUT_DIALOGWIFIPSWDLAYOUT = 48;

  private static final int LAYOUT_DIALOGWORKBENCHMODESETTING = 49;

  /**
   * Number 50 closes the first block: (50 - 1) / 50 = 0 in integer division, so getDataBinder
   * hands it to createBindingUpTo50, where its case is the last one in that switch.
   */
  private static final int LAYOUT_FRAGMENTBOXAISETTING = 50;

  /**
   * Number 51 opens the second block: (51 - 1) / 50 = 1, so it and every number through 100 are
   * routed to createBindingUpTo100. A case for 51 written in any other helper would never run.
   */
  private static final int LAYOUT_FRAGMENTBOXBLUE = 51;

  private static final int LAYOUT_FRAGMENTBOXNETWORK = 52;

  /**
   * Number 53 is paired with the tf storage manager layout, whose case builds HighSpaceBinding
   * rather than a class named after the layout. That name is close to HighSpaceBindingImpl, which
   * belongs to number 77.
   */
  private static final int LAYOUT_FRAGMENTBOXTFSTORAGEMANAGER = 53;

  private static final int LAYOUT_FRAGMENTDEVICELCDCARDITEM = 54;

  private static final int LAYOUT_FRAGMENTDEVICELCDCARDX1ITEM = 55;

  private static final int LAYOUT_FRAGMENTDEVICEMAIN3 = 56;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCARDITEM = 57;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCARDITEMLONG = 58;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETER = 59;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETER2 = 60;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETERCFS = 61;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCHOOSE = 62;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCHOOSE2 = 63;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCHOOSE3 = 64;

  private static final int LAYOUT_FRAGMENTDEVICEMAINCLASSIC = 65;

  private static final int LAYOUT_FRAGMENTDEVICEMAINDRY = 66;

  private static final int LAYOUT_FRAGMENTDEVICEMAINHEAD = 67;

  private static final int LAYOUT_FRAGMENTDEVICEMAINMORE = 68;

  private static final int LAYOUT_FRAGMENTDEVICEMAINMORENOCAMERA = 69;

  private static final int LAYOUT_FRAGMENTDEVICEMAINSTATUSCHECK = 70;

  private static final int LAYOUT_FRAGMENTDEVICEMAINSTATUSOUTORIN = 71;

  private static final int LAYOUT_FRAGMENTDEVICEMAINSTATUSOUTORINITEM = 72;

  private static final int LAYOUT_FRAGMENTDISTRIBUTIONMSG = 73;

  private static final int LAYOUT_FRAGMENTEDITINFO = 74;

  private static final int LAYOUT_FRAGMENTEDITMAIN = 75;

  private static final int LAYOUT_FRAGMENTEMPTYCOMMONLAYOUT = 76;

  private static final int LAYOUT_FRAGMENTHIGHSTORAGEMANAGER = 77;

  private static final int LAYOUT_FRAGMENTINFO = 78;

  private static final int LAYOUT_FRAGMENTINFOITEM = 79;

  private static final int LAYOUT_FRAGMENTINFOITEMDRY = 80;

  private static final int LAYOUT_FRAGMENTINFOITEMV2 = 81;

  private static final int LAYOUT_FRAGMENTMAINEXCLUDEOBJS = 82;

  private static final int LAYOUT_FRAGMENTMAINSTATUSCOMBINATIONTEST = 83;

  private static final int LAYOUT_FRAGMENTMAINSTATUSCOMBTESTITEM = 84;

  private static final int LAYOUT_FRAGMENTNEWDEVICEBOX = 85;

  private static final int LAYOUT_FRAGMENTRASPPIECREDENTIAL = 86;

  private static final int LAYOUT_FRAGMENTSWITCHDEVICE = 87;

  private static final int LAYOUT_FRAGMENTUPGRADE = 88;

  private static final int LAYOUT_FRAGMENTVIDEOLIST = 89;

  private static final int LAYOUT_FRAGMENTWIREDSETTINGS = 90;

  private static final int LAYOUT_GROUPDEVICESLIST = 91;

  private static final int LAYOUT_GROUPDIALOG = 92;

  private static final int LAYOUT_GROUPITEM = 93;

  private static final int LAYOUT_GROUPITEMDIALOG = 94;

  private static final int LAYOUT_GUIDEADDDEVICES = 95;

  private static final int LAYOUT_HIGHSPACEITEM = 96;

  private static final int LAYOUT_HOMEDEVICEDETAIL = 97;

  private static final int LAYOUT_HOMEDEVICEGROUP = 98;

  private static final int LAYOUT_HOMEDEVICELIST = 99;

  /**
   * Number 100: (100 - 1) / 50 = 1 after truncation, so it still belongs to createBindingUpTo100
   * even though 100 / 50 alone would give 2. Subtracting one in getDataBinder is what keeps each
   * multiple of 50 at the end of its own block.
   */
  private static final int LAYOUT_INCLUDETOPPARAMETER = 100;

  /**
   * Number 101: (101 - 1) / 50 = 2, the first value routed to createBindingUpTo150.
   */
  private static final int LAYOUT_INCLUDETOPPARAMETER2 = 101;

  private static final int LAYOUT_INCLUDETOPPARAMETER3 = 102;

  private static final int LAYOUT_IOTERRDIALOGVIEW = 103;

  private static final int LAYOUT_ITEMAIMULTIPLE = 104;

  private static final int LAYOUT_ITEMAISINGLE = 105;

  private static final int LAYOUT_ITEMAISWITCH = 106;

  /**
   * Number 107 is the one layout among the ai switch items whose case builds a class not named
   * after it, AiDetectionItemBinding.
   */
  private static final int LAYOUT_ITEMAISWITCHCHECK = 107;

  private static final int LAYOUT_ITEMAISWITCHUNKONWN = 108;

  private static final int LAYOUT_ITEMAITITLE = 109;

  private static final int LAYOUT_ITEMBOXLAYOUTCONTENT = 110;

  private static final int LAYOUT_ITEMCFSAUTO = 111;

  private static final int LAYOUT_ITEMCFSVIEW = 112;

  private static final int LAYOUT_ITEMDIALOGAISINGLE = 113;

  private static final int LAYOUT_ITEMFILTER = 114;

  private static final int LAYOUT_ITEMGCODEFILAMENTSPICK = 115;

  private static final int LAYOUT_ITEMIOTERRORLAYOUT = 116;

  private static final int LAYOUT_ITEMLOCAKGCDOE = 117;

  private static final int LAYOUT_ITEMMAINPARAMETER = 118;

  private static final int LAYOUT_ITEMSELECTCFSPORT = 119;

  private static final int LAYOUT_ITEMSELECTFOOTER = 120;

  private static final int LAYOUT_ITEMSELECTTITLE = 121;

  private static final int LAYOUT_ITEMSPEED = 122;

  private static final int LAYOUT_LASERBLUELISTFRAGMENT = 123;

  private static final int LAYOUT_LASERBLUELISTITEMFRAGMENT = 124;

  private static final int LAYOUT_LASERBLUESETTING = 125;

  private static final int LAYOUT_LASERITEMWIFISETTINGLAYOUT = 126;

  private static final int LAYOUT_LAYOUTFILEMANAGERHEADER = 127;

  private static final int LAYOUT_LAYOUTMENUDEVICETYPE3 = 128;

  private static final int LAYOUT_LAYOUTSPEEDMODE = 129;

  private static final int LAYOUT_LAYOUTWIREDSETTINGS2 = 130;

  private static final int LAYOUT_LCDDETAILLAYOUT2 = 131;

  private static final int LAYOUT_LCDPRINTBEFORE = 132;

  private static final int LAYOUT_LCDPRINTPARAMSPREVIEWX1 = 133;

  private static final int LAYOUT_LCDPRINTSETTING = 134;

  private static final int LAYOUT_LCDVIDEODELAYITEM = 135;

  private static final int LAYOUT_LCDVIDEODELAYITEMFAIL = 136;

  private static final int LAYOUT_LCDVIDEODELAYITEMUPLOAD = 137;

  private static final int LAYOUT_LCDVIDEODELAYITEMUPLOADING = 138;

  private static final int LAYOUT_LCDVIEWBOTTOMVIEW = 139;

  private static final int LAYOUT_LISTPRINTJOBSLAYOUT = 140;

  private static final int LAYOUT_MAINGROUP = 141;

  private static final int LAYOUT_MAINLIST = 142;

  private static final int LAYOUT_OUTORINWORK = 143;

  private static final int LAYOUT_OUTERTABITEMLAYOUT = 144;

  private static final int LAYOUT_PAGEAXIS = 145;

  private static final int LAYOUT_PAGECFS = 146;

  private static final int LAYOUT_PAGECFSMINI = 147;

  private static final int LAYOUT_PAGECHECK = 148;

  private static final int LAYOUT_PAGEFILAMENTSSELECTION = 149;

  /**
   * Number 150: (150 - 1) / 50 = 2, the last value handled by createBindingUpTo150.
   */
  private static final int LAYOUT_PAGEFLOWRATE = 150;

  /**
   * Number 151: (151 - 1) / 50 = 3, the first value routed to createBindingUpTo187, which holds
   * the remaining 37 layouts.
   */
  private static final int LAYOUT_PAGEOTHER = 151;

  private static final int LAYOUT_PAGEOTHERITEM = 152;

  private static final int LAYOUT_PAGEOUTIN = 153;

  private static final int LAYOUT_PAGEPRINTTIMES = 154;

  private static final int LAYOUT_PAGESELECTCFSPORT = 155;

  private static final int LAYOUT_PAGESPEED = 156;

  private static final int LAYOUT_PAGESPEEDTYPE = 157;

  private static final int LAYOUT_PAGESPEEDTYPEITEM = 158;

  private static final int LAYOUT_PAGETEMPERATURE = 159;

  private static final int LAYOUT_PAGEZOFFSET = 160;

  private static final int LAYOUT_PRINTCONDITIONLAYOUT = 161;

  private static final int LAYOUT_PRINTCONDITIONLAYOUT2 = 162;

  private static final int LAYOUT_PRINTCONDITIONMAIN = 163;

  private static final int LAYOUT_PRINTLOADING = 164;

  private static final int LAYOUT_PRINTSHUTDOWNLAYOUT = 165;

  private static final int LAYOUT_PRINTTIMELAYOUT3 = 166;

  private static final int LAYOUT_PRINTERVIDEOCONTAINERLAYOUT = 167;

  private static final int LAYOUT_PUPWIDNOWGROUPEDIT = 168;

  private static final int LAYOUT_SETTINGAI = 169;

  private static final int LAYOUT_SETTINGAIV2 = 170;

  private static final int LAYOUT_SETTINGDELAYVIDEO = 171;

  private static final int LAYOUT_SETTINGUPGRADEITEM = 172;

  private static final int LAYOUT_SETTINGVIDEO = 173;

  private static final int LAYOUT_SONICCONNECTLIST = 174;

  private static final int LAYOUT_SORTBYDIALOG = 175;

  private static final int LAYOUT_VALIDATECODEINPUTLAYOUT = 176;

  private static final int LAYOUT_VIDEOCONTROL = 177;

  private static final int LAYOUT_VIDEODELAYINFO = 178;

  private static final int LAYOUT_VIDEODELAYITEMV2 = 179;

  private static final int LAYOUT_VIDEODELAYITEMV3 = 180;

  private static final int LAYOUT_VIDEOLIST = 181;

  private static final int LAYOUT_VIDEOTIP = 182;

  private static final int LAYOUT_VIEWBOTTOMVIEW = 183;

  private static final int LAYOUT_VIEWEDITLISTBOTTOMBINDING = 184;

  private static final int LAYOUT_VIEWQUEUE = 185;

  private static final int LAYOUT_VIEWVIDEOSETTING = 186;

  /**
   * Number 187 is the highest in use. A new layout numbered 188 to 200 would still reach
   * createBindingUpTo187 through group 3 and would need a case there. Number 201 gives (201 - 1) /
   * 50 = 4, for which getDataBinder has no branch, so such a layout would silently get null.
   */
  private static final int LAYOUT_WORKBENCHPOPUPLAYOUT = 187;

  /**
   * Keyed by R.layout id, with the local numbers above as values. The starting capacity of 187
   * equals the number of puts in the static block, so the array need not grow while the class
   * initializes. The JVM runs that block before any method of this class can read the table.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(187);

  static {
    // Each put links the layout's R.layout id to the local number its switch case uses. A layout
    // that has a case but no put here is never dispatched, because get then returns 0. Put order
    // does not affect lookups: SparseIntArray keeps its keys sorted and finds one by binary
    // search, at most 8 probes for 187 keys.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_add_devices, LAYOUT_ACTIVITYADDDEVICES);
    // The value 2 routes this layout to createBindingUpTo50 ((2 - 1) / 50 = 0). The same layout's
    // tag string is also the key of the second entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_box_video_manager, LAYOUT_ACTIVITYBOXVIDEOMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_box_video_play, LAYOUT_ACTIVITYBOXVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_box_wifi_conncet, LAYOUT_ACTIVITYBOXWIFICONNCET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_box_wifi_fail_2, LAYOUT_ACTIVITYBOXWIFIFAIL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_cfs_setting, LAYOUT_ACTIVITYCFSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_distribution_msg, LAYOUT_ACTIVITYDISTRIBUTIONMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_distribution_net, LAYOUT_ACTIVITYDISTRIBUTIONNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_file_manager, LAYOUT_ACTIVITYFILEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_high_video_manager, LAYOUT_ACTIVITYHIGHVIDEOMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_laser_net, LAYOUT_ACTIVITYLASERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_local_storage, LAYOUT_ACTIVITYLOCALSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_net_not_found, LAYOUT_ACTIVITYNETNOTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_new_device_box, LAYOUT_ACTIVITYNEWDEVICEBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_sermoon_d3, LAYOUT_ACTIVITYSERMOOND3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_add_fragment, LAYOUT_BLUEADDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_error_fragment, LAYOUT_BLUEERRORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_error_only_fragment, LAYOUT_BLUEERRORONLYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_fragment, LAYOUT_BLUEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_help, LAYOUT_BLUEHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_list_fragment, LAYOUT_BLUELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_blue_list_only_fragment, LAYOUT_BLUELISTONLYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_camera_setting_layout, LAYOUT_BOXCAMERASETTINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_camera_view_layout, LAYOUT_BOXCAMERAVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_camera_view_print_layout, LAYOUT_BOXCAMERAVIEWPRINTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_camera_webrtc_info_layout, LAYOUT_BOXCAMERAWEBRTCINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_edit_permission_fragment, LAYOUT_BOXEDITPERMISSIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_have_net_wifi_conncet, LAYOUT_BOXHAVENETWIFICONNCET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_permission_fragment, LAYOUT_BOXPERMISSIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_box_permission_header, LAYOUT_BOXPERMISSIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_camera_view_helper, LAYOUT_CAMERAVIEWHELPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_cfs_view, LAYOUT_CFSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_detail_upgrade_state, LAYOUT_DETAILUPGRADESTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_ai_single, LAYOUT_DIALOGAISINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_box_ai_msg, LAYOUT_DIALOGBOXAIMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_cfs_auto_tip, LAYOUT_DIALOGCFSAUTOTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_cfs_humidity_hint, LAYOUT_DIALOGCFSHUMIDITYHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_edit_group, LAYOUT_DIALOGEDITGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_fan_msg, LAYOUT_DIALOGFANMSG);
    // dialog_filter gets 41, so (41 - 1) / 50 = 0 sends it to the first helper. There it is bound
    // by DevicesFilterWindowBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_filter, LAYOUT_DIALOGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_length_hint, LAYOUT_DIALOGLENGTHHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_preheat_temp, LAYOUT_DIALOGPREHEATTEMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_print_complete, LAYOUT_DIALOGPRINTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_video, LAYOUT_DIALOGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_video_item, LAYOUT_DIALOGVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_wifi_hint, LAYOUT_DIALOGWIFIHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_wifi_pswd_layout, LAYOUT_DIALOGWIFIPSWDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_dialog_workbench_mode_setting, LAYOUT_DIALOGWORKBENCHMODESETTING);
    // Number 50, the last entry the first helper serves; the next put starts the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_box_ai_setting, LAYOUT_FRAGMENTBOXAISETTING);
    // First put of the second block: number 51, routed by (51 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_box_blue, LAYOUT_FRAGMENTBOXBLUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_box_network, LAYOUT_FRAGMENTBOXNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_box_tf_storage_manager, LAYOUT_FRAGMENTBOXTFSTORAGEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_lcd_card_item, LAYOUT_FRAGMENTDEVICELCDCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_lcd_card_x1_item, LAYOUT_FRAGMENTDEVICELCDCARDX1ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main3, LAYOUT_FRAGMENTDEVICEMAIN3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_card_item, LAYOUT_FRAGMENTDEVICEMAINCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_card_item_long, LAYOUT_FRAGMENTDEVICEMAINCARDITEMLONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_card_parameter, LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_card_parameter2, LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_card_parameter_cfs, LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETERCFS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_choose, LAYOUT_FRAGMENTDEVICEMAINCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_choose2, LAYOUT_FRAGMENTDEVICEMAINCHOOSE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_choose3, LAYOUT_FRAGMENTDEVICEMAINCHOOSE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_classic, LAYOUT_FRAGMENTDEVICEMAINCLASSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_dry, LAYOUT_FRAGMENTDEVICEMAINDRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_head, LAYOUT_FRAGMENTDEVICEMAINHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_more, LAYOUT_FRAGMENTDEVICEMAINMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_more_no_camera, LAYOUT_FRAGMENTDEVICEMAINMORENOCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_status_check, LAYOUT_FRAGMENTDEVICEMAINSTATUSCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_status_out_or_in, LAYOUT_FRAGMENTDEVICEMAINSTATUSOUTORIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_device_main_status_out_or_in_item, LAYOUT_FRAGMENTDEVICEMAINSTATUSOUTORINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_distribution_msg, LAYOUT_FRAGMENTDISTRIBUTIONMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_edit_info, LAYOUT_FRAGMENTEDITINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_edit_main, LAYOUT_FRAGMENTEDITMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_empty_common_layout, LAYOUT_FRAGMENTEMPTYCOMMONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_high_storage_manager, LAYOUT_FRAGMENTHIGHSTORAGEMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_info_item, LAYOUT_FRAGMENTINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_info_item_dry, LAYOUT_FRAGMENTINFOITEMDRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_info_item_v2, LAYOUT_FRAGMENTINFOITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_main_exclude_objs, LAYOUT_FRAGMENTMAINEXCLUDEOBJS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_main_status_combination_test, LAYOUT_FRAGMENTMAINSTATUSCOMBINATIONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_main_status_combtest_item, LAYOUT_FRAGMENTMAINSTATUSCOMBTESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_new_device_box, LAYOUT_FRAGMENTNEWDEVICEBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_rasp_pie_credential, LAYOUT_FRAGMENTRASPPIECREDENTIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_switch_device, LAYOUT_FRAGMENTSWITCHDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_upgrade, LAYOUT_FRAGMENTUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_video_list, LAYOUT_FRAGMENTVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_fragment_wired_settings, LAYOUT_FRAGMENTWIREDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_group_devices_list, LAYOUT_GROUPDEVICESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_group_dialog, LAYOUT_GROUPDIALOG);
    // If one R.layout id were put twice, SparseIntArray.put would overwrite the first value, so
    // one id can only ever lead to one constant. If two ids were given the same number, the second
    // layout would land in a case whose tag string it cannot match, and it would throw
    // IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_group_item, LAYOUT_GROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_group_item_dialog, LAYOUT_GROUPITEMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_guide_add_devices, LAYOUT_GUIDEADDDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_high_space_item, LAYOUT_HIGHSPACEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_home_device_detail, LAYOUT_HOMEDEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_home_device_group, LAYOUT_HOMEDEVICEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_home_device_list, LAYOUT_HOMEDEVICELIST);
    // Number 100, last of the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_include_top_parameter, LAYOUT_INCLUDETOPPARAMETER);
    // Number 101, first of the third block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_include_top_parameter2, LAYOUT_INCLUDETOPPARAMETER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_include_top_parameter3, LAYOUT_INCLUDETOPPARAMETER3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_iot_err_dialog_view, LAYOUT_IOTERRDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_ai_multiple, LAYOUT_ITEMAIMULTIPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_ai_single, LAYOUT_ITEMAISINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_ai_switch, LAYOUT_ITEMAISWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_ai_switch_check, LAYOUT_ITEMAISWITCHCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_ai_switch_unkonwn, LAYOUT_ITEMAISWITCHUNKONWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_ai_title, LAYOUT_ITEMAITITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_box_layout_content, LAYOUT_ITEMBOXLAYOUTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_cfs_auto, LAYOUT_ITEMCFSAUTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_cfs_view, LAYOUT_ITEMCFSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_dialog_ai_single, LAYOUT_ITEMDIALOGAISINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_filter, LAYOUT_ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_gcode_filaments_pick, LAYOUT_ITEMGCODEFILAMENTSPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_iot_error_layout, LAYOUT_ITEMIOTERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_locak_gcdoe, LAYOUT_ITEMLOCAKGCDOE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_main_parameter, LAYOUT_ITEMMAINPARAMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_select_cfs_port, LAYOUT_ITEMSELECTCFSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_select_footer, LAYOUT_ITEMSELECTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_select_title, LAYOUT_ITEMSELECTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_item_speed, LAYOUT_ITEMSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_laser_blue_list_fragment, LAYOUT_LASERBLUELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_laser_blue_list_item_fragment, LAYOUT_LASERBLUELISTITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_laser_blue_setting, LAYOUT_LASERBLUESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_laser_item_wifi_setting_layout, LAYOUT_LASERITEMWIFISETTINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_layout_file_manager_header, LAYOUT_LAYOUTFILEMANAGERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_layout_menu_device_type3, LAYOUT_LAYOUTMENUDEVICETYPE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_layout_speed_mode, LAYOUT_LAYOUTSPEEDMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_layout_wired_settings_2, LAYOUT_LAYOUTWIREDSETTINGS2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_detail_layout2, LAYOUT_LCDDETAILLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_print_before, LAYOUT_LCDPRINTBEFORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_print_params_preview_x1, LAYOUT_LCDPRINTPARAMSPREVIEWX1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_print_setting, LAYOUT_LCDPRINTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_video_delay_item, LAYOUT_LCDVIDEODELAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_video_delay_item_fail, LAYOUT_LCDVIDEODELAYITEMFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_video_delay_item_upload, LAYOUT_LCDVIDEODELAYITEMUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_video_delay_item_uploading, LAYOUT_LCDVIDEODELAYITEMUPLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_lcd_view_bottom_view, LAYOUT_LCDVIEWBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_list_print_jobs_layout, LAYOUT_LISTPRINTJOBSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_main_group, LAYOUT_MAINGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_main_list, LAYOUT_MAINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_out_or_in_work, LAYOUT_OUTORINWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_outer_tab_item_layout, LAYOUT_OUTERTABITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_axis, LAYOUT_PAGEAXIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_cfs, LAYOUT_PAGECFS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_cfs_mini, LAYOUT_PAGECFSMINI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_check, LAYOUT_PAGECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_filaments_selection, LAYOUT_PAGEFILAMENTSSELECTION);
    // Number 150, last of the third block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_flow_rate, LAYOUT_PAGEFLOWRATE);
    // Number 151, the first entry served by createBindingUpTo187.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_other, LAYOUT_PAGEOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_other_item, LAYOUT_PAGEOTHERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_out_in, LAYOUT_PAGEOUTIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_print_times, LAYOUT_PAGEPRINTTIMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_select_cfs_port, LAYOUT_PAGESELECTCFSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_speed, LAYOUT_PAGESPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_speed_type, LAYOUT_PAGESPEEDTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_speed_type_item, LAYOUT_PAGESPEEDTYPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_temperature, LAYOUT_PAGETEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_page_z_offset, LAYOUT_PAGEZOFFSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_print_condition_layout, LAYOUT_PRINTCONDITIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_print_condition_layout2, LAYOUT_PRINTCONDITIONLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_print_condition_main, LAYOUT_PRINTCONDITIONMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_print_loading, LAYOUT_PRINTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_print_shutdown_layout, LAYOUT_PRINTSHUTDOWNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_print_time_layout3, LAYOUT_PRINTTIMELAYOUT3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_printer_video_container_layout, LAYOUT_PRINTERVIDEOCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_pupwidnow_group_edit, LAYOUT_PUPWIDNOWGROUPEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_setting_ai, LAYOUT_SETTINGAI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_setting_ai_v2, LAYOUT_SETTINGAIV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_setting_delay_video, LAYOUT_SETTINGDELAYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_setting_upgrade_item, LAYOUT_SETTINGUPGRADEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_setting_video, LAYOUT_SETTINGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_sonic_connect_list, LAYOUT_SONICCONNECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_sort_by_dialog, LAYOUT_SORTBYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_validate_code_input_layout, LAYOUT_VALIDATECODEINPUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_video_control, LAYOUT_VIDEOCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_video_delay_info, LAYOUT_VIDEODELAYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_video_delay_item_v2, LAYOUT_VIDEODELAYITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_video_delay_item_v3, LAYOUT_VIDEODELAYITEMV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_video_list, LAYOUT_VIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_video_tip, LAYOUT_VIDEOTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_view_bottom_view, LAYOUT_VIEWBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_view_edit_list_bottom_binding, LAYOUT_VIEWEDITLISTBOTTOMBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_view_queue, LAYOUT_VIEWQUEUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_view_video_setting, LAYOUT_VIEWVIDEOSETTING);
    // Last of the 187 puts, matching the capacity given to the SparseIntArray above. A layout
    // added after this line needs four things: a new constant, a put, a case in the helper for its
    // block, and a key in InnerLayoutIdLookup. Without the put or the case, getDataBinder returns
    // null; without the key, getLayoutId returns 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_devices_workbench_popup_layout, LAYOUT_WORKBENCHPOPUPLAYOUT);
  }

  /**
   * Builds the binding for local numbers 1 through 50. Each case follows one pattern. It compares
   * the view's tag with the fixed string for that layout and, on a match, constructs the binding
   * from component and view. Otherwise it throws IllegalArgumentException naming the layout and
   * the tag it received. A number with no case here leaves the switch, and the method returns
   * null.
   */
  private final ViewDataBinding createBindingUpTo50(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // The switch tests the local number, not the R.layout id, so the case labels are the constants
    // declared above. Cases may appear in any order within the switch, but each must sit in the
    // helper whose block contains its number.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYADDDEVICES: {
        // The literal is the receiver of equals, so a tag of another type, such as an Integer,
        // compares false and ends in the exception rather than a ClassCastException. A null tag
        // would also compare false, though getDataBinder rejects null before calling.
        if ("layout/m_devices_activity_add_devices_0".equals(tag)) {
          // A new binding object is created on every call, and this mapper keeps no cache, so two
          // calls for the same view produce two distinct bindings.
          return new ActivityAddDevicesBinding(component, view);
        }
        // The message joins the received tag by string concatenation, which uses its toString
        // value. If the tag layout/m_devices_blue_help_0 arrived here, the text would name
        // m_devices_activity_add_devices and end with that tag.
        throw new IllegalArgumentException("The tag for m_devices_activity_add_devices is invalid. Received: " + tag);
      }
      // Number 2. This tag is also the key that getLayoutId maps back to
      // R.layout.m_devices_activity_box_video_manager, so the two lookups agree only while both
      // strings stay identical.
      case  LAYOUT_ACTIVITYBOXVIDEOMANAGER: {
        if ("layout/m_devices_activity_box_video_manager_0".equals(tag)) {
          return new ActivityBoxVideoManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_box_video_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBOXVIDEOPLAY: {
        if ("layout/m_devices_activity_box_video_play_0".equals(tag)) {
          return new ActivityBoxVideoPlayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_box_video_play is invalid. Received: " + tag);
      }
      // Number 4. The tag keeps the spelling conncet from the layout name, and the sKeys entry
      // uses the same spelling. Editing only one of the two strings would make getLayoutId and
      // this check disagree.
      case  LAYOUT_ACTIVITYBOXWIFICONNCET: {
        if ("layout/m_devices_activity_box_wifi_conncet_0".equals(tag)) {
          return new ActivityBoxWifiConncetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_box_wifi_conncet is invalid. Received: " + tag);
      }
      // Number 5. The layout name already ends in _2, so the tag reads
      // layout/m_devices_activity_box_wifi_fail_2_0, and only that exact string passes.
      case  LAYOUT_ACTIVITYBOXWIFIFAIL2: {
        if ("layout/m_devices_activity_box_wifi_fail_2_0".equals(tag)) {
          return new ActivityBoxWifiFail2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_box_wifi_fail_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCFSSETTING: {
        if ("layout/m_devices_activity_cfs_setting_0".equals(tag)) {
          return new ActivityCfsSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_cfs_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISTRIBUTIONMSG: {
        if ("layout/m_devices_activity_distribution_msg_0".equals(tag)) {
          return new ActivityDistributionMsgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_distribution_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISTRIBUTIONNET: {
        if ("layout/m_devices_activity_distribution_net_0".equals(tag)) {
          return new ActivityDistributionNetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_distribution_net is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILEMANAGER: {
        if ("layout/m_devices_activity_file_manager_0".equals(tag)) {
          return new ActivityFileManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_file_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHIGHVIDEOMANAGER: {
        if ("layout/m_devices_activity_high_video_manager_0".equals(tag)) {
          return new ActivityHighVideoManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_high_video_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLASERNET: {
        if ("layout/m_devices_activity_laser_net_0".equals(tag)) {
          return new ActivityLaserNetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_laser_net is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCALSTORAGE: {
        if ("layout/m_devices_activity_local_storage_0".equals(tag)) {
          return new ActivityLocalStorageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_local_storage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNETNOTFOUND: {
        if ("layout/m_devices_activity_net_not_found_0".equals(tag)) {
          return new ActivityNetNotFoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_net_not_found is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWDEVICEBOX: {
        if ("layout/m_devices_activity_new_device_box_0".equals(tag)) {
          return new ActivityNewDeviceBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_new_device_box is invalid. Received: " + tag);
      }
      // Number 15. The tag is the layout name with the layout/ prefix and the _0 ending that the
      // other tags in this file also carry.
      case  LAYOUT_ACTIVITYSERMOOND3: {
        if ("layout/m_devices_activity_sermoon_d3_0".equals(tag)) {
          return new ActivitySermoonD3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_sermoon_d3 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/m_devices_activity_setting_0".equals(tag)) {
          return new ActivitySettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_activity_setting is invalid. Received: " + tag);
      }
      // Number 17, routed here because (17 - 1) / 50 = 0. It is the first of the blue layouts,
      // numbered 17 to 23, each with its own full tag.
      case  LAYOUT_BLUEADDFRAGMENT: {
        if ("layout/m_devices_blue_add_fragment_0".equals(tag)) {
          return new BlueAddFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_add_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BLUEERRORFRAGMENT: {
        if ("layout/m_devices_blue_error_fragment_0".equals(tag)) {
          return new BlueErrorFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_error_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BLUEERRORONLYFRAGMENT: {
        if ("layout/m_devices_blue_error_only_fragment_0".equals(tag)) {
          return new BlueErrorOnlyFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_error_only_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BLUEFRAGMENT: {
        if ("layout/m_devices_blue_fragment_0".equals(tag)) {
          return new BlueFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BLUEHELP: {
        if ("layout/m_devices_blue_help_0".equals(tag)) {
          return new BlueHelpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_help is invalid. Received: " + tag);
      }
      case  LAYOUT_BLUELISTFRAGMENT: {
        if ("layout/m_devices_blue_list_fragment_0".equals(tag)) {
          return new BlueListFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_list_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BLUELISTONLYFRAGMENT: {
        if ("layout/m_devices_blue_list_only_fragment_0".equals(tag)) {
          return new BlueListOnlyFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_blue_list_only_fragment is invalid. Received: " + tag);
      }
      // Number 24 is the first of the box camera layouts, numbered 24 to 27. Each is checked
      // against its complete tag, so the shared start m_devices_box_camera_ never lets one layout
      // pass another's check.
      case  LAYOUT_BOXCAMERASETTINGLAYOUT: {
        if ("layout/m_devices_box_camera_setting_layout_0".equals(tag)) {
          return new BoxCameraSettingLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_camera_setting_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOXCAMERAVIEWLAYOUT: {
        if ("layout/m_devices_box_camera_view_layout_0".equals(tag)) {
          return new BoxCameraViewLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_camera_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOXCAMERAVIEWPRINTLAYOUT: {
        if ("layout/m_devices_box_camera_view_print_layout_0".equals(tag)) {
          return new BoxCameraViewPrintLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_camera_view_print_layout is invalid. Received: " + tag);
      }
      // Number 27. The layout id passed to getDataBinder picks this case, and the tag only
      // confirms it. A view passed with this id but carrying another layout's tag throws here
      // instead of being handed to a different case.
      case  LAYOUT_BOXCAMERAWEBRTCINFOLAYOUT: {
        if ("layout/m_devices_box_camera_webrtc_info_layout_0".equals(tag)) {
          return new BoxCameraWebrtcInfoLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_camera_webrtc_info_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOXEDITPERMISSIONFRAGMENT: {
        if ("layout/m_devices_box_edit_permission_fragment_0".equals(tag)) {
          return new BoxEditPermissionFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_edit_permission_fragment is invalid. Received: " + tag);
      }
      // Number 29. Like number 4, its tag spells conncet; the two are separate layouts with
      // separate tags and binding classes.
      case  LAYOUT_BOXHAVENETWIFICONNCET: {
        if ("layout/m_devices_box_have_net_wifi_conncet_0".equals(tag)) {
          return new BoxHaveNetWifiConncetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_have_net_wifi_conncet is invalid. Received: " + tag);
      }
      case  LAYOUT_BOXPERMISSIONFRAGMENT: {
        if ("layout/m_devices_box_permission_fragment_0".equals(tag)) {
          return new BoxPermissionFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_permission_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BOXPERMISSIONHEADER: {
        if ("layout/m_devices_box_permission_header_0".equals(tag)) {
          return new BoxPermissionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_box_permission_header is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERAVIEWHELPER: {
        if ("layout/m_devices_camera_view_helper_0".equals(tag)) {
          return new CameraViewHelperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_camera_view_helper is invalid. Received: " + tag);
      }
      // Number 33. The tag here is the short layout/m_devices_cfs_view_0. Number 112 is a longer,
      // different layout, so its tag never matches this case.
      case  LAYOUT_CFSVIEW: {
        if ("layout/m_devices_cfs_view_0".equals(tag)) {
          return new CfsViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_cfs_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILUPGRADESTATE: {
        if ("layout/m_devices_detail_upgrade_state_0".equals(tag)) {
          return new DetailUpgradeStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_detail_upgrade_state is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAISINGLE: {
        if ("layout/m_devices_dialog_ai_single_0".equals(tag)) {
          return new DialogAiSingleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_ai_single is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOXAIMSG: {
        if ("layout/m_devices_dialog_box_ai_msg_0".equals(tag)) {
          return new DialogBoxAiMsgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_box_ai_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCFSAUTOTIP: {
        if ("layout/m_devices_dialog_cfs_auto_tip_0".equals(tag)) {
          return new DialogCfsAutoTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_cfs_auto_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCFSHUMIDITYHINT: {
        if ("layout/m_devices_dialog_cfs_humidity_hint_0".equals(tag)) {
          return new DialogCfsHumidityHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_cfs_humidity_hint is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITGROUP: {
        if ("layout/m_devices_dialog_edit_group_0".equals(tag)) {
          return new DialogEditGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_edit_group is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANMSG: {
        if ("layout/m_devices_dialog_fan_msg_0".equals(tag)) {
          return new DialogFanMsgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_fan_msg is invalid. Received: " + tag);
      }
      // Number 41. This layout is bound by DevicesFilterWindowBinding, a class not named after
      // m_devices_dialog_filter, so code that casts the returned ViewDataBinding must cast to that
      // class.
      case  LAYOUT_DIALOGFILTER: {
        if ("layout/m_devices_dialog_filter_0".equals(tag)) {
          return new DevicesFilterWindowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLENGTHHINT: {
        if ("layout/m_devices_dialog_length_hint_0".equals(tag)) {
          return new DialogLengthHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_length_hint is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPREHEATTEMP: {
        if ("layout/m_devices_dialog_preheat_temp_0".equals(tag)) {
          return new DialogPreheatTempBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_preheat_temp is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPRINTCOMPLETE: {
        if ("layout/m_devices_dialog_print_complete_0".equals(tag)) {
          return new DialogPrintCompleteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_print_complete is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVIDEO: {
        if ("layout/m_devices_dialog_video_0".equals(tag)) {
          return new DialogVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_video is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGVIDEOITEM: {
        if ("layout/m_devices_dialog_video_item_0".equals(tag)) {
          return new DialogVideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_video_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWIFIHINT: {
        if ("layout/m_devices_dialog_wifi_hint_0".equals(tag)) {
          return new DialogWifiHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_wifi_hint is invalid. Received: " + tag);
      }
      // Number 48. The tag spells pswd exactly as in the layout name, and that exact text is
      // required for the match.
      case  LAYOUT_DIALOGWIFIPSWDLAYOUT: {
        if ("layout/m_devices_dialog_wifi_pswd_layout_0".equals(tag)) {
          return new DialogWifiPswdLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_wifi_pswd_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWORKBENCHMODESETTING: {
        if ("layout/m_devices_dialog_workbench_mode_setting_0".equals(tag)) {
          return new DialogWorkbenchModeSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_dialog_workbench_mode_setting is invalid. Received: " + tag);
      }
      // Number 50, the final case of this helper. The case for 51 lives in createBindingUpTo100.
      case  LAYOUT_FRAGMENTBOXAISETTING: {
        if ("layout/m_devices_fragment_box_ai_setting_0".equals(tag)) {
          return new FragmentBoxAiSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_box_ai_setting is invalid. Received: " + tag);
      }
    }
    // Reached when the number matches no case. Through getDataBinder, that happens only if a
    // number from 1 to 50 was declared and put but given no case here; getDataBinder then returns
    // this null unchanged.
    return null;
  }

  /**
   * Builds the binding for local numbers 51 through 100, using the same tag check, exception and
   * null fallthrough as the first helper. Splitting the cases over four helpers keeps each switch
   * at 50 cases or fewer.
   */
  private final ViewDataBinding createBindingUpTo100(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 51, the first case of this block, reached because (51 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTBOXBLUE: {
        if ("layout/m_devices_fragment_box_blue_0".equals(tag)) {
          return new FragmentBoxBlueBinding(component, view);
        }
        // IllegalArgumentException is unchecked, so it passes out of getDataBinder to whatever
        // called it without any declaration on the method.
        throw new IllegalArgumentException("The tag for m_devices_fragment_box_blue is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOXNETWORK: {
        if ("layout/m_devices_fragment_box_network_0".equals(tag)) {
          return new FragmentBoxNetworkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_box_network is invalid. Received: " + tag);
      }
      // Number 53. The layout m_devices_fragment_box_tf_storage_manager is bound by
      // HighSpaceBinding, a class whose name differs from the layout's. The similar name
      // HighSpaceBindingImpl belongs to number 77, a different layout.
      case  LAYOUT_FRAGMENTBOXTFSTORAGEMANAGER: {
        if ("layout/m_devices_fragment_box_tf_storage_manager_0".equals(tag)) {
          return new HighSpaceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_box_tf_storage_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELCDCARDITEM: {
        if ("layout/m_devices_fragment_device_lcd_card_item_0".equals(tag)) {
          return new FragmentDeviceLcdCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_lcd_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELCDCARDX1ITEM: {
        if ("layout/m_devices_fragment_device_lcd_card_x1_item_0".equals(tag)) {
          return new FragmentDeviceLcdCardX1ItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_lcd_card_x1_item is invalid. Received: " + tag);
      }
      // Number 56. The tag is layout/m_devices_fragment_device_main3_0, with no underscore before
      // the 3, so it differs from every main_ tag that follows.
      case  LAYOUT_FRAGMENTDEVICEMAIN3: {
        if ("layout/m_devices_fragment_device_main3_0".equals(tag)) {
          return new FragmentDeviceMain3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main3 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCARDITEM: {
        if ("layout/m_devices_fragment_device_main_card_item_0".equals(tag)) {
          return new FragmentDeviceMainCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCARDITEMLONG: {
        if ("layout/m_devices_fragment_device_main_card_item_long_0".equals(tag)) {
          return new FragmentDeviceMainCardItemLongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_card_item_long is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETER: {
        if ("layout/m_devices_fragment_device_main_card_parameter_0".equals(tag)) {
          return new FragmentDeviceMainCardParameterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_card_parameter is invalid. Received: " + tag);
      }
      // Number 60. It differs from number 59 only by the 2 in its tag. Because equals compares
      // whole strings, a main_card_parameter tag arriving with the id for 60 is rejected.
      case  LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETER2: {
        if ("layout/m_devices_fragment_device_main_card_parameter2_0".equals(tag)) {
          return new FragmentDeviceMainCardParameter2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_card_parameter2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCARDPARAMETERCFS: {
        if ("layout/m_devices_fragment_device_main_card_parameter_cfs_0".equals(tag)) {
          return new FragmentDeviceMainCardParameterCfsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_card_parameter_cfs is invalid. Received: " + tag);
      }
      // Numbers 62 to 64 are three choose layouts. Their tags differ only in the character before
      // _0: none for 62, then 2 and 3.
      case  LAYOUT_FRAGMENTDEVICEMAINCHOOSE: {
        if ("layout/m_devices_fragment_device_main_choose_0".equals(tag)) {
          return new FragmentDeviceMainChooseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_choose is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCHOOSE2: {
        if ("layout/m_devices_fragment_device_main_choose2_0".equals(tag)) {
          return new FragmentDeviceMainChoose2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_choose2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCHOOSE3: {
        if ("layout/m_devices_fragment_device_main_choose3_0".equals(tag)) {
          return new FragmentDeviceMainChoose3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_choose3 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINCLASSIC: {
        if ("layout/m_devices_fragment_device_main_classic_0".equals(tag)) {
          return new FragmentDeviceMainClassicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_classic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINDRY: {
        if ("layout/m_devices_fragment_device_main_dry_0".equals(tag)) {
          return new FragmentDeviceMainDryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_dry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINHEAD: {
        if ("layout/m_devices_fragment_device_main_head_0".equals(tag)) {
          return new FragmentDeviceMainHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_head is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINMORE: {
        if ("layout/m_devices_fragment_device_main_more_0".equals(tag)) {
          return new FragmentDeviceMainMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINMORENOCAMERA: {
        if ("layout/m_devices_fragment_device_main_more_no_camera_0".equals(tag)) {
          return new FragmentDeviceMainMoreNoCameraBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_more_no_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINSTATUSCHECK: {
        if ("layout/m_devices_fragment_device_main_status_check_0".equals(tag)) {
          return new FragmentDeviceMainStatusCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_status_check is invalid. Received: " + tag);
      }
      // Number 71. Number 72's tag adds _item to this one, and since equals is exact, neither tag
      // passes the other's case.
      case  LAYOUT_FRAGMENTDEVICEMAINSTATUSOUTORIN: {
        if ("layout/m_devices_fragment_device_main_status_out_or_in_0".equals(tag)) {
          return new FragmentDeviceMainStatusOutOrInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_status_out_or_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEMAINSTATUSOUTORINITEM: {
        if ("layout/m_devices_fragment_device_main_status_out_or_in_item_0".equals(tag)) {
          return new FragmentDeviceMainStatusOutOrInItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_device_main_status_out_or_in_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISTRIBUTIONMSG: {
        if ("layout/m_devices_fragment_distribution_msg_0".equals(tag)) {
          return new FragmentDistributionMsgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_distribution_msg is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITINFO: {
        if ("layout/m_devices_fragment_edit_info_0".equals(tag)) {
          return new FragmentEditInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_edit_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITMAIN: {
        if ("layout/m_devices_fragment_edit_main_0".equals(tag)) {
          return new FragmentEditMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_edit_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMPTYCOMMONLAYOUT: {
        if ("layout/m_devices_fragment_empty_common_layout_0".equals(tag)) {
          return new FragmentEmptyCommonLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_empty_common_layout is invalid. Received: " + tag);
      }
      // Number 77. m_devices_fragment_high_storage_manager is bound by HighSpaceBindingImpl, so
      // callers must cast to that class and not to HighSpaceBinding, which number 53 returns.
      case  LAYOUT_FRAGMENTHIGHSTORAGEMANAGER: {
        if ("layout/m_devices_fragment_high_storage_manager_0".equals(tag)) {
          return new HighSpaceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_high_storage_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFO: {
        if ("layout/m_devices_fragment_info_0".equals(tag)) {
          return new FragmentInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFOITEM: {
        if ("layout/m_devices_fragment_info_item_0".equals(tag)) {
          return new FragmentInfoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_info_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFOITEMDRY: {
        if ("layout/m_devices_fragment_info_item_dry_0".equals(tag)) {
          return new FragmentInfoItemDryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_info_item_dry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFOITEMV2: {
        if ("layout/m_devices_fragment_info_item_v2_0".equals(tag)) {
          return new FragmentInfoItemV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_info_item_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINEXCLUDEOBJS: {
        if ("layout/m_devices_fragment_main_exclude_objs_0".equals(tag)) {
          return new FragmentMainExcludeObjsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_main_exclude_objs is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINSTATUSCOMBINATIONTEST: {
        if ("layout/m_devices_fragment_main_status_combination_test_0".equals(tag)) {
          return new FragmentMainStatusCombinationTestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_main_status_combination_test is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINSTATUSCOMBTESTITEM: {
        if ("layout/m_devices_fragment_main_status_combtest_item_0".equals(tag)) {
          return new FragmentMainStatusCombtestItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_main_status_combtest_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWDEVICEBOX: {
        if ("layout/m_devices_fragment_new_device_box_0".equals(tag)) {
          return new FragmentNewDeviceBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_new_device_box is invalid. Received: " + tag);
      }
      // Number 86. Like every case here, it rejects a tag that differs in any character, including
      // case, since String.equals is case-sensitive.
      case  LAYOUT_FRAGMENTRASPPIECREDENTIAL: {
        if ("layout/m_devices_fragment_rasp_pie_credential_0".equals(tag)) {
          return new FragmentRaspPieCredentialBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_rasp_pie_credential is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSWITCHDEVICE: {
        if ("layout/m_devices_fragment_switch_device_0".equals(tag)) {
          return new FragmentSwitchDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_switch_device is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUPGRADE: {
        if ("layout/m_devices_fragment_upgrade_0".equals(tag)) {
          return new FragmentUpgradeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_upgrade is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOLIST: {
        if ("layout/m_devices_fragment_video_list_0".equals(tag)) {
          return new FragmentVideoListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_video_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWIREDSETTINGS: {
        if ("layout/m_devices_fragment_wired_settings_0".equals(tag)) {
          return new FragmentWiredSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_fragment_wired_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPDEVICESLIST: {
        if ("layout/m_devices_group_devices_list_0".equals(tag)) {
          return new GroupDevicesListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_group_devices_list is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPDIALOG: {
        if ("layout/m_devices_group_dialog_0".equals(tag)) {
          return new GroupDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_group_dialog is invalid. Received: " + tag);
      }
      // The group item layout is bound by DeviceGroupCountBinding.
      case  LAYOUT_GROUPITEM: {
        if ("layout/m_devices_group_item_0".equals(tag)) {
          return new DeviceGroupCountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_group_item is invalid. Received: " + tag);
      }
      // The row of the "move printer" dialog, which casts it to GroupItemDialogBinding.
      case  LAYOUT_GROUPITEMDIALOG: {
        if ("layout/m_devices_group_item_dialog_0".equals(tag)) {
          return new GroupItemDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_group_item_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEADDDEVICES: {
        if ("layout/m_devices_guide_add_devices_0".equals(tag)) {
          return new GuideAddDevicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_guide_add_devices is invalid. Received: " + tag);
      }
      // Number 96. m_devices_high_space_item builds SpaceItemBinding, whose name does not follow
      // the layout's; a cast of the result must use SpaceItemBinding.
      case  LAYOUT_HIGHSPACEITEM: {
        if ("layout/m_devices_high_space_item_0".equals(tag)) {
          return new SpaceItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_high_space_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEDEVICEDETAIL: {
        if ("layout/m_devices_home_device_detail_0".equals(tag)) {
          return new HomeDeviceDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_home_device_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEDEVICEGROUP: {
        if ("layout/m_devices_home_device_group_0".equals(tag)) {
          return new HomeDeviceGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_home_device_group is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEDEVICELIST: {
        if ("layout/m_devices_home_device_list_0".equals(tag)) {
          return new HomeDeviceListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_home_device_list is invalid. Received: " + tag);
      }
      // Number 100, the last case of this helper; (100 - 1) / 50 = 1 keeps it here rather than in
      // createBindingUpTo150.
      case  LAYOUT_INCLUDETOPPARAMETER: {
        if ("layout/m_devices_include_top_parameter_0".equals(tag)) {
          return new IncludeTopParameterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_include_top_parameter is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case in this switch. getDataBinder passes the null on, so
    // to its caller a missing case looks the same as an unregistered layout.
    return null;
  }

  /**
   * Builds the binding for local numbers 101 through 150. Several layouts in this block are bound
   * by classes not named after them, as noted at their cases.
   */
  private final ViewDataBinding createBindingUpTo150(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 101, the first case of this block, since (101 - 1) / 50 = 2.
      case  LAYOUT_INCLUDETOPPARAMETER2: {
        if ("layout/m_devices_include_top_parameter2_0".equals(tag)) {
          return new IncludeTopParameter2Binding(component, view);
        }
        // The message gives the layout name without the layout/ prefix and the _0 ending, followed
        // by the tag actually received.
        throw new IllegalArgumentException("The tag for m_devices_include_top_parameter2 is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETOPPARAMETER3: {
        if ("layout/m_devices_include_top_parameter3_0".equals(tag)) {
          return new IncludeTopParameter3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_include_top_parameter3 is invalid. Received: " + tag);
      }
      case  LAYOUT_IOTERRDIALOGVIEW: {
        if ("layout/m_devices_iot_err_dialog_view_0".equals(tag)) {
          return new IotErrDialogViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_iot_err_dialog_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAIMULTIPLE: {
        if ("layout/m_devices_item_ai_multiple_0".equals(tag)) {
          return new ItemAiMultipleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_ai_multiple is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAISINGLE: {
        if ("layout/m_devices_item_ai_single_0".equals(tag)) {
          return new ItemAiSingleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_ai_single is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAISWITCH: {
        if ("layout/m_devices_item_ai_switch_0".equals(tag)) {
          return new ItemAiSwitchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_ai_switch is invalid. Received: " + tag);
      }
      // Number 107. m_devices_item_ai_switch_check builds AiDetectionItemBinding, while 106 and
      // 108 build classes named after their layouts.
      case  LAYOUT_ITEMAISWITCHCHECK: {
        if ("layout/m_devices_item_ai_switch_check_0".equals(tag)) {
          return new AiDetectionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_ai_switch_check is invalid. Received: " + tag);
      }
      // Number 108. The tag keeps the spelling unkonwn exactly as in the layout name, so a tag
      // spelled any other way fails equals and throws.
      case  LAYOUT_ITEMAISWITCHUNKONWN: {
        if ("layout/m_devices_item_ai_switch_unkonwn_0".equals(tag)) {
          return new ItemAiSwitchUnkonwnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_ai_switch_unkonwn is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAITITLE: {
        if ("layout/m_devices_item_ai_title_0".equals(tag)) {
          return new ItemAiTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_ai_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBOXLAYOUTCONTENT: {
        if ("layout/m_devices_item_box_layout_content_0".equals(tag)) {
          return new ItemBoxLayoutContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_box_layout_content is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCFSAUTO: {
        if ("layout/m_devices_item_cfs_auto_0".equals(tag)) {
          return new ItemCfsAutoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_cfs_auto is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCFSVIEW: {
        if ("layout/m_devices_item_cfs_view_0".equals(tag)) {
          return new ItemCfsViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_cfs_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIALOGAISINGLE: {
        if ("layout/m_devices_item_dialog_ai_single_0".equals(tag)) {
          return new ItemDialogAiSingleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_dialog_ai_single is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTER: {
        if ("layout/m_devices_item_filter_0".equals(tag)) {
          return new ItemFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_filter is invalid. Received: " + tag);
      }
      // Number 115. m_devices_item_gcode_filaments_pick builds the class named ItemBinding, so a
      // cast of the result must use ItemBinding.
      case  LAYOUT_ITEMGCODEFILAMENTSPICK: {
        if ("layout/m_devices_item_gcode_filaments_pick_0".equals(tag)) {
          return new ItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_gcode_filaments_pick is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIOTERRORLAYOUT: {
        if ("layout/m_devices_item_iot_error_layout_0".equals(tag)) {
          return new ItemIotErrorLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_iot_error_layout is invalid. Received: " + tag);
      }
      // Number 117. The tag keeps the layout's own spelling locak_gcdoe and must match it
      // character for character.
      case  LAYOUT_ITEMLOCAKGCDOE: {
        if ("layout/m_devices_item_locak_gcdoe_0".equals(tag)) {
          return new ItemLocakGcdoeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_locak_gcdoe is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMAINPARAMETER: {
        if ("layout/m_devices_item_main_parameter_0".equals(tag)) {
          return new ItemMainParameterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_main_parameter is invalid. Received: " + tag);
      }
      // Number 119. m_devices_item_select_cfs_port builds CfsPortsBindingImpl. This class is
      // distinct from PageSelectCfsPortBinding, which number 155 builds for
      // m_devices_page_select_cfs_port.
      case  LAYOUT_ITEMSELECTCFSPORT: {
        if ("layout/m_devices_item_select_cfs_port_0".equals(tag)) {
          return new CfsPortsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_select_cfs_port is invalid. Received: " + tag);
      }
      // The select footer and title layouts are bound by the classes SelectDevicesListAdapter reads.
      case  LAYOUT_ITEMSELECTFOOTER: {
        if ("layout/m_devices_item_select_footer_0".equals(tag)) {
          return new SelectFooterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_select_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTTITLE: {
        if ("layout/m_devices_item_select_title_0".equals(tag)) {
          return new SelectTitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_select_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPEED: {
        if ("layout/m_devices_item_speed_0".equals(tag)) {
          return new ItemSpeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_item_speed is invalid. Received: " + tag);
      }
      // Numbers 123 and 124 differ by _item in their tags and build separate binding classes.
      case  LAYOUT_LASERBLUELISTFRAGMENT: {
        if ("layout/m_devices_laser_blue_list_fragment_0".equals(tag)) {
          return new LaserBlueListFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_laser_blue_list_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LASERBLUELISTITEMFRAGMENT: {
        if ("layout/m_devices_laser_blue_list_item_fragment_0".equals(tag)) {
          return new LaserBlueListItemFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_laser_blue_list_item_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LASERBLUESETTING: {
        if ("layout/m_devices_laser_blue_setting_0".equals(tag)) {
          return new LaserBlueSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_laser_blue_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_LASERITEMWIFISETTINGLAYOUT: {
        if ("layout/m_devices_laser_item_wifi_setting_layout_0".equals(tag)) {
          return new LaserItemWifiSettingLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_laser_item_wifi_setting_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFILEMANAGERHEADER: {
        if ("layout/m_devices_layout_file_manager_header_0".equals(tag)) {
          return new LayoutFileManagerHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_layout_file_manager_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMENUDEVICETYPE3: {
        if ("layout/m_devices_layout_menu_device_type3_0".equals(tag)) {
          return new LayoutMenuDeviceType3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_layout_menu_device_type3 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSPEEDMODE: {
        if ("layout/m_devices_layout_speed_mode_0".equals(tag)) {
          return new LayoutSpeedModeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_layout_speed_mode is invalid. Received: " + tag);
      }
      // Number 130. The layout name ends in _2, so its tag is
      // layout/m_devices_layout_wired_settings_2_0.
      case  LAYOUT_LAYOUTWIREDSETTINGS2: {
        if ("layout/m_devices_layout_wired_settings_2_0".equals(tag)) {
          return new LayoutWiredSettings2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_layout_wired_settings_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDDETAILLAYOUT2: {
        if ("layout/m_devices_lcd_detail_layout2_0".equals(tag)) {
          return new LcdDetailLayout2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_detail_layout2 is invalid. Received: " + tag);
      }
      // Number 132. m_devices_lcd_print_before builds DeviceParamsBindingImpl, a class whose name
      // does not follow the layout's.
      case  LAYOUT_LCDPRINTBEFORE: {
        if ("layout/m_devices_lcd_print_before_0".equals(tag)) {
          return new DeviceParamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_print_before is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDPRINTPARAMSPREVIEWX1: {
        if ("layout/m_devices_lcd_print_params_preview_x1_0".equals(tag)) {
          return new LcdPrintParamsPreviewX1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_print_params_preview_x1 is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDPRINTSETTING: {
        if ("layout/m_devices_lcd_print_setting_0".equals(tag)) {
          return new LcdPrintSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_print_setting is invalid. Received: " + tag);
      }
      // Numbers 135 to 138 are four lcd video delay item layouts whose tags differ only in their
      // ending: none, _fail, _upload and _uploading. The upload and uploading tags share a prefix,
      // but equals requires the whole string.
      case  LAYOUT_LCDVIDEODELAYITEM: {
        if ("layout/m_devices_lcd_video_delay_item_0".equals(tag)) {
          return new LcdVideoDelayItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_video_delay_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDVIDEODELAYITEMFAIL: {
        if ("layout/m_devices_lcd_video_delay_item_fail_0".equals(tag)) {
          return new LcdVideoDelayItemFailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_video_delay_item_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDVIDEODELAYITEMUPLOAD: {
        if ("layout/m_devices_lcd_video_delay_item_upload_0".equals(tag)) {
          return new LcdVideoDelayItemUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_video_delay_item_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDVIDEODELAYITEMUPLOADING: {
        if ("layout/m_devices_lcd_video_delay_item_uploading_0".equals(tag)) {
          return new LcdVideoDelayItemUploadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_video_delay_item_uploading is invalid. Received: " + tag);
      }
      case  LAYOUT_LCDVIEWBOTTOMVIEW: {
        if ("layout/m_devices_lcd_view_bottom_view_0".equals(tag)) {
          return new LcdViewBottomViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_lcd_view_bottom_view is invalid. Received: " + tag);
      }
      // Number 140. m_devices_list_print_jobs_layout builds MDevicesListPrintJobsLayoutBinding,
      // whose name keeps the m_devices start that most classes here leave out.
      case  LAYOUT_LISTPRINTJOBSLAYOUT: {
        if ("layout/m_devices_list_print_jobs_layout_0".equals(tag)) {
          return new MDevicesListPrintJobsLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_list_print_jobs_layout is invalid. Received: " + tag);
      }
      // Number 141. m_devices_main_group builds PrintJobTitleBinding rather than a class named
      // after the layout, so callers must cast to PrintJobTitleBinding.
      case  LAYOUT_MAINGROUP: {
        if ("layout/m_devices_main_group_0".equals(tag)) {
          return new PrintJobTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_main_group is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINLIST: {
        if ("layout/m_devices_main_list_0".equals(tag)) {
          return new MainListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_main_list is invalid. Received: " + tag);
      }
      case  LAYOUT_OUTORINWORK: {
        if ("layout/m_devices_out_or_in_work_0".equals(tag)) {
          return new OutOrInWorkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_out_or_in_work is invalid. Received: " + tag);
      }
      case  LAYOUT_OUTERTABITEMLAYOUT: {
        if ("layout/m_devices_outer_tab_item_layout_0".equals(tag)) {
          return new OuterTabItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_outer_tab_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEAXIS: {
        if ("layout/m_devices_page_axis_0".equals(tag)) {
          return new PageAxisBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_axis is invalid. Received: " + tag);
      }
      // Number 146. m_devices_page_cfs builds DeviceCfsItemBinding.
      case  LAYOUT_PAGECFS: {
        if ("layout/m_devices_page_cfs_0".equals(tag)) {
          return new DeviceCfsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_cfs is invalid. Received: " + tag);
      }
      // Number 147. m_devices_page_cfs_mini builds RackItemBindingImpl, so the two cfs page
      // layouts return very differently named classes.
      case  LAYOUT_PAGECFSMINI: {
        if ("layout/m_devices_page_cfs_mini_0".equals(tag)) {
          return new RackItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_cfs_mini is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGECHECK: {
        if ("layout/m_devices_page_check_0".equals(tag)) {
          return new PageCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_check is invalid. Received: " + tag);
      }
      // Number 149. m_devices_page_filaments_selection builds CfsFilamentSelectionBinding.
      case  LAYOUT_PAGEFILAMENTSSELECTION: {
        if ("layout/m_devices_page_filaments_selection_0".equals(tag)) {
          return new CfsFilamentSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_filaments_selection is invalid. Received: " + tag);
      }
      // Number 150, the last case of this helper: (150 - 1) / 50 = 2.
      case  LAYOUT_PAGEFLOWRATE: {
        if ("layout/m_devices_page_flow_rate_0".equals(tag)) {
          return new PageFlowRateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_flow_rate is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case here; the null reaches the caller of getDataBinder
    // unchanged.
    return null;
  }

  /**
   * Returns the mappers of the packages this module depends on, so that layouts absent from
   * INTERNAL_LAYOUT_ID_LOOKUP can be matched by one of them. Each call builds a new list holding
   * new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 13 matches the 13 adds below, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    // The androidx base adapters mapper comes first, and the remaining entries are mappers from
    // other packages.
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
    result.add(new com.rentetia.modulebase.DataBinderMapperImpl());
    result.add(new com.rentetia.weights.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns an R.layout id and its inflated root view into a binding. It looks the id up in
   * INTERNAL_LAYOUT_ID_LOOKUP, requires a tag on the view, then hands both to the helper for the
   * number's block. It returns null for ids this module does not register, and throws when the tag
   * is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key. For example, an R.layout id from a
    // dependency gives 0 here, and the method returns null without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers are dispatched; local numbers start at 1, so 0 never names a real
    // layout.
    if(localizedLayoutId > 0) {
      // The tag comes from the single root view passed in, and the helpers compare it with the
      // string expected for the layout that layoutId selected.
      final Object tag = view.getTag();
      // A view without a tag cannot be checked, so it fails here with a RuntimeException before
      // any helper is entered. The helpers therefore never receive a null tag from this path.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // each helper handles a block of 50 layout ids
      int groupIndex = (localizedLayoutId - 1) / 50;
      // Number 1 gives 0 / 50 = 0 and number 50 gives 49 / 50 = 0, so both go to
      // createBindingUpTo50.
      if (groupIndex == 0) {
        return createBindingUpTo50(component, view, localizedLayoutId, tag);
      }
      // Numbers 51 through 100 give 1: for 73, (73 - 1) / 50 = 72 / 50 = 1.
      if (groupIndex == 1) {
        return createBindingUpTo100(component, view, localizedLayoutId, tag);
      }
      // Numbers 101 through 150 give 2: for 145, the page axis layout, 144 / 50 = 2.
      if (groupIndex == 2) {
        return createBindingUpTo150(component, view, localizedLayoutId, tag);
      }
      // Numbers 151 through 187 give 3. A number from 188 to 200 would also land here, where it is
      // built only if a matching case has been added.
      if (groupIndex == 3) {
        return createBindingUpTo187(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for an id that is not registered, or for a group index of 4 or more, which no branch
    // above covers.
    return null;
  }

  /**
   * Overload that takes several root views; only the first view is inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before the lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not checked.
      final Object tag = views[0].getTag();
      // As in the single-view overload, a registered layout whose first view has no tag raises a
      // RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a binding tag string back to its R.layout id, returning 0 when the tag is null or
   * unknown. The keys in InnerLayoutIdLookup.sKeys have the same layout/<name>_0 form that the
   * switch cases test.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here on null means a null call never touches sKeys, so it does not trigger
    // InnerLayoutIdLookup's initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys runs InnerLayoutIdLookup's static block once, filling 187 entries.
    // For example, layout/m_devices_page_axis_0 returns R.layout.m_devices_page_axis, which
    // getDataBinder maps to 145 and routes to createBindingUpTo150.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives a null Integer. The conditional maps it to 0 instead of unboxing it,
    // which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds the binding for local numbers 151 through 187. This last block has 37 cases rather than
   * 50, but uses the same tag check, exception and null fallthrough as the other helpers.
   */
  public final ViewDataBinding createBindingUpTo187(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 151, the first case of this block: (151 - 1) / 50 = 3.
      case  LAYOUT_PAGEOTHER: {
        if ("layout/m_devices_page_other_0".equals(tag)) {
          return new PageOtherBinding(component, view);
        }
        // This is the same failure as in the other helpers; only the layout name in the message
        // varies from case to case.
        throw new IllegalArgumentException("The tag for m_devices_page_other is invalid. Received: " + tag);
      }
      // Number 152. m_devices_page_other_item builds ItemOtherBinding, a name not taken from the
      // layout's.
      case  LAYOUT_PAGEOTHERITEM: {
        if ("layout/m_devices_page_other_item_0".equals(tag)) {
          return new ItemOtherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_other_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEOUTIN: {
        if ("layout/m_devices_page_out_in_0".equals(tag)) {
          return new PageOutInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_out_in is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEPRINTTIMES: {
        if ("layout/m_devices_page_print_times_0".equals(tag)) {
          return new PagePrintTimesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_print_times is invalid. Received: " + tag);
      }
      // Number 155. m_devices_page_select_cfs_port builds PageSelectCfsPortBinding, not the
      // CfsPortsBindingImpl that number 119 builds for the item layout.
      case  LAYOUT_PAGESELECTCFSPORT: {
        if ("layout/m_devices_page_select_cfs_port_0".equals(tag)) {
          return new PageSelectCfsPortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_select_cfs_port is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGESPEED: {
        if ("layout/m_devices_page_speed_0".equals(tag)) {
          return new PageSpeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_speed is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGESPEEDTYPE: {
        if ("layout/m_devices_page_speed_type_0".equals(tag)) {
          return new PageSpeedTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_speed_type is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGESPEEDTYPEITEM: {
        if ("layout/m_devices_page_speed_type_item_0".equals(tag)) {
          return new PageSpeedTypeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_speed_type_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGETEMPERATURE: {
        if ("layout/m_devices_page_temperature_0".equals(tag)) {
          return new PageTemperatureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_temperature is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGEZOFFSET: {
        if ("layout/m_devices_page_z_offset_0".equals(tag)) {
          return new PageZOffsetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_page_z_offset is invalid. Received: " + tag);
      }
      // Numbers 161 and 162 differ only by the 2 in their tags, and each builds its own binding
      // class.
      case  LAYOUT_PRINTCONDITIONLAYOUT: {
        if ("layout/m_devices_print_condition_layout_0".equals(tag)) {
          return new PrintConditionLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_print_condition_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PRINTCONDITIONLAYOUT2: {
        if ("layout/m_devices_print_condition_layout2_0".equals(tag)) {
          return new PrintConditionLayout2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_print_condition_layout2 is invalid. Received: " + tag);
      }
      case  LAYOUT_PRINTCONDITIONMAIN: {
        if ("layout/m_devices_print_condition_main_0".equals(tag)) {
          return new PrintConditionMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_print_condition_main is invalid. Received: " + tag);
      }
      case  LAYOUT_PRINTLOADING: {
        if ("layout/m_devices_print_loading_0".equals(tag)) {
          return new PrintLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_print_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_PRINTSHUTDOWNLAYOUT: {
        if ("layout/m_devices_print_shutdown_layout_0".equals(tag)) {
          return new PrintShutdownLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_print_shutdown_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PRINTTIMELAYOUT3: {
        if ("layout/m_devices_print_time_layout3_0".equals(tag)) {
          return new PrintTimeLayout3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_print_time_layout3 is invalid. Received: " + tag);
      }
      case  LAYOUT_PRINTERVIDEOCONTAINERLAYOUT: {
        if ("layout/m_devices_printer_video_container_layout_0".equals(tag)) {
          return new PrinterVideoContainerLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_printer_video_container_layout is invalid. Received: " + tag);
      }
      // Number 168. The tag keeps the layout's spelling pupwidnow, and only that exact text
      // matches.
      case  LAYOUT_PUPWIDNOWGROUPEDIT: {
        if ("layout/m_devices_pupwidnow_group_edit_0".equals(tag)) {
          return new PupwidnowGroupEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_pupwidnow_group_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGAI: {
        if ("layout/m_devices_setting_ai_0".equals(tag)) {
          return new SettingAiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_setting_ai is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGAIV2: {
        if ("layout/m_devices_setting_ai_v2_0".equals(tag)) {
          return new SettingAiV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_setting_ai_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGDELAYVIDEO: {
        if ("layout/m_devices_setting_delay_video_0".equals(tag)) {
          return new SettingDelayVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_setting_delay_video is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGUPGRADEITEM: {
        if ("layout/m_devices_setting_upgrade_item_0".equals(tag)) {
          return new SettingUpgradeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_setting_upgrade_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGVIDEO: {
        if ("layout/m_devices_setting_video_0".equals(tag)) {
          return new SettingVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_setting_video is invalid. Received: " + tag);
      }
      case  LAYOUT_SONICCONNECTLIST: {
        if ("layout/m_devices_sonic_connect_list_0".equals(tag)) {
          return new SonicConnectListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_sonic_connect_list is invalid. Received: " + tag);
      }
      case  LAYOUT_SORTBYDIALOG: {
        if ("layout/m_devices_sort_by_dialog_0".equals(tag)) {
          return new SortByDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_sort_by_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_VALIDATECODEINPUTLAYOUT: {
        if ("layout/m_devices_validate_code_input_layout_0".equals(tag)) {
          return new ValidateCodeInputLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_validate_code_input_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOCONTROL: {
        if ("layout/m_devices_video_control_0".equals(tag)) {
          return new VideoControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_video_control is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEODELAYINFO: {
        if ("layout/m_devices_video_delay_info_0".equals(tag)) {
          return new VideoDelayInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_video_delay_info is invalid. Received: " + tag);
      }
      // Number 179. The v2 layout builds VideoDelayItemV2Binding.
      case  LAYOUT_VIDEODELAYITEMV2: {
        if ("layout/m_devices_video_delay_item_v2_0".equals(tag)) {
          return new VideoDelayItemV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_video_delay_item_v2 is invalid. Received: " + tag);
      }
      // Number 180. The v3 layout builds VideoDelayItemBinding, with no version in its class name,
      // while v2 at 179 builds VideoDelayItemV2Binding; casts must follow this pairing.
      case  LAYOUT_VIDEODELAYITEMV3: {
        if ("layout/m_devices_video_delay_item_v3_0".equals(tag)) {
          return new VideoDelayItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_video_delay_item_v3 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOLIST: {
        if ("layout/m_devices_video_list_0".equals(tag)) {
          return new VideoListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_video_list is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOTIP: {
        if ("layout/m_devices_video_tip_0".equals(tag)) {
          return new VideoTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_video_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWBOTTOMVIEW: {
        if ("layout/m_devices_view_bottom_view_0".equals(tag)) {
          return new ViewBottomViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_view_bottom_view is invalid. Received: " + tag);
      }
      // Number 184. The layout name already ends in binding, so the class is
      // ViewEditListBottomBindingBinding, with the word twice; use it as it stands.
      case  LAYOUT_VIEWEDITLISTBOTTOMBINDING: {
        if ("layout/m_devices_view_edit_list_bottom_binding_0".equals(tag)) {
          return new ViewEditListBottomBindingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_view_edit_list_bottom_binding is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWQUEUE: {
        if ("layout/m_devices_view_queue_0".equals(tag)) {
          return new ViewQueueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_view_queue is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWVIDEOSETTING: {
        if ("layout/m_devices_view_video_setting_0".equals(tag)) {
          return new ViewVideoSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_view_video_setting is invalid. Received: " + tag);
      }
      // Number 187, the last case: (187 - 1) / 50 = 3.
      case  LAYOUT_WORKBENCHPOPUPLAYOUT: {
        if ("layout/m_devices_workbench_popup_layout_0".equals(tag)) {
          return new WorkbenchPopupLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for m_devices_workbench_popup_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case here. Because this method is public, a direct caller
    // can also pass any number outside 151 to 187 and get null. With a known number and a null
    // tag, equals compares false and the case throws IllegalArgumentException.
    return null;
  }

  /**
   * Holds the tag-to-layout-id map. Because it is a separate nested class, the JVM runs its static
   * block on the first access to sKeys, not when DataBinderMapperImpl itself loads.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 187 with HashMap's default load factor of 0.75 gives 256 buckets and a resize
     * threshold of 192, so the 187 puts below fit without rehashing.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(187);

    static {
      // Each key must equal, character for character, the literal its layout's switch case tests;
      // this first key is the tag that case 1 accepts. If a key drifted, getLayoutId could return
      // an id whose binding then rejects that same tag.
      sKeys.put("layout/m_devices_activity_add_devices_0", R.layout.m_devices_activity_add_devices);
      sKeys.put("layout/m_devices_activity_box_video_manager_0", R.layout.m_devices_activity_box_video_manager);
      sKeys.put("layout/m_devices_activity_box_video_play_0", R.layout.m_devices_activity_box_video_play);
      sKeys.put("layout/m_devices_activity_box_wifi_conncet_0", R.layout.m_devices_activity_box_wifi_conncet);
      sKeys.put("layout/m_devices_activity_box_wifi_fail_2_0", R.layout.m_devices_activity_box_wifi_fail_2);
      sKeys.put("layout/m_devices_activity_cfs_setting_0", R.layout.m_devices_activity_cfs_setting);
      sKeys.put("layout/m_devices_activity_distribution_msg_0", R.layout.m_devices_activity_distribution_msg);
      sKeys.put("layout/m_devices_activity_distribution_net_0", R.layout.m_devices_activity_distribution_net);
      sKeys.put("layout/m_devices_activity_file_manager_0", R.layout.m_devices_activity_file_manager);
      sKeys.put("layout/m_devices_activity_high_video_manager_0", R.layout.m_devices_activity_high_video_manager);
      sKeys.put("layout/m_devices_activity_laser_net_0", R.layout.m_devices_activity_laser_net);
      sKeys.put("layout/m_devices_activity_local_storage_0", R.layout.m_devices_activity_local_storage);
      sKeys.put("layout/m_devices_activity_net_not_found_0", R.layout.m_devices_activity_net_not_found);
      sKeys.put("layout/m_devices_activity_new_device_box_0", R.layout.m_devices_activity_new_device_box);
      sKeys.put("layout/m_devices_activity_sermoon_d3_0", R.layout.m_devices_activity_sermoon_d3);
      sKeys.put("layout/m_devices_activity_setting_0", R.layout.m_devices_activity_setting);
      sKeys.put("layout/m_devices_blue_add_fragment_0", R.layout.m_devices_blue_add_fragment);
      sKeys.put("layout/m_devices_blue_error_fragment_0", R.layout.m_devices_blue_error_fragment);
      sKeys.put("layout/m_devices_blue_error_only_fragment_0", R.layout.m_devices_blue_error_only_fragment);
      sKeys.put("layout/m_devices_blue_fragment_0", R.layout.m_devices_blue_fragment);
      sKeys.put("layout/m_devices_blue_help_0", R.layout.m_devices_blue_help);
      sKeys.put("layout/m_devices_blue_list_fragment_0", R.layout.m_devices_blue_list_fragment);
      sKeys.put("layout/m_devices_blue_list_only_fragment_0", R.layout.m_devices_blue_list_only_fragment);
      sKeys.put("layout/m_devices_box_camera_setting_layout_0", R.layout.m_devices_box_camera_setting_layout);
      sKeys.put("layout/m_devices_box_camera_view_layout_0", R.layout.m_devices_box_camera_view_layout);
      sKeys.put("layout/m_devices_box_camera_view_print_layout_0", R.layout.m_devices_box_camera_view_print_layout);
      sKeys.put("layout/m_devices_box_camera_webrtc_info_layout_0", R.layout.m_devices_box_camera_webrtc_info_layout);
      sKeys.put("layout/m_devices_box_edit_permission_fragment_0", R.layout.m_devices_box_edit_permission_fragment);
      sKeys.put("layout/m_devices_box_have_net_wifi_conncet_0", R.layout.m_devices_box_have_net_wifi_conncet);
      sKeys.put("layout/m_devices_box_permission_fragment_0", R.layout.m_devices_box_permission_fragment);
      sKeys.put("layout/m_devices_box_permission_header_0", R.layout.m_devices_box_permission_header);
      sKeys.put("layout/m_devices_camera_view_helper_0", R.layout.m_devices_camera_view_helper);
      sKeys.put("layout/m_devices_cfs_view_0", R.layout.m_devices_cfs_view);
      sKeys.put("layout/m_devices_detail_upgrade_state_0", R.layout.m_devices_detail_upgrade_state);
      sKeys.put("layout/m_devices_dialog_ai_single_0", R.layout.m_devices_dialog_ai_single);
      sKeys.put("layout/m_devices_dialog_box_ai_msg_0", R.layout.m_devices_dialog_box_ai_msg);
      sKeys.put("layout/m_devices_dialog_cfs_auto_tip_0", R.layout.m_devices_dialog_cfs_auto_tip);
      sKeys.put("layout/m_devices_dialog_cfs_humidity_hint_0", R.layout.m_devices_dialog_cfs_humidity_hint);
      sKeys.put("layout/m_devices_dialog_edit_group_0", R.layout.m_devices_dialog_edit_group);
      sKeys.put("layout/m_devices_dialog_fan_msg_0", R.layout.m_devices_dialog_fan_msg);
      sKeys.put("layout/m_devices_dialog_filter_0", R.layout.m_devices_dialog_filter);
      sKeys.put("layout/m_devices_dialog_length_hint_0", R.layout.m_devices_dialog_length_hint);
      sKeys.put("layout/m_devices_dialog_preheat_temp_0", R.layout.m_devices_dialog_preheat_temp);
      sKeys.put("layout/m_devices_dialog_print_complete_0", R.layout.m_devices_dialog_print_complete);
      sKeys.put("layout/m_devices_dialog_video_0", R.layout.m_devices_dialog_video);
      sKeys.put("layout/m_devices_dialog_video_item_0", R.layout.m_devices_dialog_video_item);
      sKeys.put("layout/m_devices_dialog_wifi_hint_0", R.layout.m_devices_dialog_wifi_hint);
      sKeys.put("layout/m_devices_dialog_wifi_pswd_layout_0", R.layout.m_devices_dialog_wifi_pswd_layout);
      sKeys.put("layout/m_devices_dialog_workbench_mode_setting_0", R.layout.m_devices_dialog_workbench_mode_setting);
      sKeys.put("layout/m_devices_fragment_box_ai_setting_0", R.layout.m_devices_fragment_box_ai_setting);
      sKeys.put("layout/m_devices_fragment_box_blue_0", R.layout.m_devices_fragment_box_blue);
      sKeys.put("layout/m_devices_fragment_box_network_0", R.layout.m_devices_fragment_box_network);
      // The tf storage manager tag maps to its own R.layout id, which getDataBinder turns into 53
      // and binds with HighSpaceBinding.
      sKeys.put("layout/m_devices_fragment_box_tf_storage_manager_0", R.layout.m_devices_fragment_box_tf_storage_manager);
      sKeys.put("layout/m_devices_fragment_device_lcd_card_item_0", R.layout.m_devices_fragment_device_lcd_card_item);
      sKeys.put("layout/m_devices_fragment_device_lcd_card_x1_item_0", R.layout.m_devices_fragment_device_lcd_card_x1_item);
      sKeys.put("layout/m_devices_fragment_device_main3_0", R.layout.m_devices_fragment_device_main3);
      sKeys.put("layout/m_devices_fragment_device_main_card_item_0", R.layout.m_devices_fragment_device_main_card_item);
      sKeys.put("layout/m_devices_fragment_device_main_card_item_long_0", R.layout.m_devices_fragment_device_main_card_item_long);
      sKeys.put("layout/m_devices_fragment_device_main_card_parameter_0", R.layout.m_devices_fragment_device_main_card_parameter);
      sKeys.put("layout/m_devices_fragment_device_main_card_parameter2_0", R.layout.m_devices_fragment_device_main_card_parameter2);
      sKeys.put("layout/m_devices_fragment_device_main_card_parameter_cfs_0", R.layout.m_devices_fragment_device_main_card_parameter_cfs);
      sKeys.put("layout/m_devices_fragment_device_main_choose_0", R.layout.m_devices_fragment_device_main_choose);
      sKeys.put("layout/m_devices_fragment_device_main_choose2_0", R.layout.m_devices_fragment_device_main_choose2);
      sKeys.put("layout/m_devices_fragment_device_main_choose3_0", R.layout.m_devices_fragment_device_main_choose3);
      sKeys.put("layout/m_devices_fragment_device_main_classic_0", R.layout.m_devices_fragment_device_main_classic);
      sKeys.put("layout/m_devices_fragment_device_main_dry_0", R.layout.m_devices_fragment_device_main_dry);
      sKeys.put("layout/m_devices_fragment_device_main_head_0", R.layout.m_devices_fragment_device_main_head);
      sKeys.put("layout/m_devices_fragment_device_main_more_0", R.layout.m_devices_fragment_device_main_more);
      sKeys.put("layout/m_devices_fragment_device_main_more_no_camera_0", R.layout.m_devices_fragment_device_main_more_no_camera);
      sKeys.put("layout/m_devices_fragment_device_main_status_check_0", R.layout.m_devices_fragment_device_main_status_check);
      sKeys.put("layout/m_devices_fragment_device_main_status_out_or_in_0", R.layout.m_devices_fragment_device_main_status_out_or_in);
      sKeys.put("layout/m_devices_fragment_device_main_status_out_or_in_item_0", R.layout.m_devices_fragment_device_main_status_out_or_in_item);
      sKeys.put("layout/m_devices_fragment_distribution_msg_0", R.layout.m_devices_fragment_distribution_msg);
      sKeys.put("layout/m_devices_fragment_edit_info_0", R.layout.m_devices_fragment_edit_info);
      sKeys.put("layout/m_devices_fragment_edit_main_0", R.layout.m_devices_fragment_edit_main);
      sKeys.put("layout/m_devices_fragment_empty_common_layout_0", R.layout.m_devices_fragment_empty_common_layout);
      // The high storage manager tag leads to 77, which is bound with HighSpaceBindingImpl.
      sKeys.put("layout/m_devices_fragment_high_storage_manager_0", R.layout.m_devices_fragment_high_storage_manager);
      sKeys.put("layout/m_devices_fragment_info_0", R.layout.m_devices_fragment_info);
      sKeys.put("layout/m_devices_fragment_info_item_0", R.layout.m_devices_fragment_info_item);
      sKeys.put("layout/m_devices_fragment_info_item_dry_0", R.layout.m_devices_fragment_info_item_dry);
      sKeys.put("layout/m_devices_fragment_info_item_v2_0", R.layout.m_devices_fragment_info_item_v2);
      sKeys.put("layout/m_devices_fragment_main_exclude_objs_0", R.layout.m_devices_fragment_main_exclude_objs);
      sKeys.put("layout/m_devices_fragment_main_status_combination_test_0", R.layout.m_devices_fragment_main_status_combination_test);
      sKeys.put("layout/m_devices_fragment_main_status_combtest_item_0", R.layout.m_devices_fragment_main_status_combtest_item);
      sKeys.put("layout/m_devices_fragment_new_device_box_0", R.layout.m_devices_fragment_new_device_box);
      sKeys.put("layout/m_devices_fragment_rasp_pie_credential_0", R.layout.m_devices_fragment_rasp_pie_credential);
      sKeys.put("layout/m_devices_fragment_switch_device_0", R.layout.m_devices_fragment_switch_device);
      sKeys.put("layout/m_devices_fragment_upgrade_0", R.layout.m_devices_fragment_upgrade);
      sKeys.put("layout/m_devices_fragment_video_list_0", R.layout.m_devices_fragment_video_list);
      sKeys.put("layout/m_devices_fragment_wired_settings_0", R.layout.m_devices_fragment_wired_settings);
      sKeys.put("layout/m_devices_group_devices_list_0", R.layout.m_devices_group_devices_list);
      sKeys.put("layout/m_devices_group_dialog_0", R.layout.m_devices_group_dialog);
      // A repeated key would replace the earlier id, since HashMap.put overwrites, so each tag can
      // resolve to only one layout.
      sKeys.put("layout/m_devices_group_item_0", R.layout.m_devices_group_item);
      sKeys.put("layout/m_devices_group_item_dialog_0", R.layout.m_devices_group_item_dialog);
      sKeys.put("layout/m_devices_guide_add_devices_0", R.layout.m_devices_guide_add_devices);
      sKeys.put("layout/m_devices_high_space_item_0", R.layout.m_devices_high_space_item);
      sKeys.put("layout/m_devices_home_device_detail_0", R.layout.m_devices_home_device_detail);
      sKeys.put("layout/m_devices_home_device_group_0", R.layout.m_devices_home_device_group);
      sKeys.put("layout/m_devices_home_device_list_0", R.layout.m_devices_home_device_list);
      sKeys.put("layout/m_devices_include_top_parameter_0", R.layout.m_devices_include_top_parameter);
      sKeys.put("layout/m_devices_include_top_parameter2_0", R.layout.m_devices_include_top_parameter2);
      sKeys.put("layout/m_devices_include_top_parameter3_0", R.layout.m_devices_include_top_parameter3);
      sKeys.put("layout/m_devices_iot_err_dialog_view_0", R.layout.m_devices_iot_err_dialog_view);
      sKeys.put("layout/m_devices_item_ai_multiple_0", R.layout.m_devices_item_ai_multiple);
      sKeys.put("layout/m_devices_item_ai_single_0", R.layout.m_devices_item_ai_single);
      sKeys.put("layout/m_devices_item_ai_switch_0", R.layout.m_devices_item_ai_switch);
      // Tag for number 107, whose case builds AiDetectionItemBinding.
      sKeys.put("layout/m_devices_item_ai_switch_check_0", R.layout.m_devices_item_ai_switch_check);
      sKeys.put("layout/m_devices_item_ai_switch_unkonwn_0", R.layout.m_devices_item_ai_switch_unkonwn);
      sKeys.put("layout/m_devices_item_ai_title_0", R.layout.m_devices_item_ai_title);
      sKeys.put("layout/m_devices_item_box_layout_content_0", R.layout.m_devices_item_box_layout_content);
      sKeys.put("layout/m_devices_item_cfs_auto_0", R.layout.m_devices_item_cfs_auto);
      sKeys.put("layout/m_devices_item_cfs_view_0", R.layout.m_devices_item_cfs_view);
      sKeys.put("layout/m_devices_item_dialog_ai_single_0", R.layout.m_devices_item_dialog_ai_single);
      sKeys.put("layout/m_devices_item_filter_0", R.layout.m_devices_item_filter);
      sKeys.put("layout/m_devices_item_gcode_filaments_pick_0", R.layout.m_devices_item_gcode_filaments_pick);
      sKeys.put("layout/m_devices_item_iot_error_layout_0", R.layout.m_devices_item_iot_error_layout);
      sKeys.put("layout/m_devices_item_locak_gcdoe_0", R.layout.m_devices_item_locak_gcdoe);
      sKeys.put("layout/m_devices_item_main_parameter_0", R.layout.m_devices_item_main_parameter);
      sKeys.put("layout/m_devices_item_select_cfs_port_0", R.layout.m_devices_item_select_cfs_port);
      sKeys.put("layout/m_devices_item_select_footer_0", R.layout.m_devices_item_select_footer);
      sKeys.put("layout/m_devices_item_select_title_0", R.layout.m_devices_item_select_title);
      sKeys.put("layout/m_devices_item_speed_0", R.layout.m_devices_item_speed);
      sKeys.put("layout/m_devices_laser_blue_list_fragment_0", R.layout.m_devices_laser_blue_list_fragment);
      sKeys.put("layout/m_devices_laser_blue_list_item_fragment_0", R.layout.m_devices_laser_blue_list_item_fragment);
      sKeys.put("layout/m_devices_laser_blue_setting_0", R.layout.m_devices_laser_blue_setting);
      sKeys.put("layout/m_devices_laser_item_wifi_setting_layout_0", R.layout.m_devices_laser_item_wifi_setting_layout);
      sKeys.put("layout/m_devices_layout_file_manager_header_0", R.layout.m_devices_layout_file_manager_header);
      sKeys.put("layout/m_devices_layout_menu_device_type3_0", R.layout.m_devices_layout_menu_device_type3);
      sKeys.put("layout/m_devices_layout_speed_mode_0", R.layout.m_devices_layout_speed_mode);
      sKeys.put("layout/m_devices_layout_wired_settings_2_0", R.layout.m_devices_layout_wired_settings_2);
      sKeys.put("layout/m_devices_lcd_detail_layout2_0", R.layout.m_devices_lcd_detail_layout2);
      sKeys.put("layout/m_devices_lcd_print_before_0", R.layout.m_devices_lcd_print_before);
      sKeys.put("layout/m_devices_lcd_print_params_preview_x1_0", R.layout.m_devices_lcd_print_params_preview_x1);
      sKeys.put("layout/m_devices_lcd_print_setting_0", R.layout.m_devices_lcd_print_setting);
      sKeys.put("layout/m_devices_lcd_video_delay_item_0", R.layout.m_devices_lcd_video_delay_item);
      sKeys.put("layout/m_devices_lcd_video_delay_item_fail_0", R.layout.m_devices_lcd_video_delay_item_fail);
      sKeys.put("layout/m_devices_lcd_video_delay_item_upload_0", R.layout.m_devices_lcd_video_delay_item_upload);
      sKeys.put("layout/m_devices_lcd_video_delay_item_uploading_0", R.layout.m_devices_lcd_video_delay_item_uploading);
      sKeys.put("layout/m_devices_lcd_view_bottom_view_0", R.layout.m_devices_lcd_view_bottom_view);
      sKeys.put("layout/m_devices_list_print_jobs_layout_0", R.layout.m_devices_list_print_jobs_layout);
      // The main group tag leads to 141 and PrintJobTitleBinding.
      sKeys.put("layout/m_devices_main_group_0", R.layout.m_devices_main_group);
      sKeys.put("layout/m_devices_main_list_0", R.layout.m_devices_main_list);
      sKeys.put("layout/m_devices_out_or_in_work_0", R.layout.m_devices_out_or_in_work);
      sKeys.put("layout/m_devices_outer_tab_item_layout_0", R.layout.m_devices_outer_tab_item_layout);
      sKeys.put("layout/m_devices_page_axis_0", R.layout.m_devices_page_axis);
      sKeys.put("layout/m_devices_page_cfs_0", R.layout.m_devices_page_cfs);
      sKeys.put("layout/m_devices_page_cfs_mini_0", R.layout.m_devices_page_cfs_mini);
      sKeys.put("layout/m_devices_page_check_0", R.layout.m_devices_page_check);
      sKeys.put("layout/m_devices_page_filaments_selection_0", R.layout.m_devices_page_filaments_selection);
      sKeys.put("layout/m_devices_page_flow_rate_0", R.layout.m_devices_page_flow_rate);
      sKeys.put("layout/m_devices_page_other_0", R.layout.m_devices_page_other);
      sKeys.put("layout/m_devices_page_other_item_0", R.layout.m_devices_page_other_item);
      sKeys.put("layout/m_devices_page_out_in_0", R.layout.m_devices_page_out_in);
      sKeys.put("layout/m_devices_page_print_times_0", R.layout.m_devices_page_print_times);
      sKeys.put("layout/m_devices_page_select_cfs_port_0", R.layout.m_devices_page_select_cfs_port);
      sKeys.put("layout/m_devices_page_speed_0", R.layout.m_devices_page_speed);
      sKeys.put("layout/m_devices_page_speed_type_0", R.layout.m_devices_page_speed_type);
      sKeys.put("layout/m_devices_page_speed_type_item_0", R.layout.m_devices_page_speed_type_item);
      sKeys.put("layout/m_devices_page_temperature_0", R.layout.m_devices_page_temperature);
      sKeys.put("layout/m_devices_page_z_offset_0", R.layout.m_devices_page_z_offset);
      sKeys.put("layout/m_devices_print_condition_layout_0", R.layout.m_devices_print_condition_layout);
      sKeys.put("layout/m_devices_print_condition_layout2_0", R.layout.m_devices_print_condition_layout2);
      sKeys.put("layout/m_devices_print_condition_main_0", R.layout.m_devices_print_condition_main);
      sKeys.put("layout/m_devices_print_loading_0", R.layout.m_devices_print_loading);
      sKeys.put("layout/m_devices_print_shutdown_layout_0", R.layout.m_devices_print_shutdown_layout);
      sKeys.put("layout/m_devices_print_time_layout3_0", R.layout.m_devices_print_time_layout3);
      sKeys.put("layout/m_devices_printer_video_container_layout_0", R.layout.m_devices_printer_video_container_layout);
      sKeys.put("layout/m_devices_pupwidnow_group_edit_0", R.layout.m_devices_pupwidnow_group_edit);
      sKeys.put("layout/m_devices_setting_ai_0", R.layout.m_devices_setting_ai);
      sKeys.put("layout/m_devices_setting_ai_v2_0", R.layout.m_devices_setting_ai_v2);
      sKeys.put("layout/m_devices_setting_delay_video_0", R.layout.m_devices_setting_delay_video);
      sKeys.put("layout/m_devices_setting_upgrade_item_0", R.layout.m_devices_setting_upgrade_item);
      sKeys.put("layout/m_devices_setting_video_0", R.layout.m_devices_setting_video);
      sKeys.put("layout/m_devices_sonic_connect_list_0", R.layout.m_devices_sonic_connect_list);
      sKeys.put("layout/m_devices_sort_by_dialog_0", R.layout.m_devices_sort_by_dialog);
      sKeys.put("layout/m_devices_validate_code_input_layout_0", R.layout.m_devices_validate_code_input_layout);
      sKeys.put("layout/m_devices_video_control_0", R.layout.m_devices_video_control);
      sKeys.put("layout/m_devices_video_delay_info_0", R.layout.m_devices_video_delay_info);
      sKeys.put("layout/m_devices_video_delay_item_v2_0", R.layout.m_devices_video_delay_item_v2);
      sKeys.put("layout/m_devices_video_delay_item_v3_0", R.layout.m_devices_video_delay_item_v3);
      sKeys.put("layout/m_devices_video_list_0", R.layout.m_devices_video_list);
      sKeys.put("layout/m_devices_video_tip_0", R.layout.m_devices_video_tip);
      sKeys.put("layout/m_devices_view_bottom_view_0", R.layout.m_devices_view_bottom_view);
      sKeys.put("layout/m_devices_view_edit_list_bottom_binding_0", R.layout.m_devices_view_edit_list_bottom_binding);
      sKeys.put("layout/m_devices_view_queue_0", R.layout.m_devices_view_queue);
      sKeys.put("layout/m_devices_view_video_setting_0", R.layout.m_devices_view_video_setting);
      // Last of the 187 keys, matching the number of puts into INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/m_devices_workbench_popup_layout_0", R.layout.m_devices_workbench_popup_layout);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
