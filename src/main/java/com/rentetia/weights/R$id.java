/*
 * Holds int ids for seventy-four named views, which code uses to find views in this module's
 * layouts. Each value is a lookup key and is unique within the class. A name here is a view id,
 * and it is a different kind of id from a layout or string constant with a similar name elsewhere.
 * Names are used exactly as they stand, so a slip in case or underscores gives a different
 * constant or a compile error.
 */
package com.rentetia.weights;

public final class R$id {
  public static final int bgView=0x7f0a017e;

  public static final int bottomNavigationBar=0x7f0a01bd;

  public static final int bottomView=0x7f0a01c9;

  public static final int centerView=0x7f0a0280;

  public static final int changeLi=0x7f0a02e9;

  public static final int changeTv=0x7f0a02eb;

  public static final int checkTip=0x7f0a02f2;

  public static final int checkView=0x7f0a02f3;

  public static final int circleView=0x7f0a0315;

  public static final int clearTextIv=0x7f0a0342;

  public static final int closeIv=0x7f0a034f;

  public static final int container=0x7f0a03c5;

  public static final int coordinator=0x7f0a03e8;

  public static final int cusProgressView=0x7f0a0427;

  public static final int delView=0x7f0a0469;

  public static final int doneIv=0x7f0a0518;

  public static final int editView=0x7f0a0565;

  public static final int eyesView=0x7f0a05f1;

  public static final int handFl=0x7f0a075b;

  public static final int horTv=0x7f0a07a9;

  public static final int iconIv=0x7f0a07cb;

  public static final int image=0x7f0a07e1;

  public static final int imageDown=0x7f0a07e3;

  public static final int imageSelect=0x7f0a07ed;

  public static final int imageView=0x7f0a07f0;

  /**
   * imageView, imageView1 and imageView2 are three separate ids, so a view given imageView1 cannot
   * be found through imageView.
   */
  public static final int imageView1=0x7f0a07f1;

  public static final int imageView2=0x7f0a07f7;

  public static final int itemLayout=0x7f0a08ac;

  public static final int labFl=0x7f0a0937;

  public static final int labView=0x7f0a0938;

  public static final int layerExpandBtn=0x7f0a094a;

  public static final int layerFl=0x7f0a094b;

  public static final int layerRootLayout=0x7f0a094f;

  public static final int leftTv=0x7f0a09b2;

  public static final int leftView=0x7f0a09b3;

  public static final int lineView=0x7f0a09da;

  /**
   * The eleven m_pc_ ids that follow are ordinary view ids like the rest; the prefix changes
   * nothing in how they are looked up.
   */
  public static final int m_pc_cl_bottom=0x7f0a0d44;

  public static final int m_pc_constraintlayout=0x7f0a0d45;

  public static final int m_pc_fl_content=0x7f0a0d46;

  public static final int m_pc_indicator=0x7f0a0d48;

  public static final int m_pc_rl=0x7f0a0d4c;

  public static final int m_pc_rl_small=0x7f0a0d4e;

  public static final int m_pc_tv_align=0x7f0a0d52;

  public static final int m_pc_tv_font=0x7f0a0d53;

  public static final int m_pc_tv_image=0x7f0a0d54;

  public static final int m_pc_tv_upload=0x7f0a0d57;

  public static final int m_pc_view_hand=0x7f0a0d58;

  public static final int moveView=0x7f0a0e48;

  public static final int nameTv=0x7f0a0e76;

  public static final int nextIv=0x7f0a0e8d;

  public static final int pictureLayout=0x7f0a0f89;

  public static final int progressBar=0x7f0a1065;

  public static final int rightView=0x7f0a1141;

  public static final int rootCl=0x7f0a1153;

  public static final int rootLayout=0x7f0a1155;

  public static final int rv=0x7f0a1168;

  public static final int searchBarLayout=0x7f0a11ad;

  public static final int searchText=0x7f0a11c1;

  public static final int seekBar=0x7f0a11d9;

  public static final int selectStrokeView=0x7f0a11f2;

  public static final int selectedIv=0x7f0a11f9;

  public static final int selectedView=0x7f0a11fb;

  public static final int space=0x7f0a12b4;

  public static final int spaceView=0x7f0a12b8;

  public static final int text=0x7f0a138d;

  public static final int textView=0x7f0a139e;

  /**
   * text_dialog is a view id. It is a different number from the layout id
   * R$layout.common_tools_text_dialog, and the two cannot be swapped.
   */
  public static final int text_dialog=0x7f0a13c1;

  public static final int tipLi=0x7f0a13f7;

  public static final int titleTv=0x7f0a1422;

  /**
   * toolsContainer is a view id, while R$layout.common_tools_container is a layout id. The values
   * differ, so passing one where the other is expected finds nothing.
   */
  public static final int toolsContainer=0x7f0a1439;

  public static final int touch_outside=0x7f0a1463;

  public static final int view=0x7f0a1578;

  public static final int view_select=0x7f0a1595;

  public static final int vipTv=0x7f0a15b1;
}
