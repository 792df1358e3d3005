package com.rentetia.moduledevices;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int addIv = 2131361940;

        public static final int addMemberTv = 2131361942;

        public static final int addTv = 2131361945;

        public static final int addressModeTv = 2131361949;

        public static final int addressTv = 2131361950;

        public static final int aiCheckBox = 2131361978;

        public static final int aiCheckIv2 = 2131361980;

        public static final int aiCheckIv3 = 2131361981;

        public static final int aiLayout = 2131361984;

        public static final int aiMultipleDesTv = 2131361985;

        public static final int aiMultipleTv = 2131361986;

        public static final int aiSingleDesTv = 2131361987;

        public static final int aiSingleDialogTv = 2131361988;

        public static final int aiSingleIv = 2131361989;

        public static final int aiSingleTv = 2131361990;

        public static final int aiSingleValueTv = 2131361991;

        public static final int aiSwitchDesTv = 2131361992;

        public static final int aiSwitchIv = 2131361993;

        public static final int aiSwitchIv1 = 2131361994;

        public static final int aiSwitchIv2 = 2131361995;

        public static final int aiSwitchIv3 = 2131361996;

        public static final int aiSwitchTv = 2131361997;

        public static final int aiTestIv = 2131361998;

        public static final int aiTitleIv = 2131362002;

        public static final int aiTv = 2131362003;

        public static final int appbarLayout = 2131362052;

        public static final int arrowIv = 2131362061;

        public static final int authorAvatarIv = 2131362073;

        public static final int authorNickNameTv = 2131362080;

        public static final int autoCheckLayout = 2131362084;

        public static final int avatar = 2131362088;

        public static final int avatarIv = 2131362090;

        public static final int axisPageEndSpace = 2131362092;

        public static final int axisPageHintCl = 2131362093;

        public static final int axisPageMenuView = 2131362094;

        public static final int axisPageSecondSpace = 2131362095;

        public static final int axisPageSpace = 2131362096;

        public static final int axisPageUnitBgView = 2131362097;

        public static final int axisPageUnitHighCl = 2131362098;

        public static final int axisPageUnitHighTv = 2131362099;

        public static final int axisPageUnitHighTv2 = 2131362100;

        public static final int axisPageUnitLl = 2131362101;

        public static final int axisPageUnitLowCl = 2131362102;

        public static final int axisPageUnitLowTv = 2131362103;

        public static final int axisPageUnitLowTv2 = 2131362104;

        public static final int axisPageUnitMediumCl = 2131362105;

        public static final int axisPageUnitMediumTv = 2131362106;

        public static final int axisPageUnitMediumTv2 = 2131362107;

        public static final int axisPageXCl = 2131362108;

        public static final int axisPageXDesTv = 2131362109;

        public static final int axisPageXTv = 2131362110;

        public static final int axisPageXUnitTv = 2131362111;

        public static final int axisPageYCl = 2131362112;

        public static final int axisPageYDesTv = 2131362113;

        public static final int axisPageYTv = 2131362114;

        public static final int axisPageYUnitTv = 2131362115;

        public static final int axisPageZCl = 2131362116;

        public static final int axisPageZDesTv = 2131362117;

        public static final int axisPageZMenuView = 2131362118;

        public static final int axisPageZTv = 2131362119;

        public static final int axisPageZUnitTv = 2131362120;

        public static final int backCameraIv = 2131362122;

        public static final int backIv = 2131362123;

        public static final int backSmallCameraIv = 2131362125;

        public static final int background_layout = 2131362128;

        public static final int barrier = 2131362136;

        public static final int bedTempProgressIv = 2131362154;

        public static final int bedTempProgressLayout = 2131362155;

        public static final int bedTempProgressTv = 2131362156;

        public static final int bgView = 2131362174;

        public static final int bindCount = 2131362179;

        public static final int blueDescView = 2131362185;

        public static final int blueIconIv = 2131362186;

        public static final int blueItem = 2131362187;

        public static final int blueRightLabel = 2131362189;

        public static final int blueTitleView = 2131362190;

        public static final int blueTv = 2131362191;

        public static final int boardView = 2131362193;

        public static final int bottomActionLayout = 2131362215;

        public static final int bottomBarrier = 2131362217;

        public static final int bottomBg = 2131362218;

        public static final int bottomBgView = 2131362219;

        public static final int bottomDivider = 2131362227;

        public static final int bottomMenuQll = 2131362236;

        public static final int bottomRoot = 2131362239;

        public static final int bottomTopSpace = 2131362248;

        public static final int bottomView = 2131362249;

        public static final int boxAiContentCl = 2131362266;

        public static final int boxAiControlNotifyIv = 2131362267;

        public static final int boxAiControlNotifyTv = 2131362268;

        public static final int boxAiControlPauseIv = 2131362269;

        public static final int boxAiControlPauseTv = 2131362270;

        public static final int boxAiControlStopIv = 2131362271;

        public static final int boxAiControlStopTv = 2131362272;

        public static final int boxAiControlTitleTv = 2131362273;

        public static final int boxAiIconIv = 2131362274;

        public static final int boxAiSwitcherIv = 2131362275;

        public static final int boxAiTitleTv = 2131362276;

        public static final int boxCameraIv = 2131362277;

        public static final int boxConnectLayout = 2131362278;

        public static final int boxConnectStep1 = 2131362279;

        public static final int boxConnectStep2 = 2131362280;

        public static final int boxConnectStep3 = 2131362281;

        public static final int boxInputLayout = 2131362282;

        public static final int boxLayout = 2131362283;

        public static final int boxNameTv = 2131362284;

        public static final int boxNumTv = 2131362285;

        public static final int boxOwnerLayout = 2131362286;

        public static final int boxSettingBtn = 2131362287;

        public static final int boxSettingLayout = 2131362288;

        public static final int boxTfAllSpaceTv = 2131362289;

        public static final int boxTfContentCl = 2131362290;

        public static final int boxTfFormatTv = 2131362291;

        public static final int boxTfProgress = 2131362292;

        public static final int boxTfProgressCv = 2131362293;

        public static final int boxTfSpaceGCodeItem = 2131362294;

        public static final int boxTfSpaceOtherItem = 2131362295;

        public static final int boxTfSpaceVideoItem = 2131362296;

        public static final int boxTfUseSpaceTitleTv = 2131362297;

        public static final int boxTfUseSpaceTv = 2131362298;

        public static final int boxTfUseSpaceValueTv = 2131362299;

        public static final int boxUpdateIngBtn = 2131362300;

        public static final int boxVersionTv = 2131362301;

        public static final int boxVideoBackIv = 2131362302;

        public static final int boxWifiConnectBtn = 2131362303;

        public static final int boxWifiInfoLayout = 2131362304;

        public static final int boxWifiNameIcon = 2131362305;

        public static final int boxWifiNameTv = 2131362306;

        public static final int boxWifiPswdIcon = 2131362307;

        public static final int boxWifiPswdTv = 2131362308;

        public static final int boxWifiReadyIv = 2131362309;

        public static final int boxWifiReadyTv = 2131362310;

        public static final int btnBuyFilament = 2131362316;

        public static final int cPostContentTv = 2131362354;

        public static final int cPostMenuIv = 2131362355;

        public static final int calendarView = 2131362369;

        public static final int cameraClickView = 2131362371;

        public static final int cameraContainerLayout = 2131362372;

        public static final int cameraNoIv = 2131362374;

        public static final int cameraPermissionIv = 2131362375;

        public static final int cameraPermissionTv = 2131362376;

        public static final int cameraPermissionVTv = 2131362377;

        public static final int cameraRootLayout = 2131362378;

        public static final int cancelBtn = 2131362381;

        public static final int cancelTv = 2131362385;

        public static final int cb_join = 2131362412;

        public static final int cb_open = 2131362414;

        public static final int cb_refill_ignore = 2131362415;

        public static final int cb_system = 2131362416;

        public static final int cd_way = 2131362417;

        public static final int centerALine = 2131362419;

        public static final int centerBLine = 2131362420;

        public static final int centerCLine = 2131362421;

        public static final int centerDLine = 2131362424;

        public static final int centerLine = 2131362427;

        public static final int centerView = 2131362432;

        public static final int cfsA = 2131362435;

        public static final int cfsACl = 2131362436;

        public static final int cfsAClickLayer = 2131362437;

        public static final int cfsAClickView = 2131362438;

        public static final int cfsAIv = 2131362439;

        public static final int cfsAMsgCl = 2131362440;

        public static final int cfsASelectIv = 2131362441;

        public static final int cfsATv = 2131362442;

        public static final int cfsATypeTv = 2131362443;

        public static final int cfsAutoHintClose = 2131362444;

        public static final int cfsAutoHintTitle = 2131362445;

        public static final int cfsAutoRv = 2131362446;

        public static final int cfsB = 2131362447;

        public static final int cfsBCl = 2131362448;

        public static final int cfsBClickLayer = 2131362449;

        public static final int cfsBClickView = 2131362450;

        public static final int cfsBIv = 2131362451;

        public static final int cfsBMsgCl = 2131362452;

        public static final int cfsBSelectIv = 2131362453;

        public static final int cfsBTv = 2131362454;

        public static final int cfsBTypeTv = 2131362455;

        public static final int cfsBarrier = 2131362456;

        public static final int cfsC = 2131362457;

        public static final int cfsCCl = 2131362458;

        public static final int cfsCClickLayer = 2131362459;

        public static final int cfsCClickView = 2131362460;

        public static final int cfsCIv = 2131362461;

        public static final int cfsCMsgCl = 2131362462;

        public static final int cfsCSelectIv = 2131362463;

        public static final int cfsCTv = 2131362464;

        public static final int cfsCTypeTv = 2131362465;

        public static final int cfsCl = 2131362466;

        public static final int cfsD = 2131362467;

        public static final int cfsDCl = 2131362468;

        public static final int cfsDClickLayer = 2131362469;

        public static final int cfsDClickView = 2131362470;

        public static final int cfsDIv = 2131362471;

        public static final int cfsDMsgCl = 2131362472;

        public static final int cfsDSelectIv = 2131362473;

        public static final int cfsDTv = 2131362474;

        public static final int cfsDTypeTv = 2131362475;

        public static final int cfsFilamentsHintClose = 2131362476;

        public static final int cfsFilamentsHintIv = 2131362477;

        public static final int cfsFilamentsHintTitle = 2131362478;

        public static final int cfsHumidityHeightIv = 2131362479;

        public static final int cfsHumidityHintClose = 2131362480;

        public static final int cfsHumidityHintTitle = 2131362481;

        public static final int cfsHumidityIv = 2131362482;

        public static final int cfsHumidityLowIv = 2131362483;

        public static final int cfsHumidityRangeTv = 2131362484;

        public static final int cfsHumidityTv = 2131362485;

        public static final int cfsHumidityUnitTv = 2131362486;

        public static final int cfsHumidityWarnIv = 2131362487;

        public static final int cfsIntroTv = 2131362488;

        public static final int cfsNotInsertIv = 2131362489;

        public static final int cfsPort4Hint = 2131362490;

        public static final int cfsPortCl = 2131362491;

        public static final int cfsPortHint = 2131362492;

        public static final int cfsPortHint4Cl = 2131362493;

        public static final int cfsPortHint4Line = 2131362494;

        public static final int cfsPortHintCl = 2131362495;

        public static final int cfsPortHintLine = 2131362496;

        public static final int cfsPortHintTv = 2131362497;

        public static final int cfsPortTypeHintTv = 2131362498;

        public static final int cfsPrint2Cl = 2131362499;

        public static final int cfsPrint3Cl = 2131362500;

        public static final int cfsPrint4Cl = 2131362501;

        public static final int cfsPrintHintClose = 2131362502;

        public static final int cfsPrintHintTitle = 2131362503;

        public static final int cfsPv = 2131362504;

        public static final int cfsRacks = 2131362505;

        public static final int cfsRacksArrow = 2131362506;

        public static final int cfsRacksMsgCl = 2131362507;

        public static final int cfsRacksTv = 2131362508;

        public static final int cfsRacksTypeTv = 2131362509;

        public static final int changeBtn = 2131362535;

        public static final int changeFullView = 2131362536;

        public static final int changeNetTip = 2131362538;

        public static final int check = 2131362540;

        public static final int checkLi = 2131362544;

        public static final int childEditNameTv = 2131362555;

        public static final int circle = 2131362568;

        public static final int clBed = 2131362586;

        public static final int clBox = 2131362589;

        public static final int clLand = 2131362593;

        public static final int clMouth = 2131362595;

        public static final int clProgress = 2131362596;

        public static final int clTime = 2131362598;

        public static final int clTime2 = 2131362599;

        public static final int cl_auto_refill = 2131362601;

        public static final int cl_refill_ignore = 2131362607;

        public static final int cl_rep_cutter = 2131362608;

        public static final int clearIDIv = 2131362623;

        public static final int clearIv = 2131362624;

        public static final int clearNameIv = 2131362625;

        public static final int clickView = 2131362629;

        public static final int closeCameraIv = 2131362637;

        public static final int closeGroup = 2131362638;

        public static final int closeIv = 2131362639;

        public static final int closeTv = 2131362640;

        public static final int closeView = 2131362641;

        public static final int clusterTaskLayout = 2131362653;

        public static final int cmsAutoIv = 2131362660;

        public static final int cmsHumidityIv = 2131362661;

        public static final int cmsOneTitle = 2131362662;

        public static final int cmsTempCl = 2131362663;

        public static final int code1Tv = 2131362664;

        public static final int code2Tv = 2131362665;

        public static final int code3Tv = 2131362666;

        public static final int code4Tv = 2131362667;

        public static final int code5Tv = 2131362668;

        public static final int code6Tv = 2131362669;

        public static final int collapsingToolbarLayout = 2131362673;

        public static final int commentTv = 2131362735;

        public static final int conditionLayout = 2131362747;

        public static final int confirmTv = 2131362750;

        public static final int connect3Tv = 2131362752;

        public static final int connectTv = 2131362753;

        public static final int constraint = 2131362754;

        public static final int contentContainerLayout = 2131362765;

        public static final int contentFl = 2131362766;

        public static final int controlView = 2131362786;

        public static final int copiedGroup = 2131362794;

        public static final int copyTv = 2131362796;

        public static final int countTv = 2131362808;

        public static final int courseItemLayout = 2131362815;

        public static final int courseIv = 2131362816;

        public static final int courseNameTv = 2131362817;

        public static final int coverView = 2131362836;

        public static final int createLi = 2131362840;

        public static final int credentialLayout = 2131362843;

        public static final int current = 2131362851;

        public static final int currentVersionTv = 2131362854;

        public static final int customRingView = 2131362862;

        public static final int customRingView1 = 2131362863;

        public static final int customRingView3 = 2131362864;

        public static final int cutIv = 2131362870;

        public static final int dPackageTitleTv = 2131362894;

        public static final int dateTv = 2131362902;

        public static final int decreaseBtn = 2131362913;

        public static final int defaultPage = 2131362916;

        public static final int delayUpdateIv = 2131362922;

        public static final int delayUpdateTitle = 2131362923;

        public static final int delayUpdateTv = 2131362924;

        public static final int delayVideoContentCl = 2131362925;

        public static final int delayVideoElapseIv = 2131362926;

        public static final int delayVideoElapseTitle = 2131362927;

        public static final int delayVideoElapseTitle2 = 2131362928;

        public static final int delayVideoLine = 2131362929;

        public static final int delayVideoLine2 = 2131362930;

        public static final int delayVideoMoveIv = 2131362931;

        public static final int delayVideoMoveTv = 2131362932;

        public static final int delayVideoMoveTv2 = 2131362933;

        public static final int delayVideoTitle = 2131362934;

        public static final int delayVideoTitle2 = 2131362935;

        public static final int delayVideoTitleTv = 2131362936;

        public static final int desc = 2131362951;

        public static final int deviceCardView = 2131362979;

        public static final int deviceCountTv = 2131362980;

        public static final int deviceCutterCheckTv = 2131362981;

        public static final int deviceCutterDescTv = 2131362982;

        public static final int deviceCutterFl = 2131362983;

        public static final int deviceCutterTitleTv = 2131362984;

        public static final int deviceImgIv = 2131362986;

        public static final int deviceInfoLayout = 2131362988;

        public static final int deviceNameBottomSpace = 2131362990;

        public static final int deviceNameLayout = 2131362991;

        public static final int deviceStatusRv = 2131362997;

        public static final int deviceStatusTv = 2131362998;

        public static final int deviceStopTv = 2131362999;

        public static final int deviceTv = 2131363000;

        public static final int deviceTypeTv = 2131363006;

        public static final int dialogFilamentCl = 2131363022;

        public static final int dialogFilamentsTypeCv = 2131363023;

        public static final int dialogLineView = 2131363025;

        public static final int dialogNotFoundClose = 2131363027;

        public static final int dialogNotFoundResetFl = 2131363028;

        public static final int dialogNotFoundTitle = 2131363029;

        public static final int disableCfsDescTv = 2131363072;

        public static final int disableCfsTipIv = 2131363073;

        public static final int disableCfsTitleTv = 2131363074;

        public static final int doneBtn = 2131363095;

        public static final int doneTv = 2131363097;

        public static final int down = 2131363099;

        public static final int downloadProgressIv = 2131363103;

        public static final int downloadProgressLayout = 2131363104;

        public static final int downloadProgressTv = 2131363105;

        public static final int drawView = 2131363123;

        public static final int dryLayout = 2131363137;

        public static final int dryView = 2131363138;

        public static final int editIDNumView = 2131363167;

        public static final int editNameView = 2131363169;

        public static final int editTextView = 2131363170;

        public static final int editTv = 2131363171;

        public static final int editTypeView = 2131363172;

        public static final int emptyContainer = 2131363187;

        public static final int emptyTv = 2131363193;

        public static final int emptyViewBtn = 2131363196;

        public static final int emptyViewIcon = 2131363197;

        public static final int emptyViewProgress = 2131363198;

        public static final int emptyViewText = 2131363199;

        public static final int enableCfsDescTv = 2131363203;

        public static final int enableCfsTipBtn = 2131363204;

        public static final int enableCfsTipIv = 2131363205;

        public static final int enableCfsTitleTv = 2131363206;

        public static final int enable_view = 2131363209;

        public static final int end = 2131363210;

        public static final int endCl = 2131363211;

        public static final int endValueTv = 2131363221;

        public static final int erroNetView = 2131363227;

        public static final int erroView = 2131363228;

        public static final int erroView2 = 2131363229;

        public static final int errorHint = 2131363230;

        public static final int errorLayout = 2131363231;

        public static final int errorTvView = 2131363233;

        public static final int excludeBtn = 2131363244;

        public static final int excludeFuncBtn = 2131363245;

        public static final int excludeLoadingView = 2131363246;

        public static final int excludeMainView = 2131363247;

        public static final int excludeTitleTv = 2131363248;

        public static final int excludeView = 2131363249;

        public static final int expandBtnLayout = 2131363305;

        public static final int expandIv = 2131363306;

        public static final int expandTv = 2131363308;

        public static final int expectedFilamentGroup = 2131363311;

        public static final int fanMsgIv = 2131363326;

        public static final int fanMsgSureTv = 2131363327;

        public static final int fanMsgTitleTv = 2131363328;

        public static final int fanMsgTv = 2131363329;

        public static final int fdmPrintPowerOffCl = 2131363331;

        public static final int fdmPrintPowerOffIv = 2131363332;

        public static final int fdmPrintPowerOffLayer = 2131363333;

        public static final int fdmPrintPowerOffTv = 2131363334;

        public static final int feedBtn = 2131363336;

        public static final int feedProgressIv = 2131363337;

        public static final int feedTv = 2131363338;

        public static final int feedbackTv = 2131363353;

        public static final int filamentTipCl = 2131363377;

        public static final int filamentTipIv = 2131363378;

        public static final int filamentTipTv = 2131363379;

        public static final int filamentsIconIv = 2131363392;

        public static final int filamentsParsingCl = 2131363393;

        public static final int filamentsParsingIv = 2131363394;

        public static final int filamentsParsingTv = 2131363395;

        public static final int filamentsParsingTv2 = 2131363396;

        public static final int filamentsTypeCv = 2131363397;

        public static final int fileHeaderCl = 2131363403;

        public static final int fileHeaderSpaceProgress = 2131363404;

        public static final int fileHeaderSpaceTv = 2131363405;

        public static final int fileHeaderTfTv = 2131363406;

        public static final int fileHeaderTipIv = 2131363407;

        public static final int fileHeaderTipTv = 2131363408;

        public static final int filterBtn = 2131363423;

        public static final int filterDeviceTypeCl = 2131363425;

        public static final int filterLl = 2131363431;

        public static final int filterTv = 2131363439;

        public static final int firmwareItem = 2131363442;

        public static final int firmwareNameTv = 2131363443;

        public static final int fl = 2131363459;

        public static final int fl_container = 2131363464;

        public static final int flSearch = 2131363462;

        public static final int flowRateDoneBtn = 2131363480;

        public static final int flowRateDoneLine = 2131363481;

        public static final int flowRatePageAddIv = 2131363482;

        public static final int flowRatePageCutIv = 2131363483;

        public static final int flowRatePageDesTv = 2131363484;

        public static final int flowRatePageDesTv2 = 2131363485;

        public static final int flowRatePageProgressTv = 2131363486;

        public static final int flowRatePageTargetEt = 2131363487;

        public static final int flowRateProgressBar = 2131363488;

        public static final int flowRateProgressBg = 2131363489;

        public static final int footerLayout = 2131363501;

        public static final int footerLineView = 2131363502;

        public static final int frameLayout = 2131363514;

        public static final int fsAutoHintCl = 2131363528;

        public static final int fsAutoHintIv = 2131363529;

        public static final int fsAutoHintTv = 2131363530;

        public static final int fsDeviceTimeIv = 2131363531;

        public static final int fsGCodeDevicesFilamentTv = 2131363532;

        public static final int fsGCodeFilamentIv = 2131363533;

        public static final int fsGCodeIv = 2131363534;

        public static final int fsGCodeNameTv = 2131363535;

        public static final int fsGCodeTimeTv = 2131363536;

        public static final int fsHintTv = 2131363537;

        public static final int fsOpenCfsIv = 2131363538;

        public static final int fsOpenCfsLayer = 2131363539;

        public static final int fsOpenCfsTv = 2131363540;

        public static final int fsPageHintCl = 2131363541;

        public static final int fsPrintAdjustmentIv = 2131363542;

        public static final int fsPrintAdjustmentLayer = 2131363543;

        public static final int fsPrintAdjustmentTv = 2131363544;

        public static final int fsPrintBtn = 2131363545;

        public static final int fsPrintCancelTv = 2131363546;

        public static final int fullCameraIv = 2131363547;

        public static final int fullLeftBackIv = 2131363552;

        public static final int fourRacksTitleIv = 2131363508;

        public static final int fourRacksTitleTv = 2131363509;

        public static final int fourRacksTv = 2131363510;

        public static final int fourRacksTvType = 2131363511;

        public static final int giveUpTv = 2131363608;

        public static final int goIv = 2131363611;

        public static final int goWireless = 2131363613;

        public static final int groupLi = 2131363630;

        public static final int groupTitleTv = 2131363635;

        public static final int group_ip = 2131363642;

        public static final int guideCL = 2131363658;

        public static final int guideLayout = 2131363666;

        public static final int guideTFLayout = 2131363667;

        public static final int hardwareDecoderHintTv = 2131363676;

        public static final int hardwareDecoderSwitch = 2131363677;

        public static final int hardwareDecoderTv = 2131363678;

        public static final int hasNewGroup = 2131363680;

        public static final int headTip = 2131363686;

        public static final int heightSpace = 2131363708;

        public static final int helpTv = 2131363711;

        public static final int highAllSpaceTv = 2131363717;

        public static final int highContentCl = 2131363718;

        public static final int highItemBtnTv = 2131363719;

        public static final int highItemDescTv = 2131363720;

        public static final int highItemSpaceTv = 2131363721;

        public static final int highItemTitleTv = 2131363722;

        public static final int highProgress = 2131363723;

        public static final int highProgressCv = 2131363724;

        public static final int highSpaceGCodeItem = 2131363725;

        public static final int highSpaceLogItem = 2131363726;

        public static final int highSpaceOtherItem = 2131363727;

        public static final int highSpaceVideoItem = 2131363728;

        public static final int highUseSpaceTitleTv = 2131363729;

        public static final int highUseSpaceTv = 2131363730;

        public static final int highUseSpaceValueTv = 2131363731;

        public static final int horizontalLineView = 2131363758;

        public static final int icon = 2131363784;

        public static final int iconIv = 2131363787;

        public static final int iconTv = 2131363788;

        public static final int idHintTv = 2131363793;

        public static final int idTv = 2131363797;

        public static final int idleTv = 2131363800;

        public static final int imageLeft = 2131363814;

        public static final int imageRight = 2131363818;

        public static final int imageSelectIv = 2131363822;

        public static final int imageView = 2131363824;

        public static final int includeChoose = 2131363871;

        public static final int includeHead = 2131363873;

        public static final int includeIotErr = 2131363874;

        public static final int includeOne = 2131363878;

        public static final int includeTwo = 2131363882;

        public static final int includedCardCFS = 2131363888;

        public static final int includedCardParameter = 2131363889;

        public static final int includedCardParameterCfs = 2131363890;

        public static final int includedCondition = 2131363891;

        public static final int includedDevicesSmall2Parameter = 2131363893;

        public static final int includedDevicesSmallParameter = 2131363894;

        public static final int includedDoing = 2131363895;

        public static final int includedMain = 2131363896;

        public static final int includedQueue = 2131363897;

        public static final int includedSetting = 2131363898;

        public static final int includedTime = 2131363899;

        public static final int includedTitleMore = 2131363901;

        public static final int included_main_parameter = 2131363903;

        public static final int incompletePrintLayout = 2131363906;

        public static final int incompleteTv = 2131363907;

        public static final int increaseBtn = 2131363910;

        public static final int innerSettingIv = 2131363919;

        public static final int innerTabClose = 2131363920;

        public static final int innerTabLayout = 2131363921;

        public static final int innerTabTitle = 2131363922;

        public static final int inputLayout = 2131363926;

        public static final int invalidTipGroup = 2131363946;

        public static final int invalidTipIv = 2131363947;

        public static final int invalidTipTv = 2131363948;

        public static final int iotErrLayout = 2131363953;

        public static final int itemCl = 2131363968;

        public static final int itemCv = 2131363972;

        public static final int itemCv1 = 2131363973;

        public static final int itemCv2 = 2131363974;

        public static final int itemCv3 = 2131363975;

        public static final int itemCv4 = 2131363976;

        public static final int itemGCodeCl = 2131363993;

        public static final int itemGCodeCreateTimeTv = 2131363994;

        public static final int itemGCodeLine = 2131363998;

        public static final int itemGCodeModelIv = 2131364002;

        public static final int itemGCodeMoreIv = 2131364003;

        public static final int itemGCodeNameTv = 2131364004;

        public static final int itemGCodePrintCl = 2131364005;

        public static final int itemGCodeStateIv = 2131364007;

        public static final int itemGCodeStateTv = 2131364008;

        public static final int itemIconIv = 2131364010;

        public static final int itemLayout = 2131364012;

        public static final int itemLineView = 2131364017;

        public static final int itemModelSizeIv = 2131364030;

        public static final int itemModelSizeTv = 2131364032;

        public static final int itemNameTv = 2131364033;

        public static final int itemTypeTv = 2131364070;

        public static final int iv = 2131364075;

        public static final int iv2 = 2131364077;

        public static final int ivAdd = 2131364078;

        public static final int ivCamera = 2131364080;

        public static final int ivCameraOnDevice = 2131364081;

        public static final int ivFilamentIcon = 2131364086;

        public static final int ivMore = 2131364097;

        public static final int ivRow = 2131364106;

        public static final int iv_rep_cutter_question = 2131364122;

        public static final int joinCv = 2131364129;

        public static final int labelIv = 2131364155;

        public static final int lastTimeGroup = 2131364162;

        public static final int lastTimeTextTv = 2131364163;

        public static final int lastVersionTv = 2131364164;

        public static final int layer = 2131364169;

        public static final int layerTop = 2131364177;

        public static final int lcdParamsLayout = 2131364213;

        public static final int learnCfsTv = 2131364258;

        public static final int ledGuideTv = 2131364259;

        public static final int ledIv = 2131364260;

        public static final int leftBackIv = 2131364262;

        public static final int leftIv = 2131364264;

        public static final int leftSpace = 2131364269;

        public static final int leftTimeLayout = 2131364272;

        public static final int levelPointView = 2131364281;

        public static final int levelStatusView = 2131364282;

        public static final int levelStepLayout = 2131364283;

        public static final int li1 = 2131364285;

        public static final int li2 = 2131364286;

        public static final int li3 = 2131364287;

        public static final int liLayout = 2131364289;

        public static final int lightImgGuide = 2131364292;

        public static final int line = 2131364302;

        public static final int line1 = 2131364303;

        public static final int line2 = 2131364304;

        public static final int lineTop = 2131364313;

        public static final int lineView = 2131364314;

        public static final int list = 2131364325;

        public static final int listRefreshLl = 2131364327;

        public static final int listTitleLayout = 2131364328;

        public static final int liveIconBarrier = 2131364332;

        public static final int liveOffIv1 = 2131364333;

        public static final int liveOnIv1 = 2131364334;

        public static final int llDown = 2131364337;

        public static final int loadingLayout = 2131364363;

        public static final int loadingView = 2131364372;

        public static final int localVideoTipCl = 2131364376;

        public static final int localVideoTipIv = 2131364377;

        public static final int localVideoTipTv = 2131364378;

        public static final int logTv = 2131364391;

        public static final int longTimeTv = 2131364393;

        public static final int lowSpace = 2131364394;

        public static final int mDevicePic = 2131364406;

        public static final int mDevicesAllTime = 2131364407;

        public static final int mDevicesBack = 2131364408;

        public static final int mDevicesFirstNum = 2131364409;

        public static final int mDevicesFl = 2131364410;

        public static final int mDevicesFl1 = 2131364411;

        public static final int mDevicesFour = 2131364412;

        public static final int mDevicesGroup = 2131364413;

        public static final int mDevicesHotIcon = 2131364414;

        public static final int mDevicesIcon = 2131364415;

        public static final int mDevicesIcon1 = 2131364416;

        public static final int mDevicesIcon2 = 2131364417;

        public static final int mDevicesIcon3 = 2131364418;

        public static final int mDevicesIcon4 = 2131364419;

        public static final int mDevicesIvOnline = 2131364420;

        public static final int mDevicesLasttimetexttv = 2131364421;

        public static final int mDevicesName = 2131364422;

        public static final int mDevicesNew = 2131364423;

        public static final int mDevicesNextNum = 2131364424;

        public static final int mDevicesNum = 2131364425;

        public static final int mDevicesOne = 2131364426;

        public static final int mDevicesPower = 2131364427;

        public static final int mDevicesTagHot = 2131364428;

        public static final int mDevicesTagNew = 2131364429;

        public static final int mDevicesThree = 2131364430;

        public static final int mDevicesTvBack = 2131364431;

        public static final int mDevicesTvPeople = 2131364432;

        public static final int mDevicesTvProgress = 2131364433;

        public static final int mDevicesTvTime = 2131364434;

        public static final int mDevicesTvTimes = 2131364435;

        public static final int mDevicesTvWeight = 2131364436;

        public static final int mDevicesTwo = 2131364437;

        public static final int mDevicesUnknown = 2131364438;

        public static final int mIvOne = 2131364443;

        public static final int mIvOne2 = 2131364444;

        public static final int mSubmit = 2131364475;

        public static final int m_cs_rl_device = 2131364578;

        public static final int m_cs_rl_type = 2131364581;

        public static final int m_cs_tv_device_name = 2131364598;

        public static final int m_devices_addresstv = 2131364610;

        public static final int m_devices_addresstv2 = 2131364611;

        public static final int m_devices_addresstv3 = 2131364612;

        public static final int m_devices_addresstv4 = 2131364613;

        public static final int m_devices_addresstv5 = 2131364614;

        public static final int m_devices_afu = 2131364615;

        public static final int m_devices_appcompatimageview = 2131364616;

        public static final int m_devices_appcompatimageview1 = 2131364617;

        public static final int m_devices_appcompatimageview2 = 2131364618;

        public static final int m_devices_appcompatimageview3 = 2131364619;

        public static final int m_devices_appcompatimageview4 = 2131364620;

        public static final int m_devices_appcompattextview = 2131364621;

        public static final int m_devices_appcompattextview2 = 2131364622;

        public static final int m_devices_bottle = 2131364623;

        public static final int m_devices_bottom = 2131364624;

        public static final int m_devices_cancel = 2131364625;

        public static final int m_devices_checkbox = 2131364626;

        public static final int m_devices_cl_blue = 2131364627;

        public static final int m_devices_cl_bottom = 2131364628;

        public static final int m_devices_cl_finger = 2131364629;

        public static final int m_devices_cl_hint = 2131364630;

        public static final int m_devices_cl_scan = 2131364631;

        public static final int m_devices_close = 2131364633;

        public static final int m_devices_coordinatorlayout2 = 2131364634;

        public static final int m_devices_delete = 2131364635;

        public static final int m_devices_divider = 2131364636;

        public static final int m_devices_divider10 = 2131364637;

        public static final int m_devices_divider11 = 2131364638;

        public static final int m_devices_divider12 = 2131364639;

        public static final int m_devices_divider13 = 2131364640;

        public static final int m_devices_divider14 = 2131364641;

        public static final int m_devices_divider15 = 2131364642;

        public static final int m_devices_divider16 = 2131364643;

        public static final int m_devices_divider17 = 2131364644;

        public static final int m_devices_divider18 = 2131364645;

        public static final int m_devices_divider19 = 2131364646;

        public static final int m_devices_divider2 = 2131364647;

        public static final int m_devices_divider20 = 2131364648;

        public static final int m_devices_divider21 = 2131364649;

        public static final int m_devices_divider23 = 2131364650;

        public static final int m_devices_divider24 = 2131364651;

        public static final int m_devices_divider25 = 2131364652;

        public static final int m_devices_divider26 = 2131364653;

        public static final int m_devices_divider3 = 2131364654;

        public static final int m_devices_divider4 = 2131364655;

        public static final int m_devices_divider5 = 2131364656;

        public static final int m_devices_divider6 = 2131364657;

        public static final int m_devices_divider7 = 2131364658;

        public static final int m_devices_divider8 = 2131364659;

        public static final int m_devices_divider9 = 2131364660;

        public static final int m_devices_dottedview = 2131364661;

        public static final int m_devices_dottedview2 = 2131364662;

        public static final int m_devices_encode = 2131364663;

        public static final int m_devices_encode_hint = 2131364664;

        public static final int m_devices_et_name = 2131364665;

        public static final int m_devices_et_pass = 2131364666;

        public static final int m_devices_file_choose = 2131364667;

        public static final int m_devices_fl_content = 2131364668;

        public static final int m_devices_flow = 2131364669;

        public static final int m_devices_flow2 = 2131364670;

        public static final int m_devices_flow4 = 2131364671;

        public static final int m_devices_framelayout = 2131364672;

        public static final int m_devices_go_buy = 2131364673;

        public static final int m_devices_group_afu = 2131364674;

        public static final int m_devices_group_set = 2131364675;

        public static final int m_devices_guideline = 2131364676;

        public static final int m_devices_guideline2 = 2131364677;

        public static final int m_devices_hint = 2131364678;

        public static final int m_devices_icon = 2131364679;

        public static final int m_devices_id = 2131364680;

        public static final int m_devices_imageview = 2131364681;

        public static final int m_devices_imageview10 = 2131364682;

        public static final int m_devices_imageview11 = 2131364683;

        public static final int m_devices_imageview12 = 2131364684;

        public static final int m_devices_imageview13 = 2131364685;

        public static final int m_devices_imageview16 = 2131364686;

        public static final int m_devices_imageview17 = 2131364687;

        public static final int m_devices_imageview2 = 2131364688;

        public static final int m_devices_imageview21 = 2131364689;

        public static final int m_devices_imageview24 = 2131364690;

        public static final int m_devices_imageview26 = 2131364691;

        public static final int m_devices_imageview27 = 2131364692;

        public static final int m_devices_imageview28 = 2131364693;

        public static final int m_devices_imageview29 = 2131364694;

        public static final int m_devices_imageview3 = 2131364695;

        public static final int m_devices_imageview30 = 2131364696;

        public static final int m_devices_imageview4 = 2131364697;

        public static final int m_devices_imageview5 = 2131364698;

        public static final int m_devices_imageview6 = 2131364699;

        public static final int m_devices_imageview7 = 2131364700;

        public static final int m_devices_imageview8 = 2131364701;

        public static final int m_devices_imageview9 = 2131364702;

        public static final int m_devices_img = 2131364703;

        public static final int m_devices_include = 2131364704;

        public static final int m_devices_include2 = 2131364705;

        public static final int m_devices_include3 = 2131364706;

        public static final int m_devices_include4 = 2131364707;

        public static final int m_devices_include5 = 2131364708;

        public static final int m_devices_include_list = 2131364709;

        public static final int m_devices_include_search = 2131364710;

        public static final int m_devices_ip_1 = 2131364711;

        public static final int m_devices_ip_2 = 2131364712;

        public static final int m_devices_ip_3 = 2131364713;

        public static final int m_devices_ip_4 = 2131364714;

        public static final int m_devices_ip_5 = 2131364715;

        public static final int m_devices_iv_afu = 2131364716;

        public static final int m_devices_iv_afu1 = 2131364717;

        public static final int m_devices_iv_afu2 = 2131364718;

        public static final int m_devices_iv_all = 2131364719;

        public static final int m_devices_iv_check = 2131364720;

        public static final int m_devices_iv_eye = 2131364721;

        public static final int m_devices_iv_help = 2131364722;

        public static final int m_devices_iv_icon = 2131364723;

        public static final int m_devices_iv_lock = 2131364724;

        public static final int m_devices_iv_pic = 2131364725;

        public static final int m_devices_iv_printer = 2131364726;

        public static final int m_devices_iv_row = 2131364727;

        public static final int m_devices_iv_shop = 2131364728;

        public static final int m_devices_iv_signal = 2131364729;

        public static final int m_devices_layer = 2131364730;

        public static final int m_devices_linearlayout = 2131364732;

        public static final int m_devices_ll_bottom = 2131364733;

        public static final int m_devices_name = 2131364734;

        public static final int m_devices_nestedscrollview = 2131364735;

        public static final int m_devices_next = 2131364736;

        public static final int m_devices_progressbar = 2131364737;

        public static final int m_devices_recode = 2131364738;

        public static final int m_devices_recode_hint = 2131364739;

        public static final int m_devices_recyclerview = 2131364740;

        public static final int m_devices_retrybtn = 2131364741;

        public static final int m_devices_rfid = 2131364742;

        public static final int m_devices_rl_id = 2131364743;

        public static final int m_devices_rl_search = 2131364744;

        public static final int m_devices_rl_text = 2131364745;

        public static final int m_devices_rootView = 2131364746;

        public static final int m_devices_setting = 2131364747;

        public static final int m_devices_size = 2131364748;

        public static final int m_devices_submit = 2131364749;

        public static final int m_devices_temp = 2131364750;

        public static final int m_devices_textview = 2131364751;

        public static final int m_devices_textview10 = 2131364752;

        public static final int m_devices_textview11 = 2131364753;

        public static final int m_devices_textview12 = 2131364755;

        public static final int m_devices_textview13 = 2131364756;

        public static final int m_devices_textview14 = 2131364757;

        public static final int m_devices_textview15 = 2131364758;

        public static final int m_devices_textview16 = 2131364759;

        public static final int m_devices_textview17 = 2131364760;

        public static final int m_devices_textview18 = 2131364761;

        public static final int m_devices_textview19 = 2131364762;

        public static final int m_devices_textview2 = 2131364763;

        public static final int m_devices_textview20 = 2131364764;

        public static final int m_devices_textview21 = 2131364765;

        public static final int m_devices_textview22 = 2131364766;

        public static final int m_devices_textview23 = 2131364767;

        public static final int m_devices_textview24 = 2131364768;

        public static final int m_devices_textview25 = 2131364769;

        public static final int m_devices_textview26 = 2131364770;

        public static final int m_devices_textview27 = 2131364771;

        public static final int m_devices_textview28 = 2131364772;

        public static final int m_devices_textview29 = 2131364773;

        public static final int m_devices_textview3 = 2131364774;

        public static final int m_devices_textview30 = 2131364775;

        public static final int m_devices_textview31 = 2131364776;

        public static final int m_devices_textview32 = 2131364777;

        public static final int m_devices_textview33 = 2131364778;

        public static final int m_devices_textview34 = 2131364779;

        public static final int m_devices_textview35 = 2131364780;

        public static final int m_devices_textview36 = 2131364781;

        public static final int m_devices_textview37 = 2131364782;

        public static final int m_devices_textview38 = 2131364783;

        public static final int m_devices_textview39 = 2131364784;

        public static final int m_devices_textview4 = 2131364785;

        public static final int m_devices_textview40 = 2131364786;

        public static final int m_devices_textview41 = 2131364787;

        public static final int m_devices_textview42 = 2131364788;

        public static final int m_devices_textview43 = 2131364789;

        public static final int m_devices_textview437 = 2131364790;

        public static final int m_devices_textview438 = 2131364791;

        public static final int m_devices_textview44 = 2131364792;

        public static final int m_devices_textview446 = 2131364793;

        public static final int m_devices_textview447 = 2131364794;

        public static final int m_devices_textview45 = 2131364795;

        public static final int m_devices_textview46 = 2131364796;

        public static final int m_devices_textview47 = 2131364797;

        public static final int m_devices_textview48 = 2131364798;

        public static final int m_devices_textview49 = 2131364799;

        public static final int m_devices_textview5 = 2131364800;

        public static final int m_devices_textview50 = 2131364801;

        public static final int m_devices_textview51 = 2131364802;

        public static final int m_devices_textview52 = 2131364803;

        public static final int m_devices_textview53 = 2131364804;

        public static final int m_devices_textview6 = 2131364805;

        public static final int m_devices_textview7 = 2131364806;

        public static final int m_devices_textview8 = 2131364807;

        public static final int m_devices_textview9 = 2131364808;

        public static final int m_devices_tf = 2131364809;

        public static final int m_devices_time = 2131364810;

        public static final int m_devices_title = 2131364811;

        public static final int m_devices_tv_change_wifi = 2131364812;

        public static final int m_devices_tv_close = 2131364813;

        public static final int m_devices_tv_fl_title = 2131364814;

        public static final int m_devices_tv_four = 2131364815;

        public static final int m_devices_tv_four_1 = 2131364816;

        public static final int m_devices_tv_help = 2131364817;

        public static final int m_devices_tv_hint = 2131364818;

        public static final int m_devices_tv_hint_text = 2131364820;

        public static final int m_devices_tv_l = 2131364821;

        public static final int m_devices_tv_msg = 2131364822;

        public static final int m_devices_tv_name = 2131364823;

        public static final int m_devices_tv_one = 2131364824;

        public static final int m_devices_tv_one_1 = 2131364825;

        public static final int m_devices_tv_queue = 2131364826;

        public static final int m_devices_tv_r = 2131364827;

        public static final int m_devices_tv_re = 2131364828;

        public static final int m_devices_tv_real_name = 2131364829;

        public static final int m_devices_tv_sure = 2131364830;

        public static final int m_devices_tv_three = 2131364831;

        public static final int m_devices_tv_three_1 = 2131364832;

        public static final int m_devices_tv_title = 2131364833;

        public static final int m_devices_tv_ture = 2131364834;

        public static final int m_devices_tv_two = 2131364835;

        public static final int m_devices_tv_two_1 = 2131364836;

        public static final int m_devices_tv_update = 2131364837;

        public static final int m_devices_tv_way_name = 2131364838;

        public static final int m_devices_tv_wifi_name = 2131364839;

        public static final int m_devices_view = 2131364840;

        public static final int m_devices_view2 = 2131364841;

        public static final int m_devices_view3 = 2131364842;

        public static final int m_devices_view4 = 2131364843;

        public static final int m_devices_view5 = 2131364844;

        public static final int m_devices_view_go_buy = 2131364845;

        public static final int m_devices_wifi = 2131364846;

        public static final int m_group_iv_img = 2131364879;

        public static final int m_group_tv_content = 2131364898;

        public static final int m_model_cardview = 2131364928;

        public static final int m_model_imageview = 2131364974;

        public static final int m_model_nestedscrollview2 = 2131365044;

        public static final int m_model_textview = 2131365077;

        public static final int managerCloseIv = 2131365234;

        public static final int managerTipCl = 2131365235;

        public static final int managerTipIv = 2131365236;

        public static final int managerTipTv = 2131365237;

        public static final int masks = 2131365242;

        public static final int masksTwo = 2131365243;

        public static final int maxView = 2131365275;

        public static final int mediaFrameLayout = 2131365283;

        public static final int mediaLayout = 2131365285;

        public static final int mediaVideoLayout = 2131365286;

        public static final int messageTv = 2131365304;

        public static final int middleLineView = 2131365308;

        public static final int minView = 2131365311;

        public static final int miniEditIv = 2131365329;

        public static final int miniTvType = 2131365330;

        public static final int modelLayout = 2131365367;

        public static final int moreIv = 2131365442;

        public static final int motionLayout = 2131365445;

        public static final int moveGroup = 2131365447;

        public static final int name = 2131365487;

        public static final int nameHintTv = 2131365490;

        public static final int nameTv = 2131365494;

        public static final int navigationSpace = 2131365499;

        public static final int netIndicator = 2131365510;

        public static final int newDevBtn = 2131365514;

        public static final int newVersionDescTv = 2131365515;

        public static final int newVersionTv = 2131365516;

        public static final int nickName = 2131365520;

        public static final int nicknameTv = 2131365529;

        public static final int notFoundTitleLayout = 2131365539;

        public static final int noteStopTv = 2131365540;

        public static final int nozzleHeatingTv = 2131365550;

        public static final int nozzleTempProgressIv = 2131365552;

        public static final int nozzleTempProgressLayout = 2131365553;

        public static final int nozzleTempProgressTv = 2131365554;

        public static final int numInputDelIv = 2131365559;

        public static final int numInputLayout = 2131365560;

        public static final int okBtn = 2131365566;

        public static final int oldTimeLapse = 2131365568;

        public static final int oneRacksIv = 2131365576;

        public static final int oneRacksTitleTv = 2131365577;

        public static final int oneRacksTv = 2131365578;

        public static final int oneRacksTvType = 2131365579;

        public static final int onlineStateTv = 2131365580;

        public static final int openTipIv = 2131365584;

        public static final int otherItemDescIv = 2131365627;

        public static final int otherItemIconIv = 2131365628;

        public static final int otherItemNameTv = 2131365629;

        public static final int otherItemSeekBar = 2131365630;

        public static final int otherItemSwitcher = 2131365631;

        public static final int otherItemValueTv = 2131365632;

        public static final int otherParamLayout = 2131365634;

        public static final int outerTabLayout = 2131365640;

        public static final int outerTabRv = 2131365641;

        public static final int outerTabSlideIv = 2131365642;

        public static final int outerTabSlideIv2 = 2131365643;

        public static final int outerTabSlideLayer = 2131365644;

        public static final int ownerLabelTv = 2131365650;

        public static final int pDeviceNameTv = 2131365655;

        public static final int pModelIv = 2131365666;

        public static final int pageLoadingView = 2131365687;

        public static final int pageTargetEt = 2131365688;

        public static final int paramListLayout = 2131365701;

        public static final int parentView = 2131365714;

        public static final int parsingCl = 2131365716;

        public static final int passwordHideIv = 2131365717;

        public static final int passwordSecondHideIv = 2131365718;

        public static final int pauseUnableBgView = 2131365728;

        public static final int permissionContentLayout = 2131365738;

        public static final int permissionIv = 2131365739;

        public static final int permissionListLayout = 2131365740;

        public static final int permissionTv = 2131365741;

        public static final int pic = 2131365746;

        public static final int pictureLayout = 2131365769;

        public static final int pieDNTv = 2131365774;

        public static final int pieLogoTv = 2131365775;

        public static final int pieMethod2Fl = 2131365776;

        public static final int pieMethod2Tv = 2131365777;

        public static final int pieStep1TipTv = 2131365778;

        public static final int pieStep2TipTv = 2131365779;

        public static final int pieStepNum1Tv = 2131365780;

        public static final int pieStepNum2Tv = 2131365781;

        public static final int plateIcon = 2131365787;

        public static final int plateNumTv = 2131365789;

        public static final int playClickView = 2131365796;

        public static final int playControlIv = 2131365797;

        public static final int pmIv = 2131365800;

        public static final int pmTipTv = 2131365801;

        public static final int pmTv = 2131365802;

        public static final int prePrintClickBg = 2131365843;

        public static final int prePrintStopBtn = 2131365844;

        public static final int prePrintStopTv = 2131365845;

        public static final int preheatAbsTv = 2131365850;

        public static final int preheatBedTempEt = 2131365851;

        public static final int preheatLeftTv = 2131365852;

        public static final int preheatPlaTv = 2131365853;

        public static final int preheatPrintTempEt = 2131365854;

        public static final int preheatRightTv = 2131365855;

        public static final int preheatTitleTv = 2131365856;

        public static final int previewContentLayout = 2131365859;

        public static final int previewLayout = 2131365861;

        public static final int printArrowIv = 2131365873;

        public static final int printBusyIv = 2131365875;

        public static final int printCheckIv = 2131365876;

        public static final int printCheckTv = 2131365877;

        public static final int printDesIv = 2131365879;

        public static final int printDesTv = 2131365880;

        public static final int printGCodeIcon = 2131365896;

        public static final int printJobsCl = 2131365899;

        public static final int printPauseBtn = 2131365900;

        public static final int printPauseIv = 2131365901;

        public static final int printPauseTv = 2131365902;

        public static final int printProgressSuffixTv = 2131365903;

        public static final int printProgressTextTv = 2131365904;

        public static final int printProgressTv = 2131365905;

        public static final int printStopBtn = 2131365911;

        public static final int printStopTv = 2131365912;

        public static final int printStopTv1 = 2131365913;

        public static final int printTimeLayout = 2131365914;

        public static final int printTimesTv = 2131365915;

        public static final int printerPermissionIv = 2131365927;

        public static final int printerPermissionTv = 2131365928;

        public static final int printerPermissionVTv = 2131365929;

        public static final int printingLayout = 2131365936;

        public static final int printingSpeedIv = 2131365937;

        public static final int progress = 2131365988;

        public static final int progressBar = 2131365989;

        public static final int progressIv = 2131365994;

        public static final int progressTv = 2131365995;

        public static final int progressTvTip = 2131365996;

        public static final int racksCl = 2131366061;

        public static final int racksEditIv = 2131366062;

        public static final int racksTitleTv = 2131366063;

        public static final int racksTv = 2131366064;

        public static final int racksType = 2131366065;

        public static final int radioGroup = 2131366067;

        public static final int radio_name = 2131366071;

        public static final int radio_name_lly = 2131366072;

        public static final int radio_status = 2131366073;

        public static final int radio_status_lly = 2131366074;

        public static final int raspMethod2CourseIv = 2131366078;

        public static final int raspMethod2CourseNameTv = 2131366079;

        public static final int raspMethod2Group = 2131366080;

        public static final int raspMethod2Layer = 2131366081;

        public static final int raspMethod2RightIv = 2131366082;

        public static final int rackClickView = 2131366060;

        public static final int readPermissionCard = 2131366096;

        public static final int readSelectIv = 2131366097;

        public static final int rePlayIv = 2131366095;

        public static final int recycle = 2131366118;

        public static final int recycleView = 2131366120;

        public static final int recyclerView = 2131366121;

        public static final int redTip = 2131366131;

        public static final int removeTv = 2131366151;

        public static final int resetLayout = 2131366164;

        public static final int retreatBtn = 2131366175;

        public static final int retreatProgressIv = 2131366176;

        public static final int retreatTv = 2131366177;

        public static final int rightAddBtn = 2131366187;

        public static final int rightBoxImgView = 2131366189;

        public static final int rightBtnIv = 2131366190;

        public static final int rightIcon = 2131366193;

        public static final int rightIv = 2131366195;

        public static final int rightLabelIv = 2131366196;

        public static final int rightMoreBtn = 2131366199;

        public static final int rightSpace = 2131366203;

        public static final int rl_tool = 2131366222;

        public static final int rl_way = 2131366224;

        public static final int rootLayout = 2131366229;

        public static final int rootRootLayout = 2131366230;

        public static final int rootView = 2131366231;

        public static final int saveCl = 2131366278;

        public static final int saveIv = 2131366279;

        public static final int saveTv = 2131366281;

        public static final int scanBtn = 2131366291;

        public static final int scanIv = 2131366292;

        public static final int scrollView = 2131366310;

        public static final int searchCl = 2131366323;

        public static final int searchHintText = 2131366327;

        public static final int searchKeywordText = 2131366331;

        public static final int searchLayout = 2131366332;

        public static final int searchLi = 2131366333;

        public static final int secondPswdEdit = 2131366353;

        public static final int sectionInfoTv = 2131366358;

        public static final int sectionTitleTv = 2131366360;

        public static final int seekBar = 2131366361;

        public static final int selectAllTv = 2131366370;

        public static final int selectCl = 2131366373;

        public static final int selectFooterIv = 2131366374;

        public static final int selectFooterRl = 2131366375;

        public static final int selectFooterTv = 2131366376;

        public static final int selectGcodeTv = 2131366377;

        public static final int selectItemLoadingIv = 2131366378;

        public static final int selectItemLoadingTv = 2131366379;

        public static final int selectIv = 2131366380;

        public static final int selectLocalTv = 2131366383;

        public static final int selectStrokeBg = 2131366385;

        public static final int selectTitleTipTv = 2131366387;

        public static final int selectTitleTv = 2131366388;

        public static final int selectedGroup = 2131366392;

        public static final int setTempValueTv = 2131366435;

        public static final int settingCameraIv = 2131366440;

        public static final int settingClickView = 2131366441;

        public static final int settingItem = 2131366442;

        public static final int shareIv = 2131366455;

        public static final int showGroup = 2131366479;

        public static final int signalBg = 2131366484;

        public static final int singleRingLayout = 2131366492;

        public static final int sizeTv = 2131366502;

        public static final int smallCameraIv = 2131366531;

        public static final int smartClickView = 2131366539;

        public static final int smartRefreshLayout = 2131366540;

        public static final int sonicPaidIcon = 2131366548;

        public static final int sortBtn = 2131366549;

        public static final int sortByBtn = 2131366550;

        public static final int sortModelCloseIv = 2131366559;

        public static final int sortModelConfirmTv = 2131366560;

        public static final int sortModelResetTv = 2131366566;

        public static final int sortModelTitleTv = 2131366569;

        public static final int space = 2131366580;

        public static final int spaceView = 2131366584;

        public static final int speedDoneBtn = 2131366592;

        public static final int speedDoneLine = 2131366593;

        public static final int speedPageAddIv = 2131366596;

        public static final int speedPageCutIv = 2131366597;

        public static final int speedPageDesTv = 2131366598;

        public static final int speedPageDialView = 2131366599;

        public static final int speedPageProgressTv = 2131366600;

        public static final int speedPageTargetEt = 2131366601;

        public static final int start = 2131366621;

        public static final int startValueTv = 2131366637;

        public static final int stateLayout = 2131366643;

        public static final int statusButton = 2131366653;

        public static final int statusLi = 2131366654;

        public static final int statusView = 2131366656;

        public static final int status_bar_space = 2131366658;

        public static final int stopUnableBgView = 2131366670;

        public static final int submit = 2131366677;

        public static final int submitBtnBarrier = 2131366679;

        public static final int submitLoadingView = 2131366681;

        public static final int submitTv = 2131366682;

        public static final int svgImageView = 2131366696;

        public static final int svgLoadingSvg = 2131366697;

        public static final int switch1 = 2131366701;

        public static final int switch2 = 2131366702;

        public static final int switchDelayVideoDesc = 2131366703;

        public static final int switchDelayVideoDesc2 = 2131366704;

        public static final int tabHome = 2131366727;

        public static final int tabIconBack = 2131366728;

        public static final int tabIconBg = 2131366729;

        public static final int tabIconIv = 2131366730;

        public static final int tabIconIv1 = 2131366731;

        public static final int tabSegment = 2131366743;

        public static final int tabWorkbench = 2131366748;

        public static final int taskAllLi = 2131366770;

        public static final int taskAuthorLayout = 2131366771;

        public static final int taskEndLi = 2131366772;

        public static final int taskFinishLi = 2131366773;

        public static final int taskIngLi = 2131366774;

        public static final int taskQueuingLi = 2131366775;

        public static final int tempAddIv = 2131366776;

        public static final int tempCloseBtn = 2131366777;

        public static final int tempCutIv = 2131366778;

        public static final int tempDoneBtn = 2131366779;

        public static final int tempDoneLine = 2131366781;

        public static final int tempLayout = 2131366782;

        public static final int tempLayout2 = 2131366783;

        public static final int tempLoadingIv = 2131366784;

        public static final int tempNameTv = 2131366785;

        public static final int tempNameTv1 = 2131366786;

        public static final int tempPageLl = 2131366787;

        public static final int tempProgressBar = 2131366788;

        public static final int tempProgressBg = 2131366789;

        public static final int tempProgressTextTv = 2131366790;

        public static final int tempProgressValueTv = 2131366791;

        public static final int tempTargetEt = 2131366793;

        public static final int temperatureLayout = 2131366794;

        public static final int text = 2131366797;

        public static final int textContent = 2131366802;

        public static final int textTitle = 2131366810;

        public static final int tfCardTv = 2131366866;

        public static final int threeRacksTitleIv = 2131366870;

        public static final int threeRacksTitleTv = 2131366871;

        public static final int threeRacksTv = 2131366872;

        public static final int threeRacksTvType = 2131366873;

        public static final int timeLapseBtn = 2131366878;

        public static final int timeLayout = 2131366879;

        public static final int timeShowTv = 2131366881;

        public static final int timeTv = 2131366883;

        public static final int timesDetailTv = 2131366886;

        public static final int timesDoneBtn = 2131366887;

        public static final int timesDoneLine = 2131366888;

        public static final int timesNum = 2131366889;

        public static final int tip1Iv = 2131366890;

        public static final int tip2Iv = 2131366892;

        public static final int tipIconIv = 2131366900;

        public static final int tipLi = 2131366903;

        public static final int tipRecycleView = 2131366904;

        public static final int tipRecycleView_2 = 2131366905;

        public static final int tipTv = 2131366912;

        public static final int tipView = 2131366914;

        public static final int tipsLayout = 2131366917;

        public static final int title = 2131366920;

        public static final int titleBar = 2131366926;

        public static final int titleCl = 2131366932;

        public static final int titleCloseView = 2131366933;

        public static final int titleLi = 2131366939;

        public static final int titleNameTv = 2131366941;

        public static final int titleRecycleView = 2131366942;

        public static final int titleTimeTv = 2131366944;

        public static final int titleTipTv = 2131366945;

        public static final int titleTv = 2131366946;

        public static final int titleTv1 = 2131366947;

        public static final int titleTv2 = 2131366948;

        public static final int titleTv3 = 2131366949;

        public static final int titleTv4 = 2131366950;

        public static final int toPrintTv = 2131366960;

        public static final int toastTv = 2131366964;

        public static final int topBarrier = 2131366972;

        public static final int topBgView = 2131366973;

        public static final int topGuideline = 2131366979;

        public static final int topIv = 2131366980;

        public static final int topLi = 2131366984;

        public static final int topLine = 2131366985;

        public static final int topLineView = 2131366986;

        public static final int topMarginView = 2131366987;

        public static final int topSpace = 2131366992;

        public static final int topView = 2131366995;

        public static final int total = 2131367007;

        public static final int tryTv = 2131367028;

        public static final int tv1 = 2131367030;

        public static final int tv2 = 2131367031;

        public static final int tv3 = 2131367032;

        public static final int tvBed = 2131367035;

        public static final int tvBed1 = 2131367036;

        public static final int tvBox = 2131367037;

        public static final int tvDay = 2131367051;

        public static final int tvFilamentPurchase = 2131367052;

        public static final int tvJump = 2131367063;

        public static final int tvLtext = 2131367066;

        public static final int tvMouth = 2131367067;

        public static final int tvMouth1 = 2131367068;

        public static final int tvName = 2131367069;

        public static final int tvOnline = 2131367074;

        public static final int tvPos = 2131367075;

        public static final int tvRtext = 2131367077;

        public static final int tvStatus = 2131367082;

        public static final int tvSum1 = 2131367083;

        public static final int tvSum2 = 2131367084;

        public static final int tvTime1 = 2131367085;

        public static final int tvTime2 = 2131367086;

        public static final int tvTip1 = 2131367088;

        public static final int tvTip2 = 2131367089;

        public static final int tv_auto_refill = 2131367099;

        public static final int tv_auto_refill_desc = 2131367100;

        public static final int tv_day = 2131367111;

        public static final int tv_left = 2131367121;

        public static final int tv_no_ask = 2131367125;

        public static final int tv_refill_ignore = 2131367130;

        public static final int tv_refill_ignore_desc = 2131367131;

        public static final int tv_rep_cutter = 2131367132;

        public static final int tv_rep_cutter_desc = 2131367133;

        public static final int tv_right = 2131367134;

        public static final int twoRacksTitleIv = 2131367146;

        public static final int twoRacksTitleTv = 2131367147;

        public static final int twoRacksTv = 2131367148;

        public static final int twoRacksTvType = 2131367149;

        public static final int typeGroup = 2131367152;

        public static final int typeNameTv = 2131367155;

        public static final int typeSizeTv = 2131367158;

        public static final int typeTipsGo = 2131367160;

        public static final int typeTipsIv = 2131367161;

        public static final int typeTipsLayout = 2131367162;

        public static final int typeTipsTv = 2131367163;

        public static final int typeTv = 2131367165;

        public static final int typeTvIv = 2131367166;

        public static final int typeTvStar = 2131367167;

        public static final int unitEndSpace = 2131367179;

        public static final int unitStartSpace = 2131367180;

        public static final int unzipProgressIv = 2131367189;

        public static final int unzipProgressLayout = 2131367190;

        public static final int unzipProgressTv = 2131367191;

        public static final int up = 2131367192;

        public static final int upSpaceTv = 2131367194;

        public static final int upgradeBtn = 2131367197;

        public static final int upgradeCoverView = 2131367198;

        public static final int upgradeIv = 2131367199;

        public static final int upgradeNowBtn = 2131367200;

        public static final int upgradeTipsIv = 2131367201;

        public static final int upgradeTipsLayout = 2131367202;

        public static final int upgradeTipsPointView = 2131367203;

        public static final int upgradeTipsTv = 2131367204;

        public static final int upgradingIv = 2131367205;

        public static final int upgradingLayout = 2131367206;

        public static final int upgradingTv = 2131367207;

        public static final int uploadCloudTv = 2131367209;

        public static final int uploadedTv = 2131367211;

        public static final int uploadingLl = 2131367212;

        public static final int usedFilamentGroup = 2131367227;

        public static final int usedTimeGroup = 2131367228;

        public static final int usedTimeTextTv = 2131367229;

        public static final int userCountTv = 2131367234;

        public static final int userLimitTv = 2131367244;

        public static final int valueTv = 2131367250;

        public static final int versionDescLayout = 2131367263;

        public static final int versionDescLayout2 = 2131367264;

        public static final int versionTv = 2131367266;

        public static final int verticalLineView = 2131367268;

        public static final int videoClickView = 2131367271;

        public static final int videoContentLayout = 2131367273;

        public static final int videoCountTv = 2131367274;

        public static final int videoCover = 2131367275;

        public static final int videoLayout = 2131367276;

        public static final int videoSettingLayout = 2131367281;

        public static final int videoSettingTv = 2131367282;

        public static final int viewBottomAllLl = 2131367294;

        public static final int viewBottomCb = 2131367295;

        public static final int viewBottomDeleteTv = 2131367296;

        public static final int viewClick = 2131367298;

        public static final int viewClusterTv = 2131367299;

        public static final int viewLine = 2131367304;

        public static final int viewPager = 2131367306;

        public static final int view_setting = 2131367318;

        public static final int voiceLayout = 2131367366;

        public static final int warnSpace = 2131367370;

        public static final int webrtcInfoLayout = 2131367377;

        public static final int widget = 2131367383;

        public static final int wifiDescView = 2131367385;

        public static final int wifiIconIv = 2131367386;

        public static final int wifiItem = 2131367387;

        public static final int wifiNameTv = 2131367388;

        public static final int wifiPswdEdit = 2131367389;

        public static final int wifiResetIv = 2131367390;

        public static final int wifiResetStep1Iv = 2131367391;

        public static final int wifiResetStep1Tv = 2131367392;

        public static final int wifiResetStep2Iv = 2131367393;

        public static final int wifiResetStep2Tv = 2131367394;

        public static final int wifiResetTv = 2131367395;

        public static final int wifiRightLabel = 2131367396;

        public static final int wifiTitleView = 2131367397;

        public static final int wiredDescView = 2131367398;

        public static final int wiredIconIv = 2131367399;

        public static final int wiredItem = 2131367400;

        public static final int wiredLayout = 2131367401;

        public static final int wiredRightLabel = 2131367402;

        public static final int wiredTitleView = 2131367403;

        public static final int withSelfTestProgressIv = 2131367405;

        public static final int withSelfTestProgressLayout = 2131367406;

        public static final int withSelfTestProgressTv = 2131367407;

        public static final int writePermissionCard = 2131367428;

        public static final int writeSelectIv = 2131367429;

        public static final int x1_tv1 = 2131367430;

        public static final int x1_tv2 = 2131367431;

        public static final int zCompPageHintCl = 2131367449;

        public static final int zOffsetPageHintCl = 2131367451;

        public static final int zOffsetPageSpace = 2131367452;

        public static final int zOffsetPageUnitTv = 2131367453;

        public static final int zOffsetPageValueTv = 2131367454;

        public static final int zOffsetPageZAddIv = 2131367455;

        public static final int zOffsetPageZCutIv = 2131367456;

        public static final int zPageUnitBgView = 2131367457;

        public static final int zPageUnitHighCl = 2131367458;

        public static final int zPageUnitHighTv = 2131367459;

        public static final int zPageUnitHighTv2 = 2131367460;

        public static final int zPageUnitLl = 2131367461;

        public static final int zPageUnitLowCl = 2131367462;

        public static final int zPageUnitLowTv = 2131367463;

        public static final int zPageUnitLowTv2 = 2131367464;
    }
}
