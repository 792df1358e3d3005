/*
 * Index constants select elements of the int id arrays; PostBundleView_type and the pileWidth
 * constant both name position 0.
 */
package com.rentetia.m.group;

public final class R$styleable {
    public static final int PostBundleView_type = 0;
    public static final int UserGroupLayout_UserGroupLayout_pileWidth = 0;
    /**
     * Index 1 fits only pairAttrIds.
     */
    public static final int UserGroupLayout_UserGroupLayout_vertivalSpace = 1;
    // Attribute id arrays indexed by the constants above
    public static final int[] singleAttrIds = {2130970615};
    public static final int[] pairAttrIds = {2130968589, 2130968590};
}
