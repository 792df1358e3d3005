/*
 * Names the view identifiers used by the moon module's layouts; code passes them to view lookups
 * to reach a widget. A name can carry the same value in more than one module. image, imageDown,
 * imageSelect, nextStepTv, pictureLayout, progressBar, rv, text and titleTv hold the same values
 * here as in the parking-sign module's id class. A view found by one of these constants is
 * therefore found by the matching constant of the other class.
 */
package com.rentetia.sdpriter.moon;

public final class R$id {
    public static final int bottomSpace = 2131362244;
    public static final int circleView = 2131362581;
    public static final int closeGroup = 2131362638;
    public static final int closeIv = 2131362639;
    public static final int closeView = 2131362641;
    public static final int contentLayout = 2131362769;
    public static final int foldIv = 2131363490;
    public static final int iconIv = 2131363787;
    public static final int imageView1 = 2131363825;
    public static final int imageView2 = 2131363831;
    public static final int introCountDownTv = 2131363940;
    public static final int labView = 2131364152;
    public static final int leftGuide = 2131364263;
    public static final int liBg = 2131364288;
    public static final int lineView = 2131364314;
    public static final int nextIv = 2131365517;
    public static final int picAdd = 2131365747;
    public static final int previewHandSvgView = 2131365860;
    public static final int previewLeftIv = 2131365862;
    public static final int previewRightIv = 2131365864;
    public static final int recyclerView = 2131366121;
    public static final int rightGuide = 2131366192;
    public static final int rv = 2131366248;
    public static final int sizeLayout = 2131366498;
    public static final int space = 2131366580;
    public static final int text = 2131366797;
    public static final int tipLi = 2131366903;
    public static final int title = 2131366920;
    public static final int title2 = 2131366923;
    public static final int titleBar = 2131366926;
    /**
     * From here on the constants are in neither name nor value order. Order in this class has no
     * meaning, because lookups match only on the int value.
     */
    public static final int ballSizeTitleTv = 2131362131;
    public static final int ballList2 = 2131362130;
    public static final int customCurrentTv = 2131362857;
    public static final int sizeSmallLayout = 2131366501;
    public static final int smallTextTv = 2131366535;
    public static final int smallValueTv = 2131366536;
    public static final int sizeMidLayout = 2131366500;
    public static final int midTextTv = 2131365305;
    public static final int midValueTv = 2131365306;
    public static final int sizeBigLayout = 2131366495;
    public static final int bigTextTv = 2131362177;
    public static final int bigValueTv = 2131362178;
    public static final int sizeCustomLayout = 2131366496;
    public static final int stickerView = 2131366668;
    public static final int pictureLayout = 2131365769;
    public static final int customRuler = 2131362865;
    public static final int firstTitleBar = 2131363448;
    public static final int rulerBg = 2131366242;
    public static final int rulerGroup = 2131366244;
    public static final int rulerPointerIv = 2131366245;
    public static final int rulerPointerLine = 2131366246;
    public static final int secondTitleBar = 2131366355;
    public static final int secondBackTv = 2131366352;
    public static final int customTextTv = 2131362866;
    public static final int flStepView = 2131363463;
    public static final int leftBackIv = 2131364262;
    public static final int doPreviewTv = 2131363092;
    public static final int progressBar = 2131365989;
    /**
     * image is 2131363809 here and also in the parking-sign id class, so the two constants can be
     * used in place of each other wherever a view id is expected.
     */
    public static final int image = 2131363809;
    public static final int imageLayout = 2131363813;
    public static final int imageDown = 2131363811;
    public static final int selectStrokeView = 2131366386;
    public static final int layerExpandBtn = 2131364170;
    public static final int layerFl = 2131364171;
    public static final int selectBallTitleTv2 = 2131366372;
    public static final int root_layout = 2131366233;
    public static final int selectBallTitleTv = 2131366371;
    public static final int ballList = 2131362129;
    public static final int spaceView = 2131366584;
    public static final int flContent = 2131363461;
    public static final int imageSelect = 2131363821;
    public static final int nextStepTv = 2131365518;
    public static final int statusBarSpace = 2131366651;
    public static final int titleTv = 2131366946;
}
