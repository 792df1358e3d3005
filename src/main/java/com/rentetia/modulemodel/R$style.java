/*
 * Names one dialog style resource as a fixed integer constant.
 */
package com.rentetia.modulemodel;

public final class R$style {

    public static final int m_model_PreviewDialog = 2132018515;
}
