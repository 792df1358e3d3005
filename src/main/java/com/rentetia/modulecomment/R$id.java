package com.rentetia.modulecomment;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * a value changed here is not seen by those classes until they are rebuilt.
 */
public final class R$id {
    public static final int boostCommentLy = 2131362197;
    public static final int boostLabelIv = 2131362199;
    public static final int boostLabelLy = 2131362200;
    public static final int boostLabelTv = 2131362201;
    /**
     * The ch group has one Tv and one ValueTv for each of Design, Exa, Print and Process, and a
     * Line for each except Design; chDesignValueTv is 2131362511, one above chDesignTv.
     */
    public static final int chDesignTv = 2131362510;
    public static final int chDesignValueTv = 2131362511;
    public static final int chExaLine = 2131362512;
    public static final int chExaTv = 2131362513;
    public static final int chExaValueTv = 2131362514;
    public static final int chFilterClick = 2131362515;
    public static final int chFilterIv = 2131362516;
    public static final int chFilterTv = 2131362517;
    public static final int chHeader = 2131362518;
    public static final int chNumTv = 2131362519;
    public static final int chPrintLine = 2131362520;
    public static final int chPrintTv = 2131362521;
    public static final int chPrintValueTv = 2131362522;
    public static final int chProcessLine = 2131362523;
    public static final int chProcessTv = 2131362524;
    public static final int chProcessValueTv = 2131362525;
    public static final int chRating = 2131362526;
    public static final int chRatingCl = 2131362527;
    public static final int chRatingTitleTv = 2131362528;
    public static final int chRatingValueTv = 2131362529;
    /**
     * commenReplytText must be referenced with exactly this spelling; its value 2131362697 is
     * followed by three unnamed values before commentAuthor at 2131362701.
     */
    public static final int commenReplytText = 2131362697;
    public static final int commentAuthor = 2131362701;
    public static final int commentBarrier = 2131362702;
    public static final int commentCl = 2131362703;
    public static final int commentEssenceTv = 2131362704;
    public static final int commentImageList = 2131362707;
    public static final int commentItemAuthor = 2131362708;
    public static final int commentKeywordText = 2131362709;
    public static final int commentLines = 2131362711;
    public static final int commentListEmptyView = 2131362712;
    public static final int commentLoadMore = 2131362713;
    public static final int commentNickNameTv = 2131362716;
    public static final int commentOtherBtn = 2131362718;
    public static final int commentPhoto = 2131362719;
    public static final int commentPictureIv = 2131362720;
    public static final int commentReplyAlbum = 2131362721;
    public static final int commentReplyClose = 2131362722;
    public static final int commentReplyContact = 2131362723;
    public static final int commentReplyContent = 2131362724;
    public static final int commentReplyExpression = 2131362725;
    public static final int commentReplyImageList = 2131362726;
    public static final int commentReplyNickNameTv = 2131362727;
    public static final int commentReplyPhoto = 2131362728;
    public static final int commentReplyTimeTv = 2131362729;
    public static final int commentSpace = 2131362730;
    public static final int commentText = 2131362731;
    public static final int commentTimeTv = 2131362732;
    public static final int commentTopTv = 2131362734;
    public static final int comment_main_layout = 2131362736;
    public static final int commenterLayout = 2131362737;
    public static final int contentView = 2131362779;
    /**
     * designRating, exaRating, printRating and processRating each share a stem with designTv,
     * exaTv, printTv and processTv, but the sort puts each pair next to each other only because
     * the names begin alike, not because the IDs are linked.
     */
    public static final int designRating = 2131362962;
    public static final int designTv = 2131362963;
    public static final int dialogCommentKeywordText = 2131363016;
    public static final int dialogCommentReplyContent = 2131363018;
    public static final int dialogCommentReplyTv = 2131363019;
    public static final int dialogReplyLine = 2131363042;
    public static final int dialogReplyRv = 2131363043;
    public static final int emptyTopLayout = 2131363192;
    public static final int exaRating = 2131363239;
    public static final int exaSpace = 2131363240;
    public static final int exaTv = 2131363241;
    public static final int fl_container = 2131363464;
    public static final int footerTextTv = 2131363503;
    public static final int footerTitle = 2131363504;
    public static final int gifTv = 2131363603;
    public static final int headLikeLayer = 2131363684;
    public static final int headerCL = 2131363688;
    public static final int headerLikeActionLayout = 2131363698;
    public static final int headerLikeIv = 2131363699;
    public static final int headerLikeNumTv = 2131363700;
    public static final int img3mfIv = 2131363860;
    public static final int include_emotion_view = 2131363884;
    public static final int inputCv = 2131363923;
    public static final int invertedTrianglePup = 2131363949;
    public static final int itemLikeActionLayout = 2131364014;
    public static final int itemLikeIv = 2131364015;
    public static final int itemLikeNumTv = 2131364016;
    public static final int ivOfficialUser = 2131364100;
    public static final int levelTv = 2131364284;
    public static final int likeLayer = 2131364297;
    public static final int line = 2131364302;
    public static final int ll_emotion_parent_layout = 2131364344;
    public static final int loadingView = 2131364372;
    public static final int memberIconIv = 2131365291;
    public static final int menuIv = 2131365295;
    public static final int name3mfTv = 2131365488;
    public static final int pictureLayout = 2131365769;
    /**
     * All three popupComent IDs use this one-m spelling, so a search for popupComment finds none
     * of them.
     */
    public static final int popupComentCopy = 2131365809;
    public static final int popupComentLine = 2131365810;
    public static final int popupComentRight = 2131365811;
    public static final int positiveTrianglePup = 2131365814;
    public static final int printRating = 2131365906;
    public static final int printTv = 2131365917;
    public static final int processRating = 2131365942;
    public static final int processTv = 2131365943;
    public static final int ratingContentCl = 2131366086;
    public static final int ratingDeviceCl = 2131366087;
    public static final int ratingDeviceIv = 2131366088;
    public static final int ratingEmotionFl = 2131366089;
    public static final int ratingRv = 2131366090;
    public static final int ratingTipTv = 2131366091;
    public static final int ratingTitleTv = 2131366092;
    public static final int recyclerView = 2131366121;
    public static final int replyParentLayout = 2131366158;
    public static final int replyPictureIv = 2131366159;
    public static final int replyRemoveIv = 2131366160;
    public static final int sectionHeaderTv = 2131366357;
    public static final int smartRefreshLayout = 2131366540;
    public static final int startBarrier = 2131366622;
    public static final int stickSectionList = 2131366667;
    /**
     * titleBar (2131366926) and titleBarrier (2131366930) differ only in their ending, so
     * mistyping one for the other still compiles but points at a different view.
     */
    public static final int titleBar = 2131366926;
    public static final int titleBarrier = 2131366930;
    public static final int translateIv = 2131367023;
    public static final int userLayer = 2131367242;
    /**
     * view3mfBtn holds the highest ID here, 2131367291; a name sorted after it would need a larger
     * value to keep the values rising.
     */
    public static final int view3mfBtn = 2131367291;
}
