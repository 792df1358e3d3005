/*
 * Holds the single integer string-resource identifier this module declares.
 */
package com.rentetia.libuser;

public final class R$string {
    public static final int lib_user_tips_have_been_blocked = 2131952484;
}
