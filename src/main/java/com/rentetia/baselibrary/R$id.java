/*
 * Holds Android view id constants for this package as public static final int fields, one per
 * name, with no state, no methods and no order of calls. The 252 fields are listed in ASCII order
 * of their names, and their values rise strictly in that same order, with uneven gaps between
 * neighbours. Each field is a compile-time constant, so javac copies its value into every class
 * that uses it, and a changed value here reaches only code that is compiled again against this
 * class.
 */
package com.rentetia.baselibrary;

/**
 * Final, with only static fields, so it cannot be subclassed and an instance would hold nothing
 * that the class itself does not already give.
 */
public final class R$id {
  /**
   * Smallest value in the class, 2131362061. Every field below is larger than the one above it, so
   * comparing two of these ints orders them the same way as comparing their names in ASCII order.
   */
  public static final int arrowIv = 2131362061;

  public static final int articleContentBgCard = 2131362064;

  public static final int authorCreateTimeTv = 2131362075;

  public static final int authorLayout = 2131362077;

  public static final int authorNickNameTv = 2131362080;

  public static final int authorPhoto = 2131362082;

  public static final int background_layout = 2131362128;

  public static final int bgView = 2131362174;

  public static final int bottomMenuItem = 2131362235;

  public static final int boxNameTv = 2131362284;

  public static final int boxNumTv = 2131362285;

  public static final int cancelTv = 2131362385;

  /**
   * All 252 values are distinct, so any of these fields can serve together as case labels in one
   * switch. If two fields ever shared a value, a switch that named both would fail to compile.
   */
  public static final int cardView = 2131362395;

  public static final int categoryNameTv = 2131362406;

  public static final int center = 2131362418;

  /**
   * Neighbouring names need not have neighbouring values. center is 2131362418 and circleView is
   * 2131362581, a gap of 163, so no id can be worked out by adding an offset to another one.
   */
  public static final int circleView = 2131362581;

  /**
   * circleView, circleView1 and circleView2 hold the consecutive values 2131362581, 2131362582 and
   * 2131362583. Such runs are the exception, as clear then jumps to 2131362620.
   */
  public static final int circleView1 = 2131362582;

  public static final int circleView2 = 2131362583;

  public static final int clear = 2131362620;

  public static final int clearIv = 2131362624;

  public static final int clearTextIv = 2131362626;

  public static final int closeIv = 2131362639;

  public static final int collapsingToolbar = 2131362672;

  public static final int comTv = 2131362695;

  public static final int commonRootLayout = 2131362738;

  public static final int common_item_search = 2131362739;

  public static final int constraint = 2131362754;

  public static final int container = 2131362757;

  public static final int containerLayout = 2131362758;

  public static final int contentLayout = 2131362769;

  public static final int coordinator = 2131362792;

  public static final int decreaseBtn = 2131362913;

  public static final int design_bottom_sheet = 2131362964;

  public static final int deviceBgCl = 2131362976;

  public static final int deviceImgIv = 2131362986;

  public static final int deviceTypeTv = 2131363006;

  public static final int devicesPopupRecycle = 2131363009;

  public static final int dialogPTDoneBtn = 2131363030;

  public static final int dialogPTLine = 2131363031;

  public static final int dialogPrintTimesClose = 2131363037;

  public static final int dialogPrintTimesTv = 2131363038;

  public static final int divider = 2131363084;

  public static final int divider2 = 2131363085;

  public static final int emptyViewBtn = 2131363196;

  public static final int emptyViewIcon = 2131363197;

  /**
   * The four emptyView fields take the consecutive values 2131363196 through 2131363199, in the
   * ASCII order Btn, Icon, Progress, Text.
   */
  public static final int emptyViewProgress = 2131363198;

  public static final int emptyViewText = 2131363199;

  public static final int endTv = 2131363220;

  public static final int eyesView = 2131363313;

  public static final int fl = 2131363459;

  public static final int fl_container = 2131363464;

  public static final int followBtn = 2131363492;

  public static final int followIv = 2131363493;

  public static final int followLayout = 2131363494;

  public static final int followLoading = 2131363496;

  public static final int gCodeRenameCancelTv = 2131363573;

  public static final int gCodeRenameDivider2 = 2131363574;

  public static final int gCodeRenameDivider3 = 2131363575;

  /**
   * The six gCodeRename fields run without gaps from 2131363573 to 2131363578, and their order
   * follows the ASCII order of the suffixes: CancelTv, Divider2, Divider3, Et, SureTv, Title.
   */
  public static final int gCodeRenameEt = 2131363576;

  public static final int gCodeRenameSureTv = 2131363577;

  public static final int gCodeRenameTitle = 2131363578;

  public static final int guideCL = 2131363658;

  public static final int guideText = 2131363668;

  public static final int guideText2 = 2131363669;

  public static final int iconIv = 2131363787;

  public static final int image = 2131363809;

  public static final int imageDown = 2131363811;

  public static final int imageSelect = 2131363821;

  public static final int imageView = 2131363824;

  public static final int imageView2 = 2131363831;

  /**
   * imageView20 sits between imageView2 and imageView3 because names are ordered character by
   * character, not by their numeric suffix. "imageView2" is a prefix of "imageView20", and '2'
   * comes before '3', so the values follow as 2131363831, 2131363832, 2131363842.
   */
  public static final int imageView20 = 2131363832;

  public static final int imageView3 = 2131363842;

  public static final int imageView4 = 2131363846;

  public static final int img1 = 2131363859;

  public static final int increaseBtn = 2131363910;

  public static final int infoTv = 2131363916;

  public static final int itemLayout = 2131364012;

  public static final int itemModelSizeIv = 2131364030;

  public static final int itemModelSizeIv2 = 2131364031;

  public static final int itemModelSizeTv = 2131364032;

  public static final int ivOfficialUser = 2131364100;

  public static final int ivPic = 2131364101;

  /**
   * iv_bg comes after ivPic because uppercase 'P' (80) is below '_' (95) in ASCII, and the values
   * agree: 2131364101 then 2131364115.
   */
  public static final int iv_bg = 2131364115;

  public static final int iv_close = 2131364117;

  public static final int iv_head = 2131364118;

  public static final int iv_modeler = 2131364120;

  public static final int layerExpandBtn = 2131364170;

  public static final int layerFl = 2131364171;

  public static final int layoutCollectTitle = 2131364180;

  public static final int layoutWriteEssay = 2131364185;

  public static final int layoutWriteEssayIv = 2131364186;

  public static final int layoutWriteEssayTv = 2131364187;

  public static final int leftBackIv = 2131364262;

  public static final int leftLayout = 2131364265;

  public static final int leftSpaceView = 2131364270;

  public static final int leftTv = 2131364274;

  public static final int levelTv = 2131364284;

  public static final int liLayout = 2131364289;

  public static final int lineView = 2131364314;

  public static final int lineView1 = 2131364315;

  public static final int lineView2 = 2131364316;

  public static final int load_more_load_end_view = 2131364357;

  public static final int load_more_load_fail_view = 2131364358;

  public static final int load_more_loading_view = 2131364359;

  public static final int mTitleBarFollowLoading = 2131364478;

  /**
   * m_cs_appcompattextview follows mTitleBarFollowLoading because 'T' (84) is below '_' (95). Its
   * value 2131364503 is therefore larger than 2131364478.
   */
  public static final int m_cs_appcompattextview = 2131364503;

  public static final int m_cs_cl_search = 2131364508;

  public static final int m_cs_print_et_search = 2131364568;

  public static final int m_cs_rl_device = 2131364578;

  public static final int m_cs_rl_search = 2131364580;

  public static final int m_cs_rl_type = 2131364581;

  public static final int m_cs_tv_device_name = 2131364598;

  public static final int m_cs_tv_new = 2131364604;

  public static final int m_cs_tv_root = 2131364606;

  public static final int m_group_et_msg = 2131364860;

  public static final int m_group_et_url = 2131364861;

  public static final int m_group_iv_black_add = 2131364876;

  public static final int m_group_iv_link_home = 2131364880;

  public static final int m_group_iv_right = 2131364885;

  public static final int m_group_right_layer = 2131364893;

  public static final int m_group_tv_cancel = 2131364896;

  public static final int m_group_tv_change = 2131364897;

  public static final int m_group_tv_cover = 2131364899;

  public static final int m_group_tv_hint = 2131364900;

  public static final int m_group_tv_message = 2131364901;

  public static final int m_group_tv_submit = 2131364906;

  public static final int m_group_tv_title = 2131364911;

  public static final int m_model_cardview = 2131364928;

  public static final int m_model_imageview9 = 2131365001;

  public static final int m_model_print_tv_cancel = 2131365050;

  public static final int medalIv = 2131365277;

  public static final int memberIconIv = 2131365291;

  public static final int modelLayout = 2131365367;

  public static final int modelNameTv = 2131365382;

  public static final int modelSizeTv = 2131365401;

  public static final int modelTagTv = 2131365412;

  public static final int modelThumbIv = 2131365413;

  public static final int moveView = 2131365448;

  public static final int msgTv = 2131365457;

  public static final int nameTv = 2131365494;

  public static final int nextIv = 2131365517;

  public static final int normal = 2131365536;

  public static final int numInputDelIv = 2131365559;

  public static final int numInputLayout = 2131365560;

  public static final int okBtn = 2131365566;

  public static final int parentView = 2131365714;

  public static final int pictureLayout = 2131365769;

  public static final int popupCategoryCloseIv = 2131365805;

  /**
   * The four popupCategory fields hold the unbroken run 2131365805 to 2131365808, ordered CloseIv,
   * Desc, FinishTv, Title.
   */
  public static final int popupCategoryDesc = 2131365806;

  public static final int popupCategoryFinishTv = 2131365807;

  public static final int popupCategoryTitle = 2131365808;

  public static final int postContentBgCard = 2131365818;

  public static final int postContentIv = 2131365820;

  public static final int postShortIv = 2131365828;

  public static final int postShortLine = 2131365829;

  public static final int postShortTv = 2131365830;

  public static final int progressBar = 2131365989;

  public static final int radioIv = 2131366068;

  /**
   * As a compile-time constant, this value is folded into any caller when that caller is compiled.
   * Reading the field by reflection returns whatever the field now holds, while callers compiled
   * earlier keep the value they were built with.
   */
  public static final int recyclerView = 2131366121;

  public static final int recyclerView2 = 2131366123;

  public static final int recyclerView3 = 2131366124;

  public static final int refreshFooterTv = 2131366134;

  public static final int rightBtnIv = 2131366190;

  public static final int rightBtnTv = 2131366191;

  public static final int rightIv = 2131366195;

  public static final int rightLayout = 2131366197;

  public static final int rightSpaceView = 2131366204;

  public static final int rv = 2131366248;

  public static final int scopeIv = 2131366301;

  public static final int scopeLayout = 2131366302;

  public static final int scopeLayoutLine = 2131366303;

  public static final int searchBarLayout = 2131366317;

  public static final int searchCameraIv = 2131366320;

  public static final int searchHintText = 2131366327;

  public static final int searchIV = 2131366328;

  public static final int searchIconIv = 2131366329;

  public static final int searchKeywordText = 2131366331;

  public static final int searchMenuIv = 2131366334;

  public static final int searchText = 2131366337;

  public static final int search_text_btn = 2131366347;

  public static final int search_text_btn_line = 2131366348;

  public static final int selectStrokeView = 2131366386;

  public static final int selectedIv = 2131366393;

  public static final int senContentCl = 2131366398;

  public static final int senContentLayout = 2131366399;

  public static final int send_post = 2131366410;

  public static final int sensorsView = 2131366411;

  public static final int shareMenuIv = 2131366456;

  public static final int shortPopupRecycle = 2131366474;

  public static final int showContentCl = 2131366476;

  public static final int showFl = 2131366478;

  public static final int showSpace = 2131366481;

  public static final int signalProgressView = 2131366485;

  /**
   * smartRefreshLayout and smartRefreshLayout2 are adjacent values, 2131366540 and 2131366541. The
   * suffixed name sorts after the bare one because it is longer with the same prefix.
   */
  public static final int smartRefreshLayout = 2131366540;

  public static final int smartRefreshLayout2 = 2131366541;

  public static final int sortModelCloseIv = 2131366559;

  public static final int sortModelConfirmTv = 2131366560;

  public static final int sortModelResetTv = 2131366566;

  public static final int sortModelTitleTv = 2131366569;

  public static final int space = 2131366580;

  public static final int space1 = 2131366581;

  public static final int space2 = 2131366582;

  public static final int spaceView = 2131366584;

  public static final int startTv = 2131366636;

  public static final int status_bar_space = 2131366658;

  public static final int svgImageView = 2131366696;

  /**
   * Like every field here, this is a plain int. Passing it where some other kind of int is
   * expected is not caught at compile time, so the field name is the only guide to its use.
   */
  public static final int tag_view_state = 2131366768;

  public static final int text = 2131366797;

  public static final int textView = 2131366814;

  public static final int textView2 = 2131366823;

  public static final int textView21 = 2131366825;

  public static final int textView26 = 2131366828;

  public static final int textView27 = 2131366829;

  public static final int timeLi = 2131366880;

  public static final int timesNum = 2131366889;

  public static final int tipCl = 2131366896;

  public static final int tipDes = 2131366897;

  public static final int tipIconIv = 2131366900;

  public static final int tipTv = 2131366912;

  public static final int tipTv2 = 2131366913;

  public static final int title = 2131366920;

  public static final int title1 = 2131366921;

  public static final int title2 = 2131366923;

  public static final int titleBar = 2131366926;

  /**
   * The titleBar group runs from 2131366926 for titleBar to 2131366929 for titleBarMenuIv2. Line,
   * Menu and the bare name sort by the shorter prefix first, which keeps these values consecutive.
   */
  public static final int titleBarLine = 2131366927;

  public static final int titleBarMenuIv = 2131366928;

  public static final int titleBarMenuIv2 = 2131366929;

  public static final int titleTv = 2131366946;

  public static final int titleVip = 2131366952;

  /**
   * title_bar_main (2131366953) comes straight after titleVip (2131366952). Uppercase 'V' (86) is
   * below '_' (95), so the camel-case name sorts first even though the underscore name is shorter.
   */
  public static final int title_bar_main = 2131366953;

  public static final int topMarginView = 2131366987;

  public static final int topView = 2131366995;

  public static final int touch_outside = 2131367011;

  public static final int tvNew = 2131367070;

  /**
   * tv_count follows tvNew for the same ASCII reason, since 'N' (78) is below '_' (95), and its
   * value 2131367105 exceeds 2131367070.
   */
  public static final int tv_count = 2131367105;

  public static final int tv_left = 2131367121;

  public static final int tv_msg = 2131367123;

  public static final int tv_name = 2131367124;

  public static final int tv_right = 2131367134;

  public static final int tv_share = 2131367136;

  public static final int tv_submit = 2131367138;

  public static final int tv_title = 2131367141;

  public static final int viewBottomCb = 2131367295;

  public static final int viewMoreTv = 2131367305;

  public static final int view_select = 2131367317;

  public static final int vipCloseIv = 2131367328;

  public static final int vipOpenTv = 2131367340;

  public static final int vipTipBg = 2131367342;

  public static final int vipTipIv = 2131367343;

  public static final int vipTipTv = 2131367344;

  public static final int weight_expandable_content_text = 2131367378;

  /**
   * Largest value in the class, 2131367379. The span from arrowIv is 5318 while the class lists
   * only 252 fields, so the values are sparse and none can be derived from another.
   */
  public static final int weight_expandable_expand_collapse = 2131367379;
}
