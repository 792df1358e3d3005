/*
 * Holds four layout resource ids with consecutive values from 2131558539 to 2131558542, in name
 * order.
 */
package com.rentetia.cloudslice;

public final class R$layout {
    public static final int e_cs_item_print_file_gcode_layout = 2131558539;
    
    public static final int e_cs_item_print_file_name_param_2 = 2131558540;
    
    public static final int e_cs_item_print_file_show_layout = 2131558541;
    
    public static final int e_cs_item_print_file_title = 2131558542;
}
