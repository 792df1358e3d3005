/*
 * Declares one int constant, 2131427371, the ID of an integer resource that is read through
 * Resources.getInteger.
 */
package com.rentetia.moduledevices;

public final class R$integer {
    public static final int m_devices_group_count = 2131427371;
}
