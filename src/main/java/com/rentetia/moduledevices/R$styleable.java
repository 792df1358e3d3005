/*
 * Maps each custom view's styleable name to an ordered array of attribute resource IDs, plus one
 * int constant per attribute giving that attribute's position in the array. Code that reads a
 * view's XML attributes passes the array in to get a TypedArray, then reads each value with its
 * index constant, so every constant must equal the position of its ID in the array. Within each
 * view the IDs are listed in ascending order, and the index constants run from 0 to the array
 * length minus one.
 */
package com.rentetia.moduledevices;

public final class R$styleable {
  /**
   * Nine attribute IDs for the ring view, selected by index constants 0 to 8; for example,
   * m_devices_textSize = 8 reads the last entry. The last two IDs also sit at positions 2 and 3 of
   * m_devices_ScrollReplaceTextView, so both views read those same attributes.
   */
  public static final int[] MDevicesCustomRingView = new int[] {
      2130969554,
      2130969558,
      2130969560,
      2130969561,
      2130969584,
      2130969585,
      2130969588,
      2130969595,
      2130969596
  };
  
  /**
   * Within each view the constants follow the alphabetical order of the attribute names, from
   * bgColor at 0 to textSize at 8, and that order matches the array order.
   */
  public static final int MDevicesCustomRingView_m_devices_bgColor=0;
  
  public static final int MDevicesCustomRingView_m_devices_centerImage=1;
  
  public static final int MDevicesCustomRingView_m_devices_centerTextColor=2;
  
  public static final int MDevicesCustomRingView_m_devices_centerTextSize=3;
  
  public static final int MDevicesCustomRingView_m_devices_ringColor=4;
  
  public static final int MDevicesCustomRingView_m_devices_ringWidth=5;
  
  public static final int MDevicesCustomRingView_m_devices_segmentSpacing=6;
  
  public static final int MDevicesCustomRingView_m_devices_textColor=7;
  
  public static final int MDevicesCustomRingView_m_devices_textSize=8;
  
  /**
   * Four IDs for the exclude-object view, read through index constants 0 to 3.
   */
  public static final int[] MDevicesExcludeObjView = new int[] {
      2130969570,
      2130969571,
      2130969572,
      2130969573
  };
  
  public static final int MDevicesExcludeObjView_m_devices_eo_curobj_color=0;
  
  public static final int MDevicesExcludeObjView_m_devices_eo_exclude_color=1;
  
  public static final int MDevicesExcludeObjView_m_devices_eo_normal_color=2;
  
  public static final int MDevicesExcludeObjView_m_devices_eo_select_color=3;
  
  /**
   * Seven IDs, read through index constants 0 to 6.
   */
  public static final int[] MDevicesLevelPointView = new int[] {
      2130969574,
      2130969575,
      2130969576,
      2130969577,
      2130969578,
      2130969579,
      2130969580
  };
  
  public static final int MDevicesLevelPointView_m_devices_lp_done_bg_color=0;
  
  public static final int MDevicesLevelPointView_m_devices_lp_done_text_color=1;
  
  public static final int MDevicesLevelPointView_m_devices_lp_line_color=2;
  
  /**
   * Index 3 reads the fourth ID, the point count attribute.
   */
  public static final int MDevicesLevelPointView_m_devices_lp_point_num=3;
  
  public static final int MDevicesLevelPointView_m_devices_lp_text_size=4;
  
  public static final int MDevicesLevelPointView_m_devices_lp_undo_bg_color=5;
  
  public static final int MDevicesLevelPointView_m_devices_lp_undo_text_color=6;
  
  /**
   * Six IDs for the axis menu view, read through index constants 0 to 5.
   */
  public static final int[] m_devices_AxisMenuView = new int[] {
      2130969562,
      2130969563,
      2130969564,
      2130969589,
      2130969597,
      2130969598
  };
  
  public static final int m_devices_AxisMenuView_m_devices_center_drawable=0;
  
  public static final int m_devices_AxisMenuView_m_devices_center_drawable_size=1;
  
  public static final int m_devices_AxisMenuView_m_devices_center_drawable_tint=2;
  
  public static final int m_devices_AxisMenuView_m_devices_shadow_size=3;
  
  public static final int m_devices_AxisMenuView_m_devices_text_color=4;
  
  public static final int m_devices_AxisMenuView_m_devices_text_size=5;
  
  /**
   * Nine IDs: the color and style constants alternate for each letter a to d, and triangle comes
   * last at index 8.
   */
  public static final int[] m_devices_CFSPreView = new int[] {
      2130969550,
      2130969551,
      2130969552,
      2130969553,
      2130969556,
      2130969557,
      2130969565,
      2130969566,
      2130969599
  };
  
  public static final int m_devices_CFSPreView_m_devices_a_color=0;
  
  public static final int m_devices_CFSPreView_m_devices_a_style=1;
  
  public static final int m_devices_CFSPreView_m_devices_b_color=2;
  
  public static final int m_devices_CFSPreView_m_devices_b_style=3;
  
  public static final int m_devices_CFSPreView_m_devices_c_color=4;
  
  public static final int m_devices_CFSPreView_m_devices_c_style=5;
  
  public static final int m_devices_CFSPreView_m_devices_d_color=6;
  
  public static final int m_devices_CFSPreView_m_devices_d_style=7;
  
  public static final int m_devices_CFSPreView_m_devices_triangle=8;
  
  /**
   * Indices 2 and 3 point at the same IDs that the ring view reads as its textColor and textSize.
   */
  public static final int[] m_devices_ScrollReplaceTextView = new int[] {
      2130969581,
      2130969594,
      2130969595,
      2130969596
  };
  
  public static final int m_devices_ScrollReplaceTextView_m_devices_orientation=0;
  
  public static final int m_devices_ScrollReplaceTextView_m_devices_text=1;
  
  public static final int m_devices_ScrollReplaceTextView_m_devices_textColor=2;
  
  public static final int m_devices_ScrollReplaceTextView_m_devices_textSize=3;
  
  /**
   * Six IDs for the dial plate view, read through index constants 0 to 5.
   */
  public static final int[] m_devices_SpeedDialPlateView = new int[] {
      2130969567,
      2130969568,
      2130969569,
      2130969590,
      2130969591,
      2130969592
  };
  
  public static final int m_devices_SpeedDialPlateView_m_devices_diameter=0;
  
  public static final int m_devices_SpeedDialPlateView_m_devices_endColor=1;
  
  public static final int m_devices_SpeedDialPlateView_m_devices_endValue=2;
  
  public static final int m_devices_SpeedDialPlateView_m_devices_startColor=3;
  
  public static final int m_devices_SpeedDialPlateView_m_devices_startValue=4;
  
  public static final int m_devices_SpeedDialPlateView_m_devices_strokeWidth=5;
}
