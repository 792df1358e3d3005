/*
 * Integer identifiers for the render library's error and load-progress strings.
 */
package com.rentetia.renderlibrary;

public final class R$string {
    public static final int lb_render_error_fetch_data = 2131952468;
    public static final int lb_render_model_file_not_found = 2131952469;
    public static final int lb_render_stl_load_progress_title = 2131952470;
}
