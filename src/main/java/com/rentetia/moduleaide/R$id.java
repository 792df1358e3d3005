/*
 * Gives each view id name in this module an int constant in the Android 0xPPTTEEEE resource ID
 * layout, with package byte 0x7f and type byte 0x0a shared by all 159 fields. No two fields share
 * a value. Numeric order follows a case-sensitive ASCII sort of the names, while the file lists
 * them ignoring case; the two places where these differ are marked below. Neighbouring values are
 * often more than one apart, so one id cannot be derived from another by arithmetic.
 */
package com.rentetia.moduleaide;

/**
 * Every field is a constant variable, so javac copies its value into each class that reads it. A
 * changed value reaches those classes only after they are recompiled, and the same property lets
 * these ids serve as switch case labels.
 */
public final class R$id {
  /**
   * Worked split: 0x7f0a0019 is package 0x7f, type 0x0a and entry 0x0019 (25), or 2131361817 as a
   * decimal int.
   */
  public static final int aboutUsListView = 0x7f0a0019;

  public static final int aboutUsLogoIv = 0x7f0a001a;

  public static final int aboutUsVersionIv = 0x7f0a001b;

  public static final int account = 0x7f0a0042;

  public static final int accountListView = 0x7f0a0043;

  public static final int action = 0x7f0a0045;

  public static final int actionListView = 0x7f0a004c;

  public static final int adultContentIv = 0x7f0a00a8;

  public static final int adultContentLv = 0x7f0a00a9;

  public static final int adultContentMsgTv = 0x7f0a00aa;

  public static final int adultContentTitleTv = 0x7f0a00ab;

  public static final int adultContentTv = 0x7f0a00ac;

  public static final int adultDialogCloseIv = 0x7f0a00af;

  public static final int adultIv = 0x7f0a00b3;

  public static final int adultMsgTv = 0x7f0a00b4;

  public static final int adultTv = 0x7f0a00b5;

  public static final int appCompatTextView3 = 0x7f0a00fe;

  public static final int appCompatTextView4 = 0x7f0a00ff;

  public static final int betaLogo = 0x7f0a0174;

  public static final int bgIv = 0x7f0a017b;

  public static final int cacheClearTv = 0x7f0a0237;

  public static final int cacheClearView = 0x7f0a0238;

  public static final int cacheHeaderBtn = 0x7f0a0239;

  public static final int cacheHeaderSpaceTv = 0x7f0a023a;

  public static final int cacheHeaderTitleTv = 0x7f0a023b;

  public static final int cacheItemActionTv = 0x7f0a023c;

  public static final int cacheItemNameTv = 0x7f0a023d;

  public static final int cacheItemSizeTv = 0x7f0a023e;

  public static final int cacheItemTipTv = 0x7f0a023f;

  public static final int card = 0x7f0a0255;

  public static final int cardView = 0x7f0a025b;

  public static final int cbLight = 0x7f0a0268;

  public static final int cbNight = 0x7f0a0269;

  public static final int cbSystem = 0x7f0a026a;

  public static final int centerCl = 0x7f0a0276;

  /**
   * check_view (0x02f4) sorts after cbSystem and centerCl because 'h' follows 'b' and 'e'.
   * Underscores and letter case take part in the ordering as plain ASCII characters.
   */
  public static final int check_view = 0x7f0a02f4;

  /**
   * '_' (0x5F) is below 'o' (0x6F), so cl_question (0x032e) comes before closeIv (0x034f).
   */
  public static final int cl_question = 0x7f0a032e;

  public static final int closeIv = 0x7f0a034f;

  public static final int contentTitleTv = 0x7f0a03d9;

  public static final int contentTv = 0x7f0a03da;

  public static final int debugView = 0x7f0a045a;

  public static final int denyBtn = 0x7f0a0482;

  public static final int deviceBarrier = 0x7f0a049f;

  public static final int divider = 0x7f0a050c;

  public static final int divider3 = 0x7f0a050e;

  public static final int feedbackAddItem = 0x7f0a060b;

  public static final int feedbackContactClearBtn = 0x7f0a060c;

  public static final int feedbackContactEditText = 0x7f0a060d;

  public static final int feedbackContentCountLengthTv = 0x7f0a060e;

  public static final int feedbackContentEditLayout = 0x7f0a060f;

  public static final int feedbackContentEditText = 0x7f0a0610;

  public static final int feedbackContentLengthTv = 0x7f0a0611;

  public static final int feedbackDeviceBtn = 0x7f0a0612;

  public static final int feedbackDeviceInfo = 0x7f0a0613;

  public static final int feedbackDeviceTipTv = 0x7f0a0614;

  public static final int feedbackDeviceTv = 0x7f0a0615;

  public static final int feedbackModelInfo = 0x7f0a0616;

  public static final int feedbackModelbtn = 0x7f0a0617;

  public static final int feedbackPictureRv = 0x7f0a0618;

  public static final int feedbackUpLogIv = 0x7f0a061a;

  public static final int feedbackUpLogIv1 = 0x7f0a061b;

  public static final int feedbackUpLogTv = 0x7f0a061c;

  public static final int feedbackUpLogTv1 = 0x7f0a061d;

  /**
   * Sorts right after feedbackUpLogTv1 because 'U' (0x55) is below '_' (0x5F), so the entries run
   * 0x061d and then 0x061e.
   */
  public static final int feedback_contact_title = 0x7f0a061e;

  public static final int feedback_content_title = 0x7f0a061f;

  public static final int feedback_content_title_1 = 0x7f0a0620;

  public static final int feedback_picture_title = 0x7f0a0621;

  public static final int fl_container = 0x7f0a0688;

  public static final int groupBlack = 0x7f0a072b;

  public static final int inputH5Url = 0x7f0a0855;

  public static final int interactiveCb = 0x7f0a085f;

  public static final int interactiveLv = 0x7f0a0860;

  public static final int interactiveMsgTv = 0x7f0a0861;

  public static final int interactiveTitleTv = 0x7f0a0862;

  public static final int interactiveTv = 0x7f0a0863;

  public static final int itemSetLanguageIv = 0x7f0a08cd;

  public static final int itemSetLanguageTv = 0x7f0a08ce;

  public static final int ivLight = 0x7f0a08fd;

  public static final int ivNight = 0x7f0a0903;

  public static final int iv_close = 0x7f0a0915;

  public static final int l_thirty_iv_close = 0x7f0a092f;

  public static final int line2 = 0x7f0a09d0;

  public static final int listView = 0x7f0a09e9;

  public static final int log = 0x7f0a0a25;

  public static final int logListView = 0x7f0a0a26;

  /**
   * The m_aide_ prefixed ids form one unbroken run from 0x0a83 to 0x0a94: eighteen values for
   * eighteen fields.
   */
  public static final int m_aide_appcompatimageview = 0x7f0a0a83;

  public static final int m_aide_close = 0x7f0a0a84;

  public static final int m_aide_divider = 0x7f0a0a85;

  public static final int m_aide_divider2 = 0x7f0a0a86;

  public static final int m_aide_feedbackdevicetiptv = 0x7f0a0a87;

  public static final int m_aide_feedbackdevicetv = 0x7f0a0a88;

  public static final int m_aide_imageview = 0x7f0a0a89;

  public static final int m_aide_imageview2 = 0x7f0a0a8a;

  public static final int m_aide_imageview3 = 0x7f0a0a8b;

  public static final int m_aide_textview = 0x7f0a0a8c;

  public static final int m_aide_textview2 = 0x7f0a0a8d;

  public static final int m_aide_textview3 = 0x7f0a0a8e;

  public static final int m_aide_textview4 = 0x7f0a0a8f;

  public static final int m_aide_textview5 = 0x7f0a0a90;

  public static final int m_aide_textview6 = 0x7f0a0a91;

  public static final int m_aide_textview7 = 0x7f0a0a92;

  public static final int m_aide_textview8 = 0x7f0a0a93;

  public static final int m_aide_view = 0x7f0a0a94;

  public static final int m_model_iv_close = 0x7f0a0c90;

  public static final int m_model_tv_title = 0x7f0a0d38;

  /**
   * mainLayout (0x0d68) follows m_model_tv_title (0x0d38) because '_' (0x5F) sorts below 'a'
   * (0x61).
   */
  public static final int mainLayout = 0x7f0a0d68;

  public static final int messageTv = 0x7f0a0db8;

  public static final int modelBarrier = 0x7f0a0dda;

  public static final int myProfileGroup = 0x7f0a0e6e;

  public static final int picCountAll = 0x7f0a0f76;

  public static final int picCountNow = 0x7f0a0f77;

  public static final int picTipTextTv = 0x7f0a0f7c;

  public static final int pickImageIv = 0x7f0a0f81;

  public static final int pickImageTv = 0x7f0a0f82;

  public static final int pictureIv = 0x7f0a0f88;

  public static final int pictureLayout = 0x7f0a0f89;

  public static final int profilePageCL = 0x7f0a1053;

  public static final int profilePageDescTv = 0x7f0a1054;

  public static final int profilePageTv = 0x7f0a1055;

  public static final int profilePageValueTv = 0x7f0a1056;

  public static final int progressBar = 0x7f0a1065;

  public static final int progressHintTv = 0x7f0a1069;

  public static final int qm_black = 0x7f0a108a;

  public static final int rateUsListView = 0x7f0a10c3;

  public static final int recycle = 0x7f0a10e6;

  public static final int recyclerView = 0x7f0a10e9;

  public static final int removeIv = 0x7f0a1106;

  public static final int reportReasonTextTv = 0x7f0a1111;

  /**
   * First place where file order and numeric order differ: this field is listed after
   * reportReasonTextTv but has the lower value (0x110b against 0x1111). In case-sensitive ASCII,
   * 'T' (0x54) comes before 'o' (0x6F), so repT takes the earlier entry. Lookup by value is
   * unaffected; only the listing order differs.
   */
  public static final int repTypeSelector = 0x7f0a110b;

  public static final int scrollView = 0x7f0a11a6;

  public static final int startTextTv = 0x7f0a12ea;

  public static final int startTv = 0x7f0a12ec;

  public static final int submitBtn = 0x7f0a1316;

  public static final int submitFl = 0x7f0a1318;

  public static final int switch1 = 0x7f0a132d;

  public static final int switch2 = 0x7f0a132e;

  /**
   * Second difference: text_icp is 0x13c2, while the textView fields below run from 0x139f to
   * 0x13be, because 'V' (0x56) precedes '_' (0x5F). The field time (0x13dc) then resumes ascending
   * order.
   */
  public static final int text_icp = 0x7f0a13c2;

  /**
   * textView10, textView11 and textView15 (0x139f, 0x13a0, 0x13a2) sort before textView6 (0x13bb)
   * because names compare character by character, so '1' is below '6' whatever the full number is.
   */
  public static final int textView10 = 0x7f0a139f;

  public static final int textView11 = 0x7f0a13a0;

  public static final int textView15 = 0x7f0a13a2;

  public static final int textView6 = 0x7f0a13bb;

  public static final int textView7 = 0x7f0a13bc;

  public static final int textView8 = 0x7f0a13bd;

  public static final int textView9 = 0x7f0a13be;

  public static final int time = 0x7f0a13dc;

  public static final int tipCl = 0x7f0a13f0;

  public static final int tipDes = 0x7f0a13f1;

  public static final int tipIconIv = 0x7f0a13f4;

  public static final int title1Tv = 0x7f0a140a;

  public static final int titleBar = 0x7f0a140e;

  public static final int topLine = 0x7f0a1449;

  public static final int tv_name = 0x7f0a14d4;

  public static final int tv_protocol = 0x7f0a14d9;

  public static final int upgradeBtn = 0x7f0a151d;

  public static final int urlTv = 0x7f0a1539;

  public static final int versionTitleTv = 0x7f0a1561;

  public static final int versionTv = 0x7f0a1562;

  public static final int viewDark = 0x7f0a1584;

  /**
   * This is the largest value in the class, 0x7f0a1587; viewDark above it is 0x7f0a1584.
   */
  public static final int viewLight = 0x7f0a1587;
}
