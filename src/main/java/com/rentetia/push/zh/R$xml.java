/*
 * Single integer identifier for the network_security_config XML resource.
 */
package com.rentetia.push.zh;

public final class R$xml {
    public static final int network_security_config = 2132148235;
}
