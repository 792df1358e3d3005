/*
 * Holds the moon module's one style identifier, used where Android expects a style resource.
 */
package com.rentetia.sdpriter.moon;

public final class R$style {
    public static final int m_moon_input_dialog_style = 2132018517;
}
