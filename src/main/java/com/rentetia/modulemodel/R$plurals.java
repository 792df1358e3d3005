/*
 * Names three quantity-string resources; purchase_confirm_msg1 holds the smallest value though
 * declared last.
 */
package com.rentetia.modulemodel;

public final class R$plurals {

    public static final int m_model_text_tips_name_length = 2131820552;

    public static final int m_model_total_child = 2131820553;

    public static final int m_model_purchase_confirm_msg1 = 2131820551;
}
