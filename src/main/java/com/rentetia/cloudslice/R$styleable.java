/*
 * Holds an attribute id array for a custom view plus indexes into it. Each array entry equals the
 * R$attr constant of the same name, in the same order.
 */
package com.rentetia.cloudslice;

public final class R$styleable {
    public static final int[] traysViewAttrIds = { 2130969555, 2130969559, 2130969582, 2130969583, 2130969586, 2130969587, 2130969593 } ;
    
    public static final int m_devices_TraysView_m_devices_bgRimColor = 0;
    
    public static final int m_devices_TraysView_m_devices_centerSlashColor = 1;
    
    /**
     * Index 2 picks traysViewAttrIds[2], which is 2130969582, the value of
     * R$attr.m_devices_progress.
     */
    public static final int m_devices_TraysView_m_devices_progress = 2;
    
    public static final int m_devices_TraysView_m_devices_progressColor = 3;
    
    public static final int m_devices_TraysView_m_devices_scrap = 4;
    
    public static final int m_devices_TraysView_m_devices_scrapRes = 5;
    
    public static final int m_devices_TraysView_m_devices_style = 6;
}
