/*
 * Integer view identifiers for the scan module's layouts, such as the QR code display and scanner
 * screens. They are compile-time constants, so a class that reads them holds a copied value and
 * must be recompiled when a value changes.
 */
package com.rentetia.scan;

public final class R$id {
    /**
     * Entries are in alphabetical order of name, which here also gives ascending numeric order,
     * from findCodeInDeviceTv up to viewfinderView.
     */
    public static final int findCodeInDeviceTv = 2131363441;
    public static final int ivTorch = 2131364108;
    public static final int iv_modeler = 2131364120;
    public static final int iv_vip = 2131364126;
    public static final int m_scan_divider = 2131365219;
    public static final int m_scan_hint = 2131365220;
    public static final int m_scan_iv_question = 2131365221;
    /**
     * The qrCode ids share one block of values from 2131366036 to 2131366050, and the scan ids
     * another from 2131366290 to 2131366300.
     */
    public static final int qrCodeAvatarTv = 2131366036;
    public static final int qrCodeLevelIv = 2131366038;
    public static final int qrCodeLogoCl = 2131366040;
    public static final int qrCodeLogoIv = 2131366041;
    public static final int qrCodeLogoMsgIv = 2131366042;
    public static final int qrCodeMsgTv = 2131366043;
    public static final int qrCodeNicknameTv = 2131366044;
    public static final int qrCodeShareRv = 2131366045;
    public static final int qrCodeShowBgIv = 2131366046;
    public static final int qrCodeShowCodeLine = 2131366047;
    public static final int qrCodeShowIv = 2131366048;
    public static final int qrCodeShowQfl = 2131366049;
    public static final int qrCodeTitleTv = 2131366050;
    public static final int scanAlbumTv = 2131366290;
    public static final int scanLayout = 2131366293;
    public static final int scanLogoView = 2131366294;
    public static final int scanResultFragment = 2131366295;
    public static final int scanTipLine = 2131366297;
    public static final int scanTipLine2 = 2131366298;
    public static final int scanTipTv = 2131366299;
    public static final int scanViewFl = 2131366300;
    public static final int surfaceView = 2131366691;
    public static final int titleBar = 2131366926;
    public static final int viewfinderView = 2131367325;
}
