/*
 * Integer identifiers of raw shader source resources in printer, simple and table pairs; in each
 * pair the fragment id is one below the vertex id.
 */
package com.rentetia.renderlibrary;

public final class R$raw {
    public static final int printer_fragment_shader = 2131886087;
    public static final int printer_vertex_shader = 2131886088;
    public static final int simple_fragment_shader = 2131886089;
    public static final int simple_vertex_shader = 2131886090;
    public static final int table_fragment_shader = 2131886091;
    public static final int table_vertex_shader = 2131886092;
}
