/*
 * Holds drawable resource ids as static final ints. As compile-time constants, their values are
 * inlined into the code that reads them.
 */
package com.rentetia.cloudslice;

public final class R$drawable {
    public static final int e_cs_bg_print_file_count = 2131231209;
    
    public static final int e_cs_ic_eye_selector = 2131231211;
    
    public static final int e_cs_selector_btn_trans = 2131231212;
    
    public static final int e_cs_selector_btn_trans2 = 2131231213;
}
