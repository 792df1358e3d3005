/*
 * Holds the editable state of a group model as one mutable, Java-serializable value: text,
 * original and edited covers, child models, pricing, counts, tags, origin and maturity rating. The
 * class has no logic, so the change flags and counts stay at their defaults until callers set
 * them, and nothing here keeps them in step with the lists.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.PayMethod
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, change flags
 * included, so beans differing only in isChange compare unequal. Copy is shallow, so copies share
 * the same mutable lists. Serialization succeeds only if every non-null nested element is itself
 * serializable.
 */
data class GroupModelEditBean(
    val id: String = "",
    var categoryId: String = "",
    //name
    var name: String? = null,
    //模型描述
    var introduction: String? = null,
    //模型封面
    var coversUrl: MutableList<ModeCoverInfo>? = null,
    //编辑后的封面
    var editCoversUrl: MutableList<ModeCoverInfo>? = null,
    //模型信息是否有改变
    var isChange: Boolean = false,
    //模型文件列表是否有修改
    var isModelChange: Boolean = false,
    //封面是否有修改
    var isCoverChange: Boolean = false,
    //模型注册信息是否有修改
    var isRegistChange: Boolean = false,
    //子模型列表
    var model_list: MutableList<EditChildModelEntity>? = null,
    var share: Boolean = false,
    var type: Int = 0,
    var license: String = "",
    var isOriginal: Boolean = false,
    var fileSize: Long = 0,
    var isPay: Boolean = false,
    var pricingMethod: Int = 0,
    var totalPrice: Long = 0L,
    var payMethod: Int = PayMethod.PAY_CREDITS.v,
    var modelSource: Int = 2,//模型来源方式
    var workRegist: MutableList<ModeCoverInfo>? = null, //模型注册证书
    var printType: MutableList<Int>? = mutableListOf(),
    var isVip: Boolean? = false,
    var modelCount: Int = 0,//模型总数量
    var otherFileCount: Int = 0,//其它文件数量
    var promoCount: Int = 0,//模型宣传图数量
    var tags: List<TagInfoBean> = mutableListOf(),//模型标签
    var modelOrigin: ArrayList<ModelOrigin> = arrayListOf(),//来源信息
    //描述上传的图片列表
    var descUploadList: ArrayList<PictureInfoBean>? = null,
    //改价备注
    var updatePriceRemark: String? = null,
    //是否优惠券优惠
    var isCoupons: Boolean = false,
    //模型编辑的状态
    var status: Int = 0,
    //模型成熟度分级
    var maturityRating: String? = MaturityRatingType.GENERAL.v,
    var modelNoPassCount: Int = 0,//不通过模型数量
    //是否是模型定价
    var isModelBasedPrice: Boolean = false,
    //是否可以挑选模型
    var isPickModel: Boolean = false,
) : Serializable
