/*
 * Maps view names to integer view ids that Android code passes to findViewById to find widgets
 * inflated from this module's layouts. Each field is a compile-time constant, so a class that
 * reads one copies its value into its own bytecode. Changing a value here without recompiling
 * those classes leaves them using the old number. No two fields here share a value.
 */
package com.rentetia.moduleuser;

public final
class R$id {
    /**
     * findViewById with this or any other id here returns null when the searched view tree has no
     * view carrying that id. Callers therefore need the matching layout inflated before they look
     * the view up.
     */
    public static final int actualNameEt = 2131361900;

    public static final int actualNameLine = 2131361901;

    public static final int actualNameTv = 2131361902;

    public static final int areaArrowIv = 2131362056;

    public static final int areaLayout = 2131362057;

    public static final int areaLine = 2131362058;

    public static final int areaTitleTv = 2131362059;

    public static final int areaTv = 2131362060;

    public static final int authorAvatar = 2131362072;

    public static final int authorNickName = 2131362079;

    public static final int birthdayLayout = 2131362180;

    public static final int birthdayLine = 2131362181;

    public static final int birthdayTitle = 2131362182;

    public static final int birthdayTv = 2131362183;

    public static final int btnLayout = 2131362320;

    public static final int cameraIv = 2131362373;

    public static final int descTv = 2131362960;

    public static final int emptyText = 2131363190;

    public static final int fl_container = 2131363464;

    public static final int followBtn = 2131363492;

    public static final int followLayout = 2131363494;

    public static final int frontIv = 2131363525;

    public static final int frontTv = 2131363526;

    public static final int handCoverIv = 2131363673;

    public static final int handCoverTv = 2131363674;

    /**
     * The search stops at the first view that carries the id. If one tree holds two views with the
     * same id, only one of them is returned.
     */
    public static final int headerLayout = 2131363697;

    public static final int icSpace1 = 2131363775;

    public static final int icSpace2 = 2131363776;

    public static final int icSpace3 = 2131363777;

    public static final int icTipBg = 2131363778;

    public static final int icTipIv = 2131363779;

    public static final int icTipTv = 2131363780;

    public static final int icVerifyFailDescTv = 2131363781;

    public static final int icVerifyFailTitleTv = 2131363782;

    public static final int idNumberEt = 2131363794;

    public static final int idNumberLine = 2131363795;

    public static final int idNumberTv = 2131363796;

    public static final int idVerifyTipTv = 2131363798;

    public static final int idVerifyTv = 2131363799;

    public static final int introductionEditText = 2131363941;

    public static final int introductionGroup = 2131363942;

    public static final int introductionLayout = 2131363943;

    public static final int introductionNumTv = 2131363944;

    public static final int introductionTitle = 2131363945;

    public static final int itemFollowLoading = 2131363990;

    public static final int itemUserLine = 2131364071;

    /**
     * An id constant is not tied to a single layout. Any layout of the module may declare a view
     * with it, so which view is found depends on the tree that is searched.
     */
    public static final int iv1 = 2131364076;

    public static final int iv2 = 2131364077;

    public static final int ivOfficialUser = 2131364100;

    public static final int iv_modeler = 2131364120;

    public static final int iv_vip = 2131364126;

    public static final int levelIv = 2131364279;

    public static final int levelTv = 2131364284;

    public static final int loadingView = 2131364372;

    public static final int mSubmit = 2131364475;

    public static final int modelGroup = 2131365362;

    public static final int modelList = 2131365371;

    public static final int modelName = 2131365381;

    public static final int modelThumbnailIv = 2131365415;

    public static final int nameTv = 2131365494;

    public static final int nickNameEdit = 2131365521;

    public static final int nickNameEditText = 2131365522;

    public static final int nickNameGroup = 2131365523;

    public static final int nickNameLayout = 2131365524;

    public static final int nickNameLine = 2131365525;

    public static final int nickNameTipTv = 2131365526;

    public static final int nickNameTitle = 2131365527;

    public static final int numTv = 2131365561;

    public static final int qrCodeArrowIv = 2131366035;

    public static final int qrCodeLayout = 2131366037;

    public static final int qrCodeLine = 2131366039;

    public static final int qrCodeTv = 2131366051;

    public static final int recommendTitleTv = 2131366108;

    public static final int repWorkCountTv = 2131366156;

    public static final int repWorkTitle = 2131366157;

    public static final int repworkCl = 2131366163;

    public static final int reverseIv = 2131366182;

    public static final int reverseTv = 2131366184;

    public static final int rootLayout = 2131366229;

    public static final int scrollView = 2131366310;

    public static final int search = 2131366313;

    public static final int searchLayout = 2131366332;

    public static final int sexArrowTv = 2131366444;

    public static final int sexLayout = 2131366445;

    public static final int sexLine = 2131366446;

    public static final int sexTitle = 2131366447;

    public static final int sexTv = 2131366448;

    public static final int shareBottomView = 2131366452;

    /**
     * These are plain ints, so passing one where a string or layout id is expected still compiles.
     * At runtime Resources then either throws NotFoundException or loads an unrelated resource.
     */
    public static final int titleBar = 2131366926;

    public static final int titleTv = 2131366946;

    public static final int typeTv = 2131367165;

    public static final int userAvatarBgIv = 2131367231;

    public static final int userAvatarIv = 2131367232;

    public static final int userDataRv = 2131367235;

    public static final int userDataSpace = 2131367236;

    public static final int userIdCl = 2131367237;

    public static final int userIdLine = 2131367238;

    public static final int userIdTitleTv = 2131367239;

    public static final int userIdTv = 2131367240;

    public static final int userNickLine = 2131367246;

    public static final int userNicknameTv = 2131367247;

    /**
     * This is the highest value in the class. Values climb steadily with the alphabetical order of
     * the names, from actualNameEt up to this field.
     */
    public static final int userShareAndFansTv = 2131367248;
}
