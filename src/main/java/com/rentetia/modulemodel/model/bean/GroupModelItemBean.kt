/*
 * Holds one model group's data as parsed from JSON by Gson, and is Serializable and a data-binding
 * BaseObservable. convertInfo copies a freshly loaded instance into this one, so holders of this
 * reference see the new values. createDel, createEdit, createSimple and getGroupModelSimpleBean
 * build smaller beans for deleting, editing, listing and summary views. update and updatePrice
 * write cover, count and price data back in place. equals and hashCode are written by hand over
 * the constructor properties, and the display helpers derive a category path, a share image URL
 * and state flags.
 */
package com.rentetia.modulemodel.model.bean

import androidx.databinding.BaseObservable
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.RatingBean
import com.rentetia.baselibrary.model.bean.SimpleCategoryBean
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.model.bean.ActivityPrizeInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.PayMethod
import com.rentetia.model.bean.PromoInfoBean
import com.rentetia.model.bean.RankListItem
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.model.bean.TagInfoBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupModelItemBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("userInfo")
    var authorInfo: SimpleUserInfo?  = null,
    var categoryId: String = "",
    var categoryName: String = "",
    var categories: ArrayList<SimpleCategoryBean>? = null,
    @SerializedName("groupName")
    var name: String = "",
    @SerializedName("groupDesc")
    var introduction: String? = null,
    @SerializedName("totalFileSize")
    var fileSize: Long = 0,
    @SerializedName(value = "coversUrl", alternate = ["covers"])
    var covers: List<ModeCoverInfo>? = null,
    @SerializedName("appCovers")
    var appCovers: List<ModeCoverInfo>? = null,
    @SerializedName("likeCount")
    var likeNum: Int = 0,
    var lastModifyTime: Long = 0,
    var createTime: Long = 0,
    @SerializedName("collectionCount")
    var collectionNum: Int = 0,
    var gcodeCount: Int? = null,
    var isLike: Boolean = false,
    var isCollection: Boolean = false,
    @SerializedName("isShared")
    var share: Boolean = true,
    var isPay: Boolean = false,
    var uploadSource: Int = 0, //模型上传来源
    var gradeValue: Int = 0,//模型评分
    var modelCount: Int = 0,
    var otherFileCount: Int = 0,
    @SerializedName("editCovers")
    var editCoversUrl: List<ModeCoverInfo>? = null,
    var editCoversFileKey: List<String>? = null,
    var commentCount: Int = 0,
    var shareCount: Int = 0,
    var status: Int = 0,
    var type: Int = 0,
    var license: String = "",
    var isOriginal: Boolean = false,
    var widgetId: String = "",
    var widgetName: String = "",
    var modelColor:Int = 0,
    var pricingMethod:Int = 0,
    var totalPrice:Long =  0,
    var payMethod: Int = PayMethod.PAY_CREDITS.v,
    var isPurchased: Boolean = false,
    var modelSource: Int = 2,
    var workRegist: List<ModeCoverInfo>? = null,
    var adminGcodeCount: Int = 0,
    var blogCount: Int = 0,
    var dlpCount: Int = 0,
    var downloadCount: Long = 0,
    var fdmCount: Int = 0,
    var myGcodeCount: Int = 0,
    var purchasedCount: Int = 0,
    var unPurchasedCount: Int = 0,
    var rating: RatingBean? = null,
    var isVote: Boolean = false,
    var vote: Vote? = null,
    var thematicInfo: TopicInfoBean? = null,
    var copyright: Int = 1,
    var pv: Long = 0,
    var printType: List<Int>? = ArrayList(),
    var promoCount: Int = 0,
    var promoPrice: Long = 0,
    var diffPrice: Long = 0,
    var promoInfo: PromoInfoBean? = null,
    var isVip: Boolean = false,
    var numOfPayment: Long = 0,
    var isAddCart: Boolean = false,
    var tags: List<TagInfoBean> = ArrayList(),
    var folderId: String? = null,
    var folderName: String? = null,
    var isExclusive: Boolean = false,
    var rankListItem: RankListItem? =  null,
    var realPhotoCount: Int = 0,
    var modelOrigin: ArrayList<ModelOrigin>? = null,
    var explicitGcodeInfo: PrintFileOutInfoBean<SimpleUserInfo>? = null,
    var printFileCount: Int = 0,
    var isCoupons: Boolean = false,
    var maturityRating: String? =  null,
    var activityPrizeInfo: ActivityPrizeInfo? = null,
    var include3mf: Boolean? = null,
    var authModel3mfCount: Int = 0,
    var model3mfCount: Int = 0,
    var modelNoPassCount: Int = 0,
    var boostCount: Int = 0,
    var isBoost: Boolean = false,
    var isModelBasedPrice: Boolean = false,
    var isPickModel: Boolean = false,
): Serializable, BaseObservable() {

    // Overwrites this instance's properties with those of info, one by one, instead of replacing
    // the object. Nullable fields such as introduction, covers or vote take info's value even when
    // it is null. lastModifyTime, uploadSource, gradeValue, modelNoPassCount and isPickModel are
    // not assigned, so they keep their current values. List and bean properties are assigned by
    // reference, so both instances share the same objects afterwards.
    fun convertInfo(info: GroupModelItemBean) {
        // The result is the same whether or not the ids differ; the assignment is simply skipped
        // when they already match.
        if(id != info.id) {
            id = info.id
        }
        categoryId = info.categoryId
        categoryName = info.categoryName
        authorInfo = info.authorInfo
        name = info.name
        introduction = info.introduction
        fileSize = info.fileSize
        // covers and appCovers are read separately by createSimple and getShareImage, so both must
        // be copied to keep the chosen cover consistent.
        covers = info.covers
        appCovers = info.appCovers
        likeNum = info.likeNum
        collectionNum = info.collectionNum
        gcodeCount = info.gcodeCount
        isLike = info.isLike
        isCollection = info.isCollection
        share = info.share
        modelCount = info.modelCount
        otherFileCount = info.otherFileCount
        editCoversUrl = info.editCoversUrl
        editCoversFileKey = info.editCoversFileKey
        commentCount = info.commentCount
        shareCount = info.shareCount
        status = info.status
        createTime = info.createTime
        type = info.type
        license = info.license
        isOriginal = info.isOriginal
        widgetId = info.widgetId
        widgetName = info.widgetName
        modelColor = info.modelColor
        pricingMethod = info.pricingMethod
        isPurchased = info.isPurchased
        totalPrice = info.totalPrice
        payMethod = info.payMethod
        isPay = info.isPay
        modelSource = info.modelSource
        workRegist = info.workRegist
        adminGcodeCount = info.adminGcodeCount
        blogCount = info.blogCount
        dlpCount = info.dlpCount
        downloadCount = info.downloadCount
        fdmCount = info.fdmCount
        myGcodeCount = info.myGcodeCount
        purchasedCount = info.purchasedCount
        unPurchasedCount = info.unPurchasedCount
        rating = info.rating
        isVote = info.isVote
        pv = info.pv
        vote = info.vote
        thematicInfo = info.thematicInfo
        copyright = info.copyright
        // printType defaults to an empty ArrayList, but here it takes info's value as is, which
        // can be null.
        printType = info.printType
        promoCount = info.promoCount
        promoPrice = info.promoPrice
        diffPrice = info.diffPrice
        promoInfo = info.promoInfo
        isVip = info.isVip
        numOfPayment = info.numOfPayment
        isAddCart = info.isAddCart
        tags = info.tags
        folderId = info.folderId
        folderName = info.folderName
        isExclusive = info.isExclusive
        rankListItem = info.rankListItem
        realPhotoCount = info.realPhotoCount
        modelOrigin = info.modelOrigin
        explicitGcodeInfo = info.explicitGcodeInfo
        printFileCount = info.printFileCount
        isCoupons = info.isCoupons
        // Unlike the other nullable fields, maturityRating is overwritten only when info carries a
        // non-null value. A null in info keeps the current rating.
        info.maturityRating?.let { maturityRating = it }
        activityPrizeInfo = info.activityPrizeInfo
        model3mfCount = info.model3mfCount
        authModel3mfCount = info.authModel3mfCount
        include3mf = info.include3mf
        boostCount = info.boostCount
        categories = info.categories
        isBoost = info.isBoost
        isModelBasedPrice = info.isModelBasedPrice
    }

    // Packs the id, the covers, the counts and the price fields, together with the caller's child
    // list, into a GroupModelDelBean. update() reads the same cover, count and price fields back.
    fun createDel(childList: List<ChildModelInfoBean>): GroupModelDelBean {
        // id is passed by position as the first argument. ArrayList(childList) makes a new list,
        // so later changes to the caller's list don't reach the bean, although the child objects
        // themselves are shared.
        return GroupModelDelBean(
            id, modelCount = modelCount,
            coversUrl = covers,
            totalFileSize = fileSize,
            list = ArrayList(childList),
            pricingMethod = pricingMethod,
            totalPrice = totalPrice,
            isPurchased = isPurchased,
            payMethod = payMethod,
            isPay = isPay
        )
    }

    // Builds the edit form's bean. Both coversUrl and editCoversUrl come from editCoversUrl, not
    // from covers. Each goes through its own toMutableList call, so the editor gets two separate
    // lists it can change without touching this bean; a null source stays null. Likewise,
    // workRegist and printType are copied into new lists. tags is passed by reference. A null
    // modelOrigin becomes an empty ArrayList.
    fun createEdit(): GroupModelEditBean {
        return GroupModelEditBean(
            id = id,
            name = name,
            introduction = introduction,
            categoryId = categoryId,
            coversUrl = editCoversUrl?.toMutableList(),
            editCoversUrl = editCoversUrl?.toMutableList(),
            share = share,
            type = type,
            license = license,
            isOriginal = isOriginal,
            fileSize = fileSize,
            isPay = isPay,
            pricingMethod = pricingMethod,
            totalPrice = totalPrice,
            payMethod = payMethod,
            modelSource = modelSource,
            workRegist = workRegist?.toMutableList(),
            printType = printType?.toMutableList(),
            isVip = isVip,
            modelCount = modelCount,
            otherFileCount = otherFileCount,
            promoCount = promoCount,
            tags = tags,
            modelOrigin = modelOrigin ?: ArrayList(),
            isCoupons = isCoupons,
            status = status,
            maturityRating = maturityRating,
            modelNoPassCount = modelNoPassCount,
            isModelBasedPrice = isModelBasedPrice,
            isPickModel = isPickModel,
        )
    }

    // Builds a SimpleModelInfo that carries one cover URL and the main price and purchase fields.
    fun createSimple(): SimpleModelInfo<SimpleUserInfo> {
        // The first app cover wins when appCovers has any entries. Otherwise the first entry of
        // covers is used, and "" when both are null or empty. For example, appCovers empty and
        // covers [a, b] gives a's url.
        val cover = if(!appCovers.isNullOrEmpty()) {
            appCovers!![0].url
        } else {
            if(!covers.isNullOrEmpty()) {
                covers!![0].url
            } else {
                ""
            }
        }
        // The group's own id is passed both as the item id and as groupId.
        return SimpleModelInfo(
            id,
            name,
            cover,
            authorInfo,
            groupId = id,
            modelColor = modelColor,
            type = type,
            modelCount = modelCount,
            pricingMethod = pricingMethod,
            totalPrice = totalPrice,
            isPurchased = isPurchased,
            isPay = isPay,
            isVip = isVip,
        )
    }

    // Compares every constructor property in declaration order and returns false at the first
    // difference. List properties compare element by element under List equality. Nested beans
    // such as authorInfo, rating or vote compare with their own equals. The observer state
    // inherited from BaseObservable takes no part.
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // The data class is final, so this check accepts only GroupModelItemBean instances.
        if(other !is GroupModelItemBean) return false
        if(id != other.id) return false
        if(authorInfo != other.authorInfo) return false
        if(categoryId != other.categoryId) return false
        if(categoryName != other.categoryName) return false
        if(categories != other.categories) return false
        if(name != other.name) return false
        if(introduction != other.introduction) return false
        if(fileSize != other.fileSize) return false
        if(covers != other.covers) return false
        if(appCovers != other.appCovers) return false
        if(likeNum != other.likeNum) return false
        if(lastModifyTime != other.lastModifyTime) return false
        if(createTime != other.createTime) return false
        if(collectionNum != other.collectionNum) return false
        if(gcodeCount != other.gcodeCount) return false
        if(isLike != other.isLike) return false
        if(isCollection != other.isCollection) return false
        if(share != other.share) return false
        if(isPay != other.isPay) return false
        if(uploadSource != other.uploadSource) return false
        if(gradeValue != other.gradeValue) return false
        if(modelCount != other.modelCount) return false
        if(otherFileCount != other.otherFileCount) return false
        if(editCoversUrl != other.editCoversUrl) return false
        if(editCoversFileKey != other.editCoversFileKey) return false
        if(commentCount != other.commentCount) return false
        if(shareCount != other.shareCount) return false
        if(status != other.status) return false
        if(type != other.type) return false
        if(license != other.license) return false
        if(isOriginal != other.isOriginal) return false
        if(widgetId != other.widgetId) return false
        if(widgetName != other.widgetName) return false
        if(modelColor != other.modelColor) return false
        if(pricingMethod != other.pricingMethod) return false
        if(totalPrice != other.totalPrice) return false
        if(payMethod != other.payMethod) return false
        if(isPurchased != other.isPurchased) return false
        if(modelSource != other.modelSource) return false
        if(workRegist != other.workRegist) return false
        if(adminGcodeCount != other.adminGcodeCount) return false
        if(blogCount != other.blogCount) return false
        if(dlpCount != other.dlpCount) return false
        if(downloadCount != other.downloadCount) return false
        if(fdmCount != other.fdmCount) return false
        if(myGcodeCount != other.myGcodeCount) return false
        if(purchasedCount != other.purchasedCount) return false
        if(unPurchasedCount != other.unPurchasedCount) return false
        if(rating != other.rating) return false
        if(isVote != other.isVote) return false
        if(vote != other.vote) return false
        if(thematicInfo != other.thematicInfo) return false
        if(copyright != other.copyright) return false
        if(pv != other.pv) return false
        if(printType != other.printType) return false
        if(promoCount != other.promoCount) return false
        if(promoPrice != other.promoPrice) return false
        if(diffPrice != other.diffPrice) return false
        if(promoInfo != other.promoInfo) return false
        if(isVip != other.isVip) return false
        if(numOfPayment != other.numOfPayment) return false
        if(isAddCart != other.isAddCart) return false
        if(tags != other.tags) return false
        if(folderId != other.folderId) return false
        if(folderName != other.folderName) return false
        if(isExclusive != other.isExclusive) return false
        if(rankListItem != other.rankListItem) return false
        if(realPhotoCount != other.realPhotoCount) return false
        if(modelOrigin != other.modelOrigin) return false
        if(explicitGcodeInfo != other.explicitGcodeInfo) return false
        if(printFileCount != other.printFileCount) return false
        if(isCoupons != other.isCoupons) return false
        if(maturityRating != other.maturityRating) return false
        if(activityPrizeInfo != other.activityPrizeInfo) return false
        if (include3mf != other.include3mf) return false
        if (authModel3mfCount != other.authModel3mfCount) return false
        if (model3mfCount != other.model3mfCount) return false
        if (modelNoPassCount != other.modelNoPassCount) return false
        if (boostCount != other.boostCount) return false
        if (isBoost != other.isBoost) return false
        if (isModelBasedPrice != other.isModelBasedPrice) return false
        if (isPickModel != other.isPickModel) return false

        // Reached only when every property matched.
        return true
    }

    // Combines the same properties that equals compares, in the same order, so equal instances get
    // equal hashes. Each step multiplies by 31 and adds the next property's hash, and Int
    // arithmetic wraps on overflow. Null properties add 0. All properties are var, so changing one
    // after the instance is stored as a HashMap key or in a HashSet changes its hash, and the
    // collection can no longer find it.
    override fun hashCode(): Int {
        // id is non-null, so it seeds the result directly.
        var result = id.hashCode()
        result = 31 * result + (authorInfo?.hashCode() ?: 0)
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + (categories?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (introduction?.hashCode() ?: 0)
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + (covers?.hashCode() ?: 0)
        result = 31 * result + (appCovers?.hashCode() ?: 0)
        result = 31 * result + likeNum.hashCode()
        result = 31 * result + lastModifyTime.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + collectionNum.hashCode()
        result = 31 * result + (gcodeCount?.hashCode() ?: 0)
        result = 31 * result + isLike.hashCode()
        result = 31 * result + isCollection.hashCode()
        result = 31 * result + share.hashCode()
        result = 31 * result + isPay.hashCode()
        result = 31 * result + uploadSource.hashCode()
        result = 31 * result + gradeValue.hashCode()
        result = 31 * result + modelCount.hashCode()
        result = 31 * result + otherFileCount.hashCode()
        result = 31 * result + (editCoversUrl?.hashCode() ?: 0)
        result = 31 * result + (editCoversFileKey?.hashCode() ?: 0)
        result = 31 * result + commentCount.hashCode()
        result = 31 * result + shareCount.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + license.hashCode()
        result = 31 * result + isOriginal.hashCode()
        result = 31 * result + widgetId.hashCode()
        result = 31 * result + widgetName.hashCode()
        result = 31 * result + modelColor.hashCode()
        result = 31 * result + pricingMethod.hashCode()
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + payMethod.hashCode()
        result = 31 * result + isPurchased.hashCode()
        result = 31 * result + modelSource.hashCode()
        result = 31 * result + (workRegist?.hashCode() ?: 0)
        result = 31 * result + adminGcodeCount.hashCode()
        result = 31 * result + blogCount.hashCode()
        result = 31 * result + dlpCount.hashCode()
        result = 31 * result + downloadCount.hashCode()
        result = 31 * result + fdmCount.hashCode()
        result = 31 * result + myGcodeCount.hashCode()
        result = 31 * result + purchasedCount.hashCode()
        result = 31 * result + unPurchasedCount.hashCode()
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + isVote.hashCode()
        result = 31 * result + (vote?.hashCode() ?: 0)
        result = 31 * result + (thematicInfo?.hashCode() ?: 0)
        result = 31 * result + copyright.hashCode()
        result = 31 * result + pv.hashCode()
        result = 31 * result + (printType?.hashCode() ?: 0)
        result = 31 * result + promoCount.hashCode()
        result = 31 * result + promoPrice.hashCode()
        result = 31 * result + diffPrice.hashCode()
        result = 31 * result + (promoInfo?.hashCode() ?: 0)
        result = 31 * result + isVip.hashCode()
        result = 31 * result + numOfPayment.hashCode()
        result = 31 * result + isAddCart.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + (folderId?.hashCode() ?: 0)
        result = 31 * result + (folderName?.hashCode() ?: 0)
        result = 31 * result + isExclusive.hashCode()
        result = 31 * result + (rankListItem?.hashCode() ?: 0)
        result = 31 * result + realPhotoCount.hashCode()
        result = 31 * result + (modelOrigin?.hashCode() ?: 0)
        result = 31 * result + (explicitGcodeInfo?.hashCode() ?: 0)
        result = 31 * result + printFileCount.hashCode()
        result = 31 * result + isCoupons.hashCode()
        result = 31 * result + (maturityRating?.hashCode() ?: 0)
        result = 31 * result + (activityPrizeInfo?.hashCode() ?: 0)
        // include3mf is a Boolean?, so this resolves to Kotlin's nullable hashCode extension,
        // which gives 0 for null.
        result = 31 * result + (include3mf.hashCode())
        result = 31 * result + authModel3mfCount.hashCode()
        result = 31 * result + model3mfCount.hashCode()
        result = 31 * result + modelNoPassCount.hashCode()
        result = 31 * result + boostCount.hashCode()
        result = 31 * result + isBoost.hashCode()
        result = 31 * result + isModelBasedPrice.hashCode()
        result = 31 * result + isPickModel.hashCode()

        return result
    }

    // Joins the category names into one path separated by "/", in reversed list order. For
    // example, categories [A, B, C] gives "C/B/A". A null or empty list, or names that yield only
    // blank text, gives "--".
    fun getCategoryStr(): String {
        return StringBuilder().apply {
            categories?.reversed()?.forEach {
                // this is the StringBuilder here. A separator is added only once something has
                // been appended, so the path never starts with "/".
                if (this.isNotEmpty()) append("/")
                append(it.name)
            }
        }.toString().takeIf { it.isNotBlank() } ?: "--"
    }

    // Maps this bean onto a GroupModelSimpleBean. The first seven arguments are positional, the
    // eighth is always null, and the rest are named. Lists and nested beans are passed by
    // reference, not copied.
    fun getGroupModelSimpleBean(): GroupModelSimpleBean<SimpleUserInfo> {
        return GroupModelSimpleBean(id, authorInfo, name, covers, appCovers, fileSize, likeNum, null,
            shareCount = shareCount, commentCount = commentCount, modelCount = modelCount, otherFileCount = otherFileCount, isLike = isLike,
            status = status, type = type, share = share, categoryId = categoryId, categoryName = categoryName, license = license,
            widgetId = widgetId, widgetName = widgetName, pricingMethod = pricingMethod, totalPrice = totalPrice, payMethod = payMethod,
            isPurchased = isPurchased, isPay = isPay, workRegist = workRegist, modelSource = modelSource, modelColor = modelColor,
            pv = pv, downloadCount = downloadCount, copyright = copyright, promoCount = promoCount, promoPrice = promoPrice,
            diffPrice = diffPrice, promoInfo = promoInfo, isVip = isVip, numOfPayment = numOfPayment, isAddCart = isAddCart,
            tags = tags, folderId = folderId, folderName = folderName, isExclusive = isExclusive,
            blogCount = blogCount, rankListItem = rankListItem, realPhotoCount = realPhotoCount, printType = printType,
            maturityRating = maturityRating, activityPrizeInfo = activityPrizeInfo,
            isCoupons = isCoupons, isModelBasedPrice = isModelBasedPrice)
    }

    // Returns the URL of the cover image at index for sharing. Only index 0 prefers appCovers, and
    // it falls back to covers when appCovers is null or empty. Every other index reads covers
    // alone. For example, appCovers [x] and covers [a, b] give x for 0, b for 1 and "" for 2.
    fun getShareImage(index: Int): String {
        val images = if (index == 0) {
            appCovers?.takeIf { it.isNotEmpty() }
                ?: covers
        } else {
            covers
        }
        // "" is returned when the chosen list is null or empty, or too short for index.
        return if (images.isNullOrEmpty() || images.size <= index) {
            ""
        } else {
            images[index].url
        }
    }

    // A default-built instance has name "", so this stays false until a name is parsed or copied
    // in.
    fun hasContent(): Boolean = name.isNotEmpty()

    // True only when status equals GroupModelState.OffShelf.v. Any other status, including the
    // default 0 unless it matches that value, gives false.
    fun isOffsetState(): Boolean = status == GroupModelState.OffShelf.v

    // Writes back the fields that createDel put into a GroupModelDelBean: covers, modelCount,
    // fileSize and the price and purchase fields. id and the bean's child list are not read.
    // covers takes the del bean's list by reference, null included.
    fun update(delBean: GroupModelDelBean) {
        covers = delBean.coversUrl
        modelCount = delBean.modelCount
        // fileSize is stored under totalFileSize on the del bean.
        fileSize = delBean!!.totalFileSize
        fileSize = delBean!!.totalFileSize
        pricingMethod = delBean!!.pricingMethod
        totalPrice = delBean!!.totalPrice
        isPurchased = delBean!!.isPurchased
        payMethod = delBean!!.payMethod
        isPay = delBean!!.isPay
    }

    // Sets the size, count and price fields directly from plain values, with no bean needed.
    // covers is left as it is.
    fun updatePrice(
        modelCount: Int,
        fileSize: Long,
        pricingMethod: Int,
        totalPrice: Long,
        purchased: Boolean,
        payMethod: Int
    ) {
        // The parameters shadow the properties of the same names, so this. is needed to assign the
        // properties rather than the parameters. purchased is stored in isPurchased.
        this.fileSize = fileSize
        this.modelCount = modelCount
        this.pricingMethod = pricingMethod
        this.totalPrice = totalPrice
        this.isPurchased = purchased
        this.payMethod = payMethod
    }
}
