/*
 * Integer ids for seven dimension resources, named for thicknesses, lengths and radii. Each value
 * is an id to resolve through the resources, not a size in pixels, so it must never be used
 * directly in measurement math.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$dimen {
  public static final int m_3dprint_border_thickness = 2131165871;

  public static final int m_3dprint_corner_length = 2131165872;

  public static final int m_3dprint_corner_thickness = 2131165873;

  public static final int m_3dprint_guideline_inner_thickness = 2131165874;

  public static final int m_3dprint_guideline_thickness = 2131165875;

  public static final int m_3dprint_snap_radius = 2131165876;

  public static final int m_3dprint_target_radius = 2131165877;
}
