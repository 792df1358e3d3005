/*
 * Holds string resource ID constants for error messages, one per failure kind. Values run
 * consecutively, 2131952265 to 2131952272, in alphabetical name order.
 */
package com.rentetia.libnet;

public final class R$string {
    public static final int error_text_connect = 2131952265;

    public static final int error_text_http = 2131952266;

    public static final int error_text_invalid_token = 2131952267;

    public static final int error_text_network = 2131952268;

    public static final int error_text_not_connect = 2131952269;

    public static final int error_text_parse_data = 2131952270;

    public static final int error_text_unknown = 2131952271;

    public static final int error_text_unstable = 2131952272;
}
