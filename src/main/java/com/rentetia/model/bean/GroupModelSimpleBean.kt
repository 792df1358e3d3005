/*
 * Holds one model group as it arrives from the server through Gson: author, covers, counts,
 * pricing and purchase flags, category, moderation status and 3MF pre-parse state. It is a data
 * class, but equals and hashCode look only at id, so two beans with the same id count as equal in
 * sets, maps and list lookups even when their other fields differ. update refreshes an existing
 * instance in place from a newer bean. createSimple reduces it to a SimpleModelInfo, and
 * getThumbnail chooses a single cover URL. The bean implements Serializable and MultiItemEntity,
 * so it can be passed as a serialized object and used as an adapter item.
 */
package com.rentetia.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.entity.UEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Properties marked with SerializedName are read from JSON keys that differ from the property
 * name; for example, the JSON key userInfo fills authorInfo and groupName fills name. The author
 * type U is generic and must extend UEntity; createSimple passes it through unchanged.
 */
data class GroupModelSimpleBean<U : UEntity>(
    var id: String = "",
    @SerializedName("userInfo") var authorInfo: U? = null,
    @SerializedName("groupName") var name: String = "",
    /**
     * 普通封面
     */
    @SerializedName("covers")
    var covers: List<ModeCoverInfo>? = null,
    /**
     * 压缩封面
     */
    @SerializedName("appCovers")
    var appCovers: List<ModeCoverInfo>? = null,
    @SerializedName("totalFileSize") var fileSize: Long = 0L,
    @SerializedName("likeCount") var likeNum: Int = 0,
    @SerializedName("groupDesc") var introduction: String? = null,
    var shareCount: Int = 0,
    var commentCount: Int = 0,
    var modelCount: Int = 0,
    var otherFileCount: Int = 0,
    var isLike: Boolean = false,
    var createTime: String = "0",
    var categoryId: String = "",
    var categoryName: String = "",
    @SerializedName("isShared") var share: Boolean = true,
    var recommendType: Int = 0,
    var isCollection: Boolean = false,
    @SerializedName("collectionCount") var collectionNum: Int = 0,
    var type: Int = 0,
    var status: Int = 0,
    var coverWidth: Int? = 0,
    var coverHeight: Int? = 0,
    var license: String = "",

    var isOriginal: Boolean = false,
    var widgetId: String = "",
    var widgetName: String = "",
    var pricingMethod: Int = 0,

    var totalPrice: Long = 0L,
    var payMethod: Int = PayMethod.PAY_CREDITS.v,
    var isPurchased: Boolean = false,

    var isPay: Boolean = false,

    val isImport: Boolean = false,
    val isInActivity: Boolean = false,
    var remark: RemarkBean? = null,
    var modelSource: Int = 2,
    var workRegist: List<ModeCoverInfo>? = null,

    var freePrintStatus: Int? = 0,
    var signedNum: Int? = 0,

    var free: Boolean = false,
    var modelColor: Int = 0,

    var downloadCount: Long = 0,
    var pv: Long = 0,
    var copyright: Int = 0,
    var promoCount: Int = 0,
    var promoPrice: Long = 0,
    var diffPrice: Long = 0,
    var promoInfo: PromoInfoBean? = null,
    var isVip: Boolean = false,
    var numOfPayment: Long = 0,
    var isAddCart: Boolean = false,

    var isCheck: Boolean = false,
    var isCoupons: Boolean = false,
    var tags: List<TagInfoBean> = ArrayList(),
    var folderId: String? = null,

    var folderName: String? = null,

    var isExclusive: Boolean = false,
    var isCommercial: Boolean = false,
    var blogCount: Int = 0,
    var printUVInfo: PrintUVInfo? = null,
    var rankListItem: RankListItem? = null,
    var realPhotoCount: Int = 0,
    var printType: List<Int>? = null,
    var editCovers: List<ModeCoverInfo>? = null,
    var showTag: Int? = null,
    /**
     * 1: all people
     * 2: over 12
     * 3: over 16
     * 4: over 18
     */
    var maturityRating: String? = null,
    var activityPrizeInfo: ActivityPrizeInfo? = null,

    var isModelBasedPrice: Boolean = false,
    var recReqId: String = "",
    var isPickModel: Boolean? = null,
    @SerializedName("pre_parse_error_show_item")
    var preParseErrorShowItem: PreParseErrorShowItem? = null,
    var preParse3mfState: Int? = null,
    // The purchase order a picked group came from (the slice picker's purchased tab).
    var orderId: String = ""
): Serializable, MultiItemEntity {

    // Every instance reports item type 0, so a multi-type adapter shows all of these beans in the
    // same layout slot.
    override fun getItemType(): Int
        = 0

    // This property and searchABTestId are declared in the class body instead of the constructor.
    // As a result, the generated copy() resets them to their defaults (isDeletion becomes true),
    // and update and toString never touch them.
    var isDeletion =  true

    var searchABTestId = ""

    /**
     * Converts this bean into a [SimpleModelInfo].
     */
    fun createSimple(): SimpleModelInfo<U> {
        // id fills both id and groupId.
        return SimpleModelInfo(
            id = id,
            name = name,
            authorInfo = authorInfo,
            groupId = id,
            modelCount = modelCount,
            pricingMethod = pricingMethod,
            totalPrice = totalPrice,
            isPurchased = isPurchased,
            payMethod = payMethod,
            isPay = isPay,
            isVip = isVip,
            isCommercial = isCommercial
        )
    }

    // Prefers the app covers, falls back to the regular covers.
    fun getThumbnail(): String {
        // The covers are vars, so a smart cast cannot follow the null check and the code uses !!.
        // The check just before it ensures that index 0 exists. If appCovers is empty and covers
        // is [a, b], the result is a.url. If both lists are null or empty, the result is "".
        if (appCovers?.isNotEmpty() == true){
            return appCovers!![0].url
        }
        if (covers?.isNotEmpty() == true){
            return covers!![0].url
        }
        return ""
    }

    // The new price is stored only when the group is priced (pricingMethod is not 0) and no price
    // is set yet. For example, with pricingMethod 1 and totalPrice 0, a call with 500 sets the
    // price to 500, and a later call with 800 leaves it at 500. With pricingMethod 0, every call
    // is ignored.
    fun updateBeanNotifyPrice(totalPrice: Long){
        if(pricingMethod != 0){
            if (this.totalPrice == 0L){
                this.totalPrice = totalPrice
            }
        }
    }

    // Only the fields assigned below are refreshed. id, authorInfo, introduction, createTime,
    // collection state, tags, folder data, cover sizes and the remaining fields keep their current
    // values. The val fields isImport and isInActivity cannot change at all. List and object
    // fields are assigned by reference, so this bean and the source bean end up sharing those
    // instances.
    fun update(bean: GroupModelSimpleBean<U>) {
        name = bean.name
        modelCount = bean.modelCount
        otherFileCount = bean.otherFileCount
        covers = bean.covers
        appCovers = bean.appCovers
        likeNum = bean.likeNum
        commentCount = bean.commentCount
        shareCount = bean.shareCount
        isLike = bean.isLike
        categoryId = bean.categoryId
        categoryName = bean.categoryName
        fileSize = bean.fileSize
        share = bean.share
        status = bean.status
        license = bean.license
        isOriginal = bean.isOriginal
        widgetId = bean.widgetId
        widgetName = bean.widgetName
        pricingMethod = bean.pricingMethod
        totalPrice = bean.totalPrice
        payMethod = bean.payMethod
        isPurchased = bean.isPurchased
        isPay = bean.isPay

        modelSource = bean.modelSource
        workRegist = bean.workRegist

        modelColor = bean.modelColor

        downloadCount = bean.downloadCount
        pv = bean.pv
        copyright = bean.copyright

        promoPrice = bean.promoPrice
        promoCount = bean.promoCount
        diffPrice = bean.diffPrice
        isVip = bean.isVip
        promoInfo = bean.promoInfo
        numOfPayment = bean.numOfPayment
        isAddCart = bean.isAddCart
        isModelBasedPrice = bean.isModelBasedPrice
        preParse3mfState = bean.preParse3mfState
        preParseErrorShowItem = bean.preParseErrorShowItem
        // Only overwrite the maturity rating when the new bean carries one
        bean.maturityRating?.let { maturityRating = it }
    }

    // This hash uses only id, which keeps it consistent with the id-only equals below. Changing id
    // while the bean is stored in a hashed collection would make it impossible to find there.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so an instance of a subclass never equals a base
        // instance. Generics are erased at runtime, so beans with different type arguments but the
        // same id are still equal. For that reason the cast below uses a star projection.
        if (other?.javaClass != GroupModelSimpleBean::class.java) return false

        other as GroupModelSimpleBean<*>

        if (id != other.id) return false

        return true
    }

    fun isCommercialModel(): Boolean = isCommercial

    /**
     * Whether the model is off the shelf.
     */
    fun isOffsetState() = status == GroupModelState.OffShelf.v

    // The string lists the constructor properties up to preParse3mfState. It leaves out orderId,
    // isDeletion and searchABTestId, so those values do not appear in logs.
    override fun toString(): String {
        return "GroupModelSimpleBean(id=$id, authorInfo=$authorInfo, name=$name, covers=$covers, appCovers=$appCovers, fileSize=$fileSize, likeNum=$likeNum, introduction=$introduction, shareCount=$shareCount, commentCount=$commentCount, modelCount=$modelCount, otherFileCount=$otherFileCount, isLike=$isLike, createTime=$createTime, categoryId=$categoryId, categoryName=$categoryName, share=$share, recommendType=$recommendType, isCollection=$isCollection, collectionNum=$collectionNum, type=$type, status=$status, coverWidth=$coverWidth, coverHeight=$coverHeight, license=$license, isOriginal=$isOriginal, widgetId=$widgetId, widgetName=$widgetName, pricingMethod=$pricingMethod, totalPrice=$totalPrice, payMethod=$payMethod, isPurchased=$isPurchased, isPay=$isPay, isImport=$isImport, isInActivity=$isInActivity, remark=$remark, modelSource=$modelSource, workRegist=$workRegist, freePrintStatus=$freePrintStatus, signedNum=$signedNum, free=$free, modelColor=$modelColor, downloadCount=$downloadCount, pv=$pv, copyright=$copyright, promoCount=$promoCount, promoPrice=$promoPrice, diffPrice=$diffPrice, promoInfo=$promoInfo, isVip=$isVip, numOfPayment=$numOfPayment, isAddCart=$isAddCart, isCheck=$isCheck, isCoupons=$isCoupons, tags=$tags, folderId=$folderId, folderName=$folderName, isExclusive=$isExclusive, isCommercial=$isCommercial, blogCount=$blogCount, printUVInfo=$printUVInfo, rankListItem=$rankListItem, realPhotoCount=$realPhotoCount, printType=$printType, editCovers=$editCovers, showTag=$showTag, maturityRating=$maturityRating, activityPrizeInfo=$activityPrizeInfo, isModelBasedPrice=$isModelBasedPrice, recReqId=$recReqId, isPickModel=$isPickModel, preParseErrorShowItem=$preParseErrorShowItem, preParse3mfState=$preParse3mfState)"
    }


}
