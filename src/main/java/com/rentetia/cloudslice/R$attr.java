/*
 * Holds integer ids for seven custom view attributes. R$styleable.traysViewAttrIds lists these
 * same seven values in the same order.
 */
package com.rentetia.cloudslice;

public final class R$attr {
    public static final int m_devices_bgRimColor = 2130969555;
    
    public static final int m_devices_centerSlashColor = 2130969559;
    
    public static final int m_devices_progress = 2130969582;
    
    public static final int m_devices_progressColor = 2130969583;
    
    public static final int m_devices_scrap = 2130969586;
    
    public static final int m_devices_scrapRes = 2130969587;
    
    public static final int m_devices_style = 2130969593;
}
