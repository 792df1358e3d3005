/*
 * Holds one ID for a raw resource, which Android opens as an unprocessed stream.
 */
package com.rentetia.baselibrary;

public final class R$raw {
    public static final int keep = 2131886082;
}
