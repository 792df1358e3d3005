/*
 * Holds integer ids for four layout resources. Each is a blank final assigned in the static
 * initializer, so callers read the value at run time rather than having it inlined.
 */
package com.rentetia.modulebase;

public final class R$layout {
  public static final int layout_list_and_searchbar;

  public static final int layout_searchbar_filter;

  public static final int layout_list_and_searchbar_binding;

  public static final int layout_double_task_anim;

  static {
    layout_list_and_searchbar = 2131558675;
    layout_searchbar_filter = 2131558688;
    layout_list_and_searchbar_binding = 2131558676;
    layout_double_task_anim = 2131558668;
  }
}
